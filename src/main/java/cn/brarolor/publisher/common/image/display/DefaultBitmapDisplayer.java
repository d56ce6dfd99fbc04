/*
 * Implements BitmapDisplayer by setting a resource or bitmap on an ImageView; animated display
 * picks by the options' mode between the options' own animation, a fade from transparent, or a
 * plain set.
 */
package cn.brarolor.publisher.common.image.display;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.brarolor.publisher.common.download.image.model.DisplayOptions;

/** Displays bitmaps in {@link ImageView} directly, with an animation or with a fade-in. */
public final class DefaultBitmapDisplayer implements BitmapDisplayer {

	@Override
	public final void showResource(ImageView imageView, int resId) {
		if (imageView != null) {
			imageView.setImageResource(resId);
		}
	}
	
	@Override
	public final void showBitmap(ImageView imageView, Bitmap bitmap) {
		if (imageView != null) {
			// A recycled bitmap is skipped because drawing one throws; a null bitmap still goes
			// through and clears the image.
			if (bitmap != null && bitmap.isRecycled()) {
				return;
			}
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public final void showAnimated(ImageView imageView, Bitmap bitmap, DisplayOptions options) {
		switch (options.getAnimationMode()) {
		case 0:
			// animation taken from the options
			Animation animation = options.getAnimation();
	        // Setting the start time to now makes the animation run from this moment.
	        animation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
	        
			imageView.setImageBitmap(bitmap);
			imageView.startAnimation(animation);
			break;
		case 1:
			// fade in from transparent
			TransitionDrawable td = new TransitionDrawable( new Drawable[] { 
					new ColorDrawable(Color.TRANSPARENT),
					new BitmapDrawable(imageView.getResources(), bitmap)
			});
			imageView.setImageDrawable(td);
			// Cross-fades from the transparent first layer to the bitmap over 100 ms.
			td.startTransition(100);
			break;
		default:
			imageView.setImageBitmap(bitmap);
			break;
		}
	}
}
