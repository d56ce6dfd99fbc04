/*
 * Pairs a bitmap cache size with one DisplayOptions instance. Callers adjust that instance in
 * place through the public final options field.
 */
package cn.brarolor.publisher.common.download.image.model;

import android.content.Context;

/**
 * An AsyncImageLoader's setup: how many bitmaps it keeps in memory, and its default display options.
 */
public class ImageLoadConfig {

	public final DisplayOptions options = new DisplayOptions();
	final int cacheSize;

	public ImageLoadConfig(Context context, int cacheSize) {
		this.cacheSize = cacheSize;
	}

	public int getCacheSize() {
		return cacheSize;
	}
}
