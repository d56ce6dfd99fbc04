package cn.brarolor.publisher.module.imageviewer.component;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.pojo.Advertise;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.module.imageviewer.activity.IssueContentActivity;

/**
 * Type 2 ads open the AdPanel beside the icon and load its image on a background thread. Type 3
 * ads open their media URL as audio/mp4 through a VIEW intent.
 */
final class AdItemClickListener implements View.OnClickListener {
    final AdOverlay overlay;

    AdItemClickListener(AdOverlay adOverlay) {
        this.overlay = adOverlay;
    }

    @Override
    public final void onClick(View view) {
        boolean z = true;
        IssueContentActivity issueContentActivity = (IssueContentActivity) this.overlay.activityRef.get();
        if (issueContentActivity != null) {
            int id = view.getId();
            Advertise advertise = (Advertise) this.overlay.adsById.get(id);
            if (advertise != null) {
                if (advertise.getAdType() == 2) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    int i = layoutParams.leftMargin;
                    int i2 = layoutParams.topMargin;
                    int width = this.overlay.adPanel.getWidth();
                    int height = this.overlay.adPanel.getHeight();
                    // Before its first layout the panel reports a size of 0, so it is measured
                    // here.
                    if (width == 0 || height == 0) {
                        UiUtil.measureView(this.overlay.adPanel);
                        width = this.overlay.adPanel.getMeasuredWidth();
                        height = this.overlay.adPanel.getMeasuredHeight();
                    }
                    // The arrow starts at half the icon height and moves down by however far the
                    // panel is shifted up.
                    int height2 = view.getHeight() / 2;
                    // Keep the panel on screen: shift it up, or open it left of the icon
                    if (i2 + height > BrarolorApp.displayMetrics.heightPixels) {
                        // For example, with top 700, a 200 px panel and an 800 px screen, the
                        // panel moves to 600 and the arrow moves 100 lower.
                        height2 += (i2 + height) - BrarolorApp.displayMetrics.heightPixels;
                        i2 = BrarolorApp.displayMetrics.heightPixels - height;
                    }
                    int i3 = 0;
                    // A panel that would overflow on the right opens left of the icon with its
                    // arrow on the right. An icon closer to the left edge than its own width puts
                    // the panel at 0.
                    if (view.getWidth() + i + width > BrarolorApp.displayMetrics.widthPixels) {
                        if (i >= view.getWidth()) {
                            i3 = i - width;
                        }
                        z = false;
                    } else {
                        i3 = i + view.getWidth();
                    }
                    this.overlay.adPanel.setPosition(i3, i2);
                    this.overlay.adPanel.layoutArrow(z, height2);
                    this.overlay.adPanel.showAdvertise(advertise);
                    // The previous ad's image is cleared before the new one loads.
                    this.overlay.adPanel.setImage((Bitmap) null);
                    new AdImageLoaderThread(this.overlay, advertise).start();
                } else if (advertise.getAdType() == 3) {
                    Uri parse = Uri.parse(advertise.getMediaurl());
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    intent.setDataAndType(parse, "audio/mp4");
                    issueContentActivity.startActivity(intent);
                    view.setVisibility(0);
                }
            }
        }
    }
}
