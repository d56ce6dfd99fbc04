/*
 * Holds the settings for one image load. Setters fill them in and getters return them as set,
 * except the target width, which is computed from width and maxWidth.
 */
package cn.brarolor.publisher.common.download.image.model;

import android.view.animation.Animation;

/**
 * How AsyncImageLoader decodes and shows an image: target size (a size of 0 or less is free, maxWidth
 * caps the width), caching, the images shown while loading and when loading fails, a background
 * colour, and the animation mode of DefaultBitmapDisplayer (0 animation, 1 fade in, 2 none).
 */
public class DisplayOptions {

	/**
	 * Width, height and maxWidth all start at 0, so every size stays free until a setter changes
	 * it.
	 */
	private int width;
	private int height;
	private int maxWidth;
	private boolean cacheEnabled = true;
	private int loadingImage;
	private int defaultImage;
	private int backgroundColor;
	/**
	 * Only setBackgroundColor sets this flag, so a background colour of 0 can still be told apart
	 * from having no background.
	 */
	private boolean hasBackground;
	/**
	 * Starts at 1, so images fade in unless setFadeIn(false) switches the mode to 2.
	 */
	private int animationMode = 1;
	private Animation animation;

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public void setLoadingImage(int resId) {
		this.loadingImage = resId;
	}

	public void setDefaultImage(int resId) {
		this.defaultImage = resId;
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
		this.hasBackground = true;
	}

	public void setFadeIn(boolean fadeIn) {
		this.animationMode = fadeIn ? 1 : 2;
	}

	public int getAnimationMode() {
		return animationMode;
	}

	public Animation getAnimation() {
		return animation;
	}

	/** Decode width: the set width, or maxWidth when none is set, capped by maxWidth. */
	public int getTargetWidth() {
		// With width 0 and maxWidth 480 the result is 480. With width 800 and maxWidth 480 it is
		// also 480. With width 300 and maxWidth 0 it is 300, because a maxWidth of 0 caps nothing.
		int uncappedWidth = width > 0 ? width : maxWidth;
		return maxWidth > 0 && uncappedWidth > maxWidth ? maxWidth : uncappedWidth;
	}

	public int getHeight() {
		return height;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	public int getLoadingImage() {
		return loadingImage;
	}

	public int getDefaultImage() {
		return defaultImage;
	}

	public boolean hasBackgroundColor() {
		return hasBackground;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}
}
