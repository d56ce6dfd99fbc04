/*
 * Drives the image banner: a ViewPager filled by BannerPagerAdapter, a row of indicator dots, and
 * timed automatic paging. setItems stores the items, refreshes the pager and posts
 * BannerRefreshTask, which rebuilds one dot per item and schedules the first BannerAutoScrollTask.
 * After that, BannerPageChangeListener keeps the dots, direction and timer in step as pages
 * change. lastTouchTime is shared by the listener and the tasks so that only the most recently
 * scheduled task pages. Taps on a page come back to onClick, which opens an ad link, an article or
 * the article list.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brarolor.phoenixweekly.AnimIds;
import cn.brarolor.phoenixweekly.R;
import cn.brarolor.phoenixweekly.StringResIds;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticle;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixFiveW;
import cn.brarolor.phoenixweekly.module.main.activity.ArticleListActivity;
import cn.brarolor.phoenixweekly.module.main.loader.ArticleLoadThread;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.image.AsyncImageLoader;
import cn.brarolor.publisher.common.download.image.model.DisplayOptions;
import cn.brarolor.publisher.common.download.image.model.ImageLoadConfig;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class BannerCarousel implements View.OnClickListener {

    Activity activity;

    /**
     * 图片Loader.
     */
    AsyncImageLoader imageLoader;
    /**
     * Shared by every page; width is the screen width, and height is copied from imageHeight in
     * setItems.
     */
    DisplayOptions imageOptions;
    ViewPager viewPager;
    BannerPagerAdapter pagerAdapter;

    /**
     * The items displayed in the carousel.
     */
    ArrayList items;

    /**
     * One layout-params object reused by every page view, filling the pager.
     */
    RelativeLayout.LayoutParams pageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    /**
     * Has to be set by the activity before setItems, which copies it into the image options.
     */
    public int imageHeight;
    /**
     * Bound to the looper of the thread that builds the carousel; refresh and auto-scroll tasks
     * run there.
     */
    Handler handler = new Handler();
    /**
     * Time of the last drag, idle event or refresh; each auto-scroll task runs only if this still
     * matches the value it was created with.
     */
    long lastTouchTime;
    /**
     * Direction of the next automatic step, flipped at the ends by the task and set by page
     * selections.
     */
    boolean scrollForward = true;
    int lastPosition = 0;

    LinearLayout indicatorLayout;
    /**
     * Dot views in page order; index i belongs to page i.
     */
    ArrayList indicatorViews;

    /**
     * Category id and name
     */
    int categoryId;
    private String categoryName;

    /**
     * True to open details activity directly.
     */
    public boolean openArticleDirectly = false;

    /**
     * Read while the field initialisers run, before the constructor body, so the loader gets 6;
     * changing it after construction has no effect on that loader.
     */
    public int cacheSize = 6;

    /**
     * The activity must already have a layout containing the coverflow pager and the indicator
     * layout, since both are looked up here.
     */
    public BannerCarousel(Activity activity) {

        this.activity = activity;
        imageLoader = AsyncImageLoader.getInstance(activity, new ImageLoadConfig(activity, cacheSize));
        imageOptions = imageLoader.getDisplayOptions();
        imageOptions.setBackgroundColor(Color.WHITE);
        imageOptions.setWidth(BrarolorApp.displayMetrics.widthPixels);
        imageOptions.setFadeIn(false);
        imageOptions.setDefaultImage(R.drawable.default_article_bg);

        viewPager = (ViewPager) activity.findViewById(R.id.coverflow);
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter = new BannerPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));

        indicatorViews = new ArrayList();
        indicatorLayout = (LinearLayout) activity.findViewById(R.id.carousel_indicator);

    }

    /**
     * Resets every dot to the default image and marks the one at position; the whole row is hidden
     * when there is a single dot.
     */
    final synchronized void updateIndicator(int position) {
        // The guard compares against the page count, so position must also be a valid index into
        // indicatorViews, which BannerRefreshTask sizes to the items.
        if (pagerAdapter != null && pagerAdapter.getCount() >= position) {
            for (int i = 0; i < indicatorViews.size(); i++) {
                ImageView dot = (ImageView) indicatorViews.get(i);
                dot.setImageResource(R.drawable.indicator_default);
            }
            ImageView currentDot = (ImageView) indicatorViews.get(position);
            currentDot.setImageResource(R.drawable.indicator_current);

            if (indicatorViews.size() == 1) {
                indicatorLayout.setVisibility(View.GONE);
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Each dot gets the default drawable as background; updateIndicator later sets the foreground
     * image on top.
     */
    public final void addIndicator(Activity activity) {
        ImageView view = new ImageView(activity);
        view.setBackgroundResource(R.drawable.indicator_default);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lp.gravity = Gravity.RIGHT;
        lp.rightMargin = 10;
        indicatorLayout.addView(view, lp);
        indicatorViews.add(view);
    }

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Sets the items in the carousel.
     *
     * @param items Items.
     */
    public final void setItems(ArrayList items) {
        // A null list leaves the current items in place.
        if (items == null) return;
        // imageHeight is known only once the activity has measured the header.
        imageOptions.setHeight(imageHeight);
        this.items = items;
        pagerAdapter.notifyDataSetChanged();
        // Dots are rebuilt in a later handler pass, after the pager has been told about the new
        // data.
        handler.post(new BannerRefreshTask(this, items));
    }


    @Override 
	public final void onClick(View v) {
        // The tag is the PhoenixFiveW set by BannerPagerAdapter; a tap without an item does
        // nothing.
        PhoenixFiveW item = (PhoenixFiveW) v.getTag();
        if (item != null) {
            boolean isOnline = UiUtil.isOnline();
            if (isOnline) {
                String link = item.getLink();
                if (item.getType().equals("ad")) {
                    if (link != null && (link.startsWith("http://") || link.startsWith("https://")) && !link.equals("http://") && !link.equals("https://")) {
                        Uri uri = Uri.parse(link);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }
                } else {
                    // For article items with openArticleDirectly set, a stub article holding only
                    // id and category is handed to ArticleLoadThread; otherwise the list activity
                    // opens at this item.
                    UiUtil.showProgress(activity);
                    if (openArticleDirectly) {
                        PhoenixArticle phoenixArticle = new PhoenixArticle();
                        phoenixArticle.setCategoryId(categoryId);
                        phoenixArticle.setCategoryName(categoryName);
                        phoenixArticle.setId(item.getId());
                        PhoenixArticleResult result = new PhoenixArticleResult(phoenixArticle);
                        new ArticleLoadThread(new WeakReference<Activity>(activity), result).start();
                    } else {
                        // Article list activity
                        Intent intent = new Intent(activity, ArticleListActivity.class);
                        intent.putExtra("categoryId", categoryId);
                        intent.putExtra("current", item.getId());
                        intent.putExtra("channelName", categoryName);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(AnimIds.slideInRight, AnimIds.slideOutLeft);
                    }
                }
            } else {
                // Without a network connection nothing opens and a message is shown.
                UiUtil.showMessageRes(activity, StringResIds.noNetwork);
            }
        }
    }
}
