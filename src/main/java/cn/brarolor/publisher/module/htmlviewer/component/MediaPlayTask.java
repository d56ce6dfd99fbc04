/*
 * Deferred task that sends one play or pause command to every audio and video element of its
 * HtmlWebView.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

final class MediaPlayTask implements Runnable {
    final HtmlWebView owner;
    private final String command;

    MediaPlayTask(HtmlWebView owner, String command) {
        this.owner = owner;
        this.command = command;
    }

    @Override
    public final void run() {
        // Skips when the view is destroyed, not yet ready, or already given this command, so e.g.
        // a pause after a pause runs nothing.
        if (!this.owner.destroyed && this.owner.ready && command != null && !command.equals(this.owner.currentCommand)) {
            this.owner.currentCommand = command;
            String script = HtmlWebView.buildMediaScript(command, "audio");
            StringBuilder scripts = new StringBuilder(script);
            script = HtmlWebView.buildMediaScript(command, "video");
            scripts.append(script);
            this.owner.loadUrl("javascript:" + scripts.toString());
        }

    }
}
