/*
 * Routes messages by their arg1 type to the gallery activity. Type 0 starts a preload centred on
 * position arg2. Type 1 puts the now-loaded bitmap for position arg2 into its gallery item. Type 2
 * shows the result of saving a picture and turns the button under messageKey back on. The activity
 * is held only weakly, so a message that arrives after it has been collected is dropped without
 * effect.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.module.imageviewer.ImageViewerIds;
import cn.brarolor.publisher.module.imageviewer.ImageViewerStrings;
import cn.brarolor.publisher.module.imageviewer.component.PageItemView;

import java.lang.ref.WeakReference;

final class ActivityMessageHandler extends Handler {
    /**
     * A weak reference, so a queued message does not keep the activity alive; handleMessage checks
     * it for null before every use.
     */
    private WeakReference activityRef;

    public ActivityMessageHandler(IssueContentActivity activity) {
        this.activityRef = new WeakReference(activity);
    }

    public final void handleMessage(Message message) {
        IssueContentActivity activity = (IssueContentActivity) activityRef.get();
        if (activity != null) {
            switch (message.arg1) {
                case 0:
                    new PagePreloadThread(message.arg2, activity).start();
                    break;
                case 1:
                    synchronized (this) {
                        // Only positions between the gallery's first and last visible positions
                        // are updated. The item view is looked up by an id equal to its position,
                        // so a page loaded off screen is only stored, not shown.
                        if (activity.gallery != null && message.arg2 >= activity.gallery.getFirstVisiblePosition() && message.arg2 <= activity.gallery.getLastVisiblePosition()) {
                            View view = activity.gallery.findViewById(message.arg2);
                            Bitmap bitmap = activity.getPageBitmap(message.arg2);
                            // The bitmap comes from the activity's cache rather than the message,
                            // so nothing is shown if it has been recycled meanwhile.
                            if (bitmap != null && view != null && view instanceof PageItemView) {
                                PageItemView pageItem = (PageItemView) view;
                                pageItem.setContentSize(bitmap.getWidth(), bitmap.getHeight());
                                pageItem.setImageBitmap(bitmap);
                            }
                        }
                        break;
                    }
                case 2:
                    // Type 2: a download result; arg2 0 means nothing was saved, any other value that
                    // the picture was saved. For 1, the photo directory is appended to the message.
                    String text = UiUtil.getString(message.arg2 == 0 ? ImageViewerStrings.saveFailedMessage : ImageViewerStrings.savedMessage);
                    if (message.arg2 == 1) {
                        text = text + UiUtil.getString(ImageViewerStrings.locationSuffix) + BrarolorApp.photoDir;
                    }

                    UiUtil.showMessage(activity, text);
                    // The button under messageKey is re-enabled for either result, after the
                    // message has been shown.
                    activity.enabledButtons.put(ImageViewerIds.messageKey, true);
            }
        }

    }
}
