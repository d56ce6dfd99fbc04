/*
 * Answers each note_download_issue notification by starting a new DownloadIssueThread, so the
 * content lookup and any fetch run off the calling thread.
 */
package cn.brarolor.publisher.module.imageviewer.command;

import cn.brarolor.module.INotification;
import cn.brarolor.module.NotificationHandler;

public final class DownloadIssueHandler implements NotificationHandler {
    @Override
    public final String getInterest() {
        return "note_download_issue";
    }

    @Override
    public final void handle(INotification notification) {
        new DownloadIssueThread(this, notification).start();
    }
}
