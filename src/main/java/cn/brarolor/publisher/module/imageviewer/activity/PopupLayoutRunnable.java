/*
 * Sizes the page image for the word reader at half the screen width (a third in landscape), with a
 * height that keeps the bitmap's proportions. For example, a 1200-pixel landscape screen gives a
 * width of 400, and an 800 by 1000 bitmap then gets a height of 500.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import android.graphics.Rect;

import cn.brarolor.publisher.BrarolorApp;

final class PopupLayoutRunnable implements Runnable {
	final WordReaderActivity activity;
	PopupLayoutRunnable(WordReaderActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		if (activity.pageBitmap != null) {
			int viewWidth = BrarolorApp.displayMetrics.widthPixels / (BrarolorApp.isLandscape? 3 : 2);
			int viewHeight = (int) (viewWidth * 1.0 / activity.pageBitmap.getWidth() * activity.pageBitmap.getHeight());
			Rect rect = new Rect(0, 0, viewWidth, viewHeight);
			activity.pageView.setImage(activity.pageBitmap, rect);
		}
	}
}
