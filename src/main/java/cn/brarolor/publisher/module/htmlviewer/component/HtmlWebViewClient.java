/*
 * Handles page events for the content WebViews. After a page loads it injects the touch listener,
 * on a load error it asks the parent PageContainer to show its empty view, and it hands http and
 * https links to an external app.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.brarolor.publisher.module.htmlviewer.component.pagecontainer.PageContainer;

public final class HtmlWebViewClient extends WebViewClient {

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view != null && view instanceof HtmlWebView) {
            ((HtmlWebView) view).injectTouchListener();
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // 页面加载失败，显示缺省View
        PageContainer parent = (PageContainer) view.getParent();
        if (parent != null) {
            parent.showEmptyView();
        }
    }

    /**
     * 网页内http链接点击的时候，用系统默认的浏览器打开。
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            view.getContext().startActivity(intent);
        }
        // Returning true blocks in-view navigation for every URL; non-http schemes are simply
        // dropped.
        return true;
    }
}
