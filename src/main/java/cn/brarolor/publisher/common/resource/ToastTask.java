/*
 * Reuses the single BrarolorApp toast: sets its text and places it at the top, offset down by one
 * fifth of the screen height (384 pixels on a 1920-pixel screen), then shows it.
 */
package cn.brarolor.publisher.common.resource;

import android.view.Gravity;

import cn.brarolor.publisher.BrarolorApp;

final class ToastTask implements Runnable{
	private final String text;
	  
	ToastTask(String text) { 
		this.text = text; 
	}

	@Override
	public final void run() {
		BrarolorApp.toast.setText(text);
		BrarolorApp.toast.setGravity(Gravity.TOP, 0, BrarolorApp.displayMetrics.heightPixels / 5);
		BrarolorApp.toast.show();
	}
}
