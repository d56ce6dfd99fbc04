/*
 * Opens IssueContentActivity when a note_show_issue_content notification arrives, and a static
 * flag keeps this to one open at a time. The body is an IssueReaderState whose data must be an
 * ImageLoader, or nothing happens. For a known issue it first sends note_show_issue_read with a
 * ContextHolder of the context and issue. It then starts the activity with the loader as the
 * image_loader extra. After one open, resetShowing must be called before another notification can
 * open the screen.
 */
package cn.brarolor.publisher.module.imageviewer.command;

import android.content.Context;
import android.content.Intent;

import cn.brarolor.module.INotification;
import cn.brarolor.module.NotificationHandler;
import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.common.loader.ImageLoader;
import cn.brarolor.publisher.common.pojo.Issue;
import cn.brarolor.publisher.common.vo.ContextHolder;
import cn.brarolor.publisher.common.vo.IssueReaderState;
import cn.brarolor.publisher.common.vo.ReadMode;
import cn.brarolor.publisher.module.imageviewer.activity.IssueContentActivity;

public final class ShowIssueContentHandler implements NotificationHandler {
    // Keeps the content screen from being opened again until resetShowing() is called
    private static boolean isShowing = false;

    @Override
    public final String getInterest() {
        return "note_show_issue_content";
    }

    @Override
    public final void handle(INotification notification) {
        IssueReaderState issueReaderState = (IssueReaderState) notification.getBody();
        Object data = issueReaderState.getData();
        if (data instanceof ImageLoader) {
            ImageLoader imageLoader = (ImageLoader) data;
            Issue issue = imageLoader.getIssue();
            // Opens only when not already showing and the issue is either absent or of issue type
            // 0. Other types are ignored and leave the flag false.
            if (!isShowing && (issue == null || issue.getIssueType().intValue() == 0)) {
                isShowing = true;
                Context context = issueReaderState.getContext();
                if (issue != null) {
                    BaseCenterControl.getInstance().sendNotification("note_show_issue_read", new ContextHolder(context, issue));
                }
                Intent intent = new Intent(context, IssueContentActivity.class);
                // MODE_PART switches the loader to part mode before it is added as an extra and
                // sets part_read_mode in the intent. Other modes leave both untouched.
                if (issueReaderState.getMode().equals(ReadMode.MODE_PART)) {
                    imageLoader.enablePartMode();
                    intent.putExtra("part_read_mode", true);
                }
                intent.putExtra("image_loader", imageLoader);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Clears the flag so the next matching notification can open the content screen again.
     */
    public static void resetShowing() {
        isShowing = false;
    }
}
