/*
 * Handles taps on the ad icons that AdOverlay places over a page. The tapped view's id is the key
 * into the overlay's adsById. A type 2 ad opens the overlay's AdPanel beside the icon and starts
 * loading its image in the background. A type 3 ad opens its media URL as audio/mp4 in an external
 * viewer. Nothing happens when the activity has been collected or the id maps to no ad.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.pojo.Advertise;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.module.imageviewer.activity.IssueContentActivity;

final class AdItemClickListener implements View.OnClickListener {
    final AdOverlay overlay;

    AdItemClickListener(AdOverlay adOverlay) {
        this.overlay = adOverlay;
    }

    @Override
    public final void onClick(View view) {
        // By default the panel opens to the right of the icon, with its arrow on the panel's left
        // side.
        boolean arrowOnLeft = true;
        IssueContentActivity issueContentActivity = (IssueContentActivity) this.overlay.activityRef.get();
        if (issueContentActivity != null) {
            int id = view.getId();
            Advertise advertise = (Advertise) this.overlay.adsById.get(id);
            if (advertise != null) {
                if (advertise.getAdType() == 2) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    int left = layoutParams.leftMargin;
                    int top = layoutParams.topMargin;
                    int width = this.overlay.adPanel.getWidth();
                    int height = this.overlay.adPanel.getHeight();
                    // A panel that has not been laid out yet reports zero size, so it is measured
                    // to get a usable width and height.
                    if (width == 0 || height == 0) {
                        UiUtil.measureView(this.overlay.adPanel);
                        width = this.overlay.adPanel.getMeasuredWidth();
                        height = this.overlay.adPanel.getMeasuredHeight();
                    }
                    // The arrow starts at the icon's vertical middle, measured from the panel's
                    // top.
                    int arrowTop = view.getHeight() / 2;
                    // Keep the panel on screen: shift it up, or open it left of the icon
                    if (top + height > BrarolorApp.displayMetrics.heightPixels) {
                        // Example: with a screen height of 1920, an icon top of 1700 and a panel
                        // height of 400, the panel overflows by 180. The arrow moves down 180 and
                        // the panel top becomes 1520.
                        arrowTop += (top + height) - BrarolorApp.displayMetrics.heightPixels;
                        top = BrarolorApp.displayMetrics.heightPixels - height;
                    }
                    int panelLeft = 0;
                    if (view.getWidth() + left + width > BrarolorApp.displayMetrics.widthPixels) {
                        // Opening to the left puts the panel's right edge at the icon's left
                        // margin. When that margin is smaller than the icon's width, the panel is
                        // pinned at x 0 instead. In both cases the arrow goes on the right.
                        if (left >= view.getWidth()) {
                            panelLeft = left - width;
                        }
                        arrowOnLeft = false;
                    } else {
                        panelLeft = left + view.getWidth();
                    }
                    this.overlay.adPanel.setPosition(panelLeft, top);
                    this.overlay.adPanel.layoutArrow(arrowOnLeft, arrowTop);
                    this.overlay.adPanel.showAdvertise(advertise);
                    // Clears the previous ad's image so it does not show while the new download
                    // runs.
                    this.overlay.adPanel.setImage(null);
                    new AdImageLoaderThread(this.overlay, advertise).start();
                } else if (advertise.getAdType() == 3) {
                    Uri uri = Uri.parse(advertise.getMediaurl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // setDataAndType sets the same URI again and adds the audio/mp4 type that the
                    // viewer is chosen by.
                    intent.setDataAndType(uri, "audio/mp4");
                    issueContentActivity.startActivity(intent);
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
