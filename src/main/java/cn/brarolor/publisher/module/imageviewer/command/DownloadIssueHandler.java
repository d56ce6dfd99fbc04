package cn.brarolor.publisher.module.imageviewer.command;

import cn.brarolor.module.Notification;
import cn.brarolor.module.NotificationHandler;

public final class DownloadIssueHandler implements NotificationHandler {
    @Override
    public final String getNotificationName() {
        return "note_download_issue";
    }

    /**
     * Runs the lookup and fetch on a new thread so the notification sender returns at once.
     */
    @Override
    public final void handleNotification(Notification notification) {
        new DownloadIssueThread(this, notification).start();
    }
}
