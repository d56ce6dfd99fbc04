/*
 * Loads an issue's contents on a background thread. It reads the stored contents through
 * ContentDao, and only if there are none does it fetch them from ContentRepository and save a
 * non-empty result.
 */
package cn.brarolor.publisher.module.imageviewer.command;

import cn.brarolor.module.INotification;
import cn.brarolor.publisher.module.imageviewer.data.ContentDao;
import cn.brarolor.publisher.module.imageviewer.data.ContentRepository;

import java.util.List;

final class DownloadIssueThread extends Thread {
    final DownloadIssueHandler handler;
    private final INotification notification;

    DownloadIssueThread(DownloadIssueHandler downloadIssueHandler, INotification notification) {
        this.handler = downloadIssueHandler;
        this.notification = notification;
    }

    @Override
    public final void run() {
        // The notification body must be an Integer issue id. Any other type throws
        // ClassCastException here, and a null body throws NullPointerException, which ends the
        // thread before any lookup.
        int issueId = ((Integer) this.notification.getBody()).intValue();
        List contents = ContentDao.findContentsByIssue(issueId);
        // Only when nothing is stored yet: fetch the contents and store them
        if ((contents == null || contents.isEmpty()) && (contents = ContentRepository.fetchContents(issueId)) != null && !contents.isEmpty()) {
            ContentDao.saveContents(issueId, contents);
        }
    }
}
