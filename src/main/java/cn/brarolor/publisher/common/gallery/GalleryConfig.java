/*
 * Abstract gallery settings: orientation, item count, starting index, scale type and click
 * listener, with subclasses supplying the image request for each index. GalleryLayout and
 * ItemClickListener read the package-private fields directly.
 */
package cn.brarolor.publisher.common.gallery;

import android.widget.ImageView;

import cn.brarolor.publisher.common.download.image.model.ImageRequest;
import cn.brarolor.publisher.common.loader.GalleryClickListener;

public abstract class GalleryConfig {

	boolean vertical;
	int count;
	int initialIndex;
	int itemWidth;
	int itemHeight;
	GalleryClickListener listener;
	private ImageView.ScaleType scaleType;

	public GalleryConfig(boolean vertical, int count, int initialIndex, ImageView.ScaleType scaleType) {
		this.vertical = vertical;
		this.count = count;
		this.initialIndex = initialIndex;
		this.scaleType = scaleType;
		// Item size is fixed at 120 by 160 here; GalleryLayout derives spacing, visible count and
		// frame size from it.
		this.itemWidth = 120;
		this.itemHeight = 160;
	}

	public final int getCount() {
		return count;
	}

	public abstract ImageRequest getRequest(int index);

	public final void setListener(GalleryClickListener listener) {
		this.listener = listener;
	}
	
	public final ImageView.ScaleType getScaleType() {
		return scaleType;
	}

	public final int getItemHeight() {
		return itemHeight;
	}

	public final int getItemWidth() {
		return itemWidth;
	}

}
