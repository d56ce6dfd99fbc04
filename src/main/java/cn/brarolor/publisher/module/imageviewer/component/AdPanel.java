/*
 * Pop-up that shows one advertisement's title and image next to its icon, with an arrow pointing
 * back at the icon. It combines an inflated panel layout with a separate arrow image.
 * AdItemClickListener places it with setPosition, positions the arrow with layoutArrow, fills it
 * with showAdvertise and clears the old image with setImage(null) before the download arrives.
 * Clicks on the link view go to AdLinkClickListener.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarolor.publisher.common.pojo.Advertise;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.module.imageviewer.ImageViewerConstants;
import cn.brarolor.publisher.module.imageviewer.ImageViewerDimens;
import cn.brarolor.publisher.module.imageviewer.ImageViewerIds;
import cn.brarolor.publisher.module.imageviewer.ImageViewerLayouts;

public final class AdPanel extends RelativeLayout {
    AdOverlay overlay;
    private int arrowWidth;
    private int arrowOverlap;
    private ImageView arrowView;
    private View panelView;

    public AdPanel(Context context, AdOverlay adOverlay) {
        super(context);
        this.overlay = adOverlay;
        this.arrowView = new ImageView(getContext());
        this.arrowView.setImageResource(ImageViewerConstants.adPanelArrow);
        this.arrowView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.panelView = LayoutInflater.from(getContext()).inflate(ImageViewerLayouts.adPanel, null);
        this.panelView.findViewById(ImageViewerIds.adLink).setOnClickListener(new AdLinkClickListener(this));
        addView(this.panelView);
        // The arrow is added after the panel, so it draws on top where the two overlap.
        addView(this.arrowView);
        // The integer resource array holds the arrow width first and its overlap with the panel
        // second.
        int[] arrowMetrics = getResources().getIntArray(ImageViewerDimens.adArrowMetrics);
        this.arrowWidth = arrowMetrics[0];
        this.arrowOverlap = arrowMetrics[1];
    }

    public final void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Changes the margins on the existing params object in place. Those params must be
     * RelativeLayout params, such as AdOverlay assigns when it adds the panel.
     */
    public final void setPosition(int left, int top) {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
    }

    public final void setImage(Bitmap bitmap) {
        ((ImageView) this.panelView.findViewById(ImageViewerIds.adImage)).setImageBitmap(bitmap);
    }

    public final void showAdvertise(Advertise advertise) {
        // The link view carries the ad id as its tag for AdLinkClickListener.
        this.panelView.findViewById(ImageViewerIds.adLink).setTag(advertise.getId());
        ((TextView) this.panelView.findViewById(ImageViewerIds.adTitle)).setText(advertise.getTitle());
        setVisibility(View.VISIBLE);
    }

    // Places the arrow on the left or right edge of the panel at the given height
    public final void layoutArrow(boolean arrowOnLeft, int arrowTop) {
        LayoutParams panelParams = (LayoutParams) this.panelView.getLayoutParams();
        LayoutParams arrowParams = (LayoutParams) this.arrowView.getLayoutParams();
        if (arrowOnLeft) {
            // Example: with an arrow width of 20 and an overlap of 4, the panel starts at 16, so
            // the arrow's last 4 px overlap the panel.
            panelParams.leftMargin = this.arrowWidth - this.arrowOverlap;
            arrowParams.leftMargin = 0;
        } else {
            panelParams.leftMargin = 0;
            int width = this.panelView.getWidth();
            // A panel view that has not been laid out has width 0, so it is measured first.
            if (width == 0) {
                UiUtil.measureView(this.panelView);
                width = this.panelView.getMeasuredWidth();
            }
            // Example: with a panel width of 300, an overlap of 4 and an arrow width of 20, the
            // arrow's left margin is 300 - 4 - 20 = 276.
            arrowParams.leftMargin = (width - this.arrowOverlap) - this.arrowWidth;
        }
        // arrowTop is taken from the panel's own top edge, not from the screen.
        arrowParams.topMargin = arrowTop;
        this.arrowView.setLayoutParams(arrowParams);
        this.panelView.setLayoutParams(panelParams);
    }
}
