/*
 * A chrome client that reports every custom view as hidden right after the default show handling,
 * so no fullscreen view is kept; the other overrides only call the base class.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

import android.view.View;
import android.webkit.WebChromeClient;

public final class FullscreenChromeClient extends WebChromeClient {
	public final View getVideoLoadingProgressView() {
		return super.getVideoLoadingProgressView();
	}

	public final void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
		callback.onCustomViewHidden();
	}

	public final void onHideCustomView() {
		super.onHideCustomView();
	}
}
