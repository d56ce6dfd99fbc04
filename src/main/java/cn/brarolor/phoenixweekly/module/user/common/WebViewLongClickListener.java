/*
 * Long-click listener that consumes every long press on a PhWebView and does nothing else.
 */
package cn.brarolor.phoenixweekly.module.user.common;

import android.view.View;

final class WebViewLongClickListener implements View.OnLongClickListener {
	final PhWebView webView;
	WebViewLongClickListener(PhWebView webView) {
		this.webView = webView;
	}

	@Override
	public final boolean onLongClick(View view) {
		return true;
	}

}
