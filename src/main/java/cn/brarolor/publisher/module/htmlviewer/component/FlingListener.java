/*
 * Closes the hosting activity when the focused web view gets a fast downward fling while it is
 * scrolled to the top and its script flags no content move; the event then goes on to the default
 * handling.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.brarolor.publisher.module.htmlviewer.jsinterface.BrarolorJsInterface;

final class FlingListener extends GestureDetector.SimpleOnGestureListener {
	final HtmlViewPager pager;
	
	FlingListener(HtmlViewPager pager) {
		this.pager = pager;
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		HtmlWebView webView;
		// The fling must be downward and mostly vertical: e.g. velocityY 1500 needs an absolute
		// velocityX under 500.
		boolean isFling = (velocityY > 1000.0F) && (Math.abs(velocityX) < velocityY / 3.0F);
		BrarolorJsInterface jsInterface;
		if ((webView = (HtmlWebView)pager.findFocus()) != null) {
			jsInterface = webView.getJsInterface();
			if ((jsInterface != null) &&
					(isFling) && (!jsInterface.isPageContentMove()) && (webView.getScrollY() == 0)) {
					((Activity)pager.getContext()).finish();
				}
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
