/*
 * Used on a bounds-only decode to shrink a bitmap before it is decoded in full.
 */
package cn.brarolor.publisher.common.download.bitmap.util;

import android.graphics.BitmapFactory;

/**
 * Picks the largest power-of-2 sample size that keeps both sides at least the requested size.
 */
public final class SampleSizeCalculator {

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// An image already within the request on both sides keeps sample size 1.
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			// For a 4000x3000 image and a 1000x750 request, the halves are 2000x1500; size 1
			// passes, size 2 passes (1000 >= 1000 and 750 >= 750), size 4 fails, so 4 is returned
			// and the decode is 1000x750.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
}
