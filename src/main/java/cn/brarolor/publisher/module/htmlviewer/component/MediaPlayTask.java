package cn.brarolor.publisher.module.htmlviewer.component;

final class MediaPlayTask implements Runnable {
    final HtmlWebView owner;
    private final String url;

    MediaPlayTask(HtmlWebView owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        // Acts only on a live, ready view, and only when the command differs from the last one
        // sent. Repeated play or pause requests are therefore dropped.
        if (!this.owner.destroyed && this.owner.ready && url != null && !url.equals(this.owner.currentUrl)) {
            this.owner.currentUrl = url;
            String script = HtmlWebView.buildMediaScript(url, "audio");
            StringBuilder str = new StringBuilder(script);
            script = HtmlWebView.buildMediaScript(url, "video");
            str.append(script);
            this.owner.loadUrl("javascript:" + str.toString());
        }

    }
}
