/*
 * Wraps one page view in a RelativeLayout and lays that page's ads over it as tappable icons, plus
 * one shared AdPanel. The ads come from the owning IssueContentActivity, which is held through a
 * weak reference. Each icon's view id is its ad's id, and that is how showAdIcons, layoutAdIcons,
 * hideAds and AdItemClickListener find both the icon and, through adsById, its Advertise. The
 * panel image arrives asynchronously through bitmapHandler. Icons keep the positions from the last
 * layoutAdIcons call, so that call must follow any change to the page's display rect.
 */
package cn.brarolor.publisher.module.imageviewer.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brarolor.publisher.common.pojo.Advertise;
import cn.brarolor.publisher.module.imageviewer.ImageViewerConstants;
import cn.brarolor.publisher.module.imageviewer.activity.IssueContentActivity;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressLint({"ViewConstructor"})
public final class AdOverlay extends RelativeLayout {
    // A single static params object is shared by every overlay and makes the page view fill its
    // overlay.
    private static LayoutParams fullLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private List ads;
    private PageItemView contentView;
    // Stays null when the page has no ads.
    AdPanel adPanel;
    // Maps an ad id to its Advertise. It stays null when the page has no ads.
    SparseArray adsById;
    // Held weakly so the overlay does not keep the activity alive. Each later read checks get()
    // for null.
    WeakReference activityRef;
    Handler bitmapHandler;
    private View.OnClickListener adClickListener = new AdItemClickListener(this);

    public AdOverlay(Context context, PageItemView pageItemView) {
        super(context, null);
        // The context must be an IssueContentActivity, or this cast throws.
        IssueContentActivity issueContentActivity = (IssueContentActivity) context;
        this.activityRef = new WeakReference(issueContentActivity);
        this.contentView = pageItemView;
        this.contentView.setLayoutParams(fullLayoutParams);
        // Every touch on the page passes through AdTouchListener first. It closes the ad panel but
        // does not consume the event.
        this.contentView.setOnTouchListener(new AdTouchListener(this));
        addView(this.contentView);
        // getPageAds must return a non-null list.
        this.ads = issueContentActivity.getPageAds(pageItemView.getId());
        // With no ads, adsById and adPanel stay null and no icons are added.
        if (!this.ads.isEmpty()) {
            this.adsById = new SparseArray();
            for (Advertise advertise : (List<Advertise>) this.ads) {
                this.adsById.put(advertise.getId(), advertise);
            }
            // The icons are added before the panel, so the panel is the later child and draws
            // above them.
            createAdIcons();
            this.adPanel = new AdPanel(context, this);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            this.adPanel.setLayoutParams(layoutParams);
            this.adPanel.setVisibility(View.GONE);
            addView(this.adPanel);
        }
        // The handler is created even when the page has no ads.
        this.bitmapHandler = new BitmapHandler(this);
    }

    // Adds one hidden PressAlphaImageView per ad, using the audio icon for type 3 and the link
    // icon for every other type. Each icon's id is set to its ad id and all share the overlay's
    // click listener. The icons are then positioned against the page's current display rect and
    // made visible.
    private void createAdIcons() {
        for (Advertise advertise : (List<Advertise>) this.ads) {
            IssueContentActivity issueContentActivity = (IssueContentActivity) this.activityRef.get();
            if (issueContentActivity != null) {
                PressAlphaImageView pressAlphaImageView = new PressAlphaImageView(issueContentActivity);
                pressAlphaImageView.setId(advertise.getId());
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                pressAlphaImageView.setVisibility(View.GONE);
                pressAlphaImageView.setImageResource(advertise.getAdType() == 3 ? ImageViewerConstants.adAudioIcon : ImageViewerConstants.adLinkIcon);
                pressAlphaImageView.setLayoutParams(layoutParams);
                pressAlphaImageView.setOnClickListener(this.adClickListener);
                addView(pressAlphaImageView);
            }
        }
        layoutAdIcons(this.contentView.getDisplayRect());
        showAdIcons();
    }

    public final void showAdIcons() {
        for (Advertise advertise : (List<Advertise>) this.ads) {
            ImageView imageView = (ImageView) findViewById(advertise.getId());
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }

    // adId must be a key of adsById. After the link opens in an external viewer, the panel is
    // hidden.
    public final void openAdLink(int adId) {
        IssueContentActivity issueContentActivity = (IssueContentActivity) this.activityRef.get();
        if (issueContentActivity != null) {
            Uri uri = Uri.parse(((Advertise) this.adsById.get(adId)).getLinkurl());
            issueContentActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            this.adPanel.setVisibility(View.GONE);
        }
    }

    // Positions each ad icon by its relative coordinates within the displayed page
    public final void layoutAdIcons(RectF displayRect) {
        for (Advertise advertise : (List<Advertise>) this.ads) {
            ImageView imageView = (ImageView) findViewById(advertise.getId());
            if (imageView != null) {
                LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
                // Example: posX 0.25 with a display rect whose left is 40 and right is 840 gives
                // 0.25 * 840 + 40 = 250 px as the left margin. posY is handled the same way with
                // bottom and top.
                int posX = (int) ((advertise.getPosX() * displayRect.right) + displayRect.left);
                int posY = (int) ((advertise.getPosY() * displayRect.bottom) + displayRect.top);
                layoutParams.leftMargin = posX;
                layoutParams.topMargin = posY;
                imageView.setLayoutParams(layoutParams);
            }
        }
    }

    // Hides every icon and the panel. showAdIcons restores only the icons.
    public final void hideAds() {
        for (Advertise advertise : (List<Advertise>) this.ads) {
            ImageView imageView = (ImageView) findViewById(advertise.getId());
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }
        if (this.adPanel != null) {
            this.adPanel.setVisibility(View.GONE);
        }
    }

    public final PageItemView getContentView() {
        return this.contentView;
    }

    public final AdPanel getAdPanel() {
        return this.adPanel;
    }
}
