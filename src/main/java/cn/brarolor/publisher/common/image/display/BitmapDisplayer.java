package cn.brarolor.publisher.common.image.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.brarolor.publisher.common.download.image.model.DisplayOptions;

/**
 * Shows resources and bitmaps in an {@link ImageView}.
 */
public interface BitmapDisplayer {
	/** Shows a drawable resource in {@link ImageView}. */
	void showResource(ImageView imageView, int resId);
	
	/** Shows a bitmap in {@link ImageView}. */
	void showBitmap(ImageView imageView, Bitmap bitmap);

	/** Shows a bitmap in {@link ImageView} using the animation mode of the options. */
	void showAnimated(ImageView imageView, Bitmap bitmap, DisplayOptions options);
}
