/*
 * A WebView that runs JavaScript, loads without the cache and swallows long presses; both
 * constructors share one setup so it applies in code and in layouts.
 */
package cn.brarolor.phoenixweekly.module.user.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class PhWebView extends WebView {

	public PhWebView(Context context) {
		super(context);
		initSettings();
	}

	public PhWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings();
	}
	
	private void initSettings() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The listener returns true, which consumes the long press and stops the WebView's default
		// long-press handling.
		setOnLongClickListener(new WebViewLongClickListener(this));
	}
}
