/*
 * Builds an auto-cycling image banner with a row of indicator dots in a RelativeLayout. Callers
 * set the category fields and flipperHeight, call init, then pass articles to setArticles.
 * setArticles creates the image loader on first use, empties the flipper and posts PopulateTask,
 * which adds one dot per article and schedules a PageLoadTask that calls loadPage for each index.
 * BannerFlipper reports page changes to updateIndicator. Flings reach FlingListener through
 * onInterceptTouchEvent, and ItemClickListener reads each page's article from its tag.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.brarolor.phoenixweekly.DimenResIds;
import cn.brarolor.phoenixweekly.DrawableResIds;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixFiveW;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.AppUrlCache;
import cn.brarolor.publisher.common.download.image.AsyncImageLoader;
import cn.brarolor.publisher.common.download.image.model.DisplayOptions;
import cn.brarolor.publisher.common.download.image.model.ImageLoadConfig;
import cn.brarolor.publisher.common.download.image.model.ImageRequest;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.util.ArrayList;

public final class FlipBanner
  extends RelativeLayout
{
  /**
   * Holds one ImageView per article, in the same order as the flipper's pages, so a page index
   * selects its dot.
   */
  ArrayList indicatorDots;
  LinearLayout indicatorBar;
  String categoryName;
  private ArrayList articles;
  private AsyncImageLoader imageLoader;
  private DisplayOptions loaderOptions;
  private RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  /**
   * Runs PopulateTask and the staggered PageLoadTasks on the thread that created the banner.
   */
  Handler handler = new Handler();
  /**
   * Chooses both the ad image variant in loadPage and whether ItemClickListener loads an article
   * directly or opens the list screen.
   */
  public boolean directOpen = false;
  BannerFlipper flipper;
  Activity activity;
  int categoryId;
  /**
   * Sets the flipper's layout height in init and the loader's target height in setArticles.
   */
  public int flipperHeight;
  View.OnClickListener itemClickListener = new ItemClickListener(this);
  private GestureDetector gestureDetector;

  public FlipBanner(Context context)
  {
    super(context);
    // The detector receives touch events through onInterceptTouchEvent.
    this.gestureDetector = new GestureDetector(context, new FlingListener(this));
  }

  /**
   * Marks dot position as selected and all others as normal, and does nothing when position is
   * above the flipper's child count. A single dot hides the whole bar; otherwise the bar is shown.
   */
  synchronized void updateIndicator(int position)
  {
    int childCount = this.flipper.getChildCount();
    if (childCount >= position)
    {
      // addIndicator gives each dot a dotNormal background; only the foreground image is switched
      // here.
      for (int j = 0; j < this.indicatorDots.size(); j++)
        ((ImageView)this.indicatorDots.get(j)).setImageResource(DrawableResIds.dotNormal);
      ((ImageView)this.indicatorDots.get(position)).setImageResource(DrawableResIds.dotSelected);
      if (this.indicatorDots.size() == 1)
      {
        this.indicatorBar.setVisibility(View.GONE);
        return;
      }
      this.indicatorBar.setVisibility(View.VISIBLE);
    }
  }

  public final void clear()
  {
    // With articles gone, any PageLoadTask still queued finds null in loadPage and adds nothing.
    this.articles = null;
    if (this.imageLoader != null)
      this.imageLoader.cancelAll();
    if (this.flipper != null)
    {
      this.flipper.stopFlipping();
      this.flipper.removeAllViews();
    }
    // This detaches the flipper and the dot bar too, so nothing shows until init runs again.
    removeAllViews();
  }

  public final void setCategoryId(int categoryId)
  {
    this.categoryId = categoryId;
  }

  /**
   * flipperHeight must be set before this call, because the flipper's layout height is read here.
   * The rules pin the dot bar to the bottom and centre it horizontally.
   */
  public final void init(Activity activity)
  {
    this.activity = activity;
    this.flipper = new BannerFlipper(this, activity);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.flipperHeight);
    this.flipper.setLayoutParams(layoutParams);
    addView(this.flipper);
    this.indicatorDots = new ArrayList();
    this.indicatorBar = new LinearLayout(activity);
    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.getDimensionPx(DimenResIds.indicatorBarHeight));
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    this.indicatorBar.setLayoutParams(layoutParams);
    this.indicatorBar.setGravity(Gravity.CENTER);
    addView(this.indicatorBar);
  }

  /**
   * Adds one page for articles[position], which shows the placeholder until the loader replaces
   * it. The tag carries the item for ItemClickListener. A null item keeps the placeholder and gets
   * no click listener.
   */
  public final void loadPage(ViewGroup container, int position)
  {
    if (this.articles != null)
    {
      // PopulateTask passes indexes 0 to size-1; a null entry is allowed and handled below.
      PhoenixFiveW item = (PhoenixFiveW)this.articles.get(position);
      ImageView imageView = new ImageView(this.activity);
      if ((item != null) && (item.getType().equals("ad")))
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      else
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      imageView.setLayoutParams(this.imageParams);
      imageView.setImageResource(DrawableResIds.placeholder);
      container.addView(imageView);
      imageView.setTag(item);
      if (item != null)
      {
        String imageUrl = item.getImageUrl();
        if ((imageUrl != null) && (!imageUrl.equals("")))
        {
          // The file name comes from the URL before any "_phone" suffix is added, e.g.
          // "pics/top/banner.jpg" gives "banner.jpg".
          String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
          // ads use the "_phone" image variant unless articles open directly
          if ((item.getType().equals("ad")) && (!this.directOpen))
          {
            // For "pics/banner.png" the request becomes "pics/banner_phone.png".
            int dotIndex = imageUrl.lastIndexOf(".");
            imageUrl = imageUrl.substring(0, dotIndex) + "_phone" + imageUrl.substring(dotIndex);
          }
          String srcUrl = AppUrlCache.getResourceUrl().getImageUrlPrefix() + imageUrl;
          String cacheDir;
          // All ads share one cache directory, while an article with categoryId 7 and id 123 goes
          // to "cache/7/123/".
          if (item.getType().equals("ad"))
            cacheDir = "cache/ad/";
          else
            cacheDir = "cache/" + this.categoryId + "/" + item.getId() + "/";
          ImageRequest request = new ImageRequest(srcUrl, cacheDir, fileName);
          // The loader exists only once setArticles has run; without it the placeholder stays.
          if (this.imageLoader != null)
            this.imageLoader.display(imageView, request, this.loaderOptions);
        }
        imageView.setOnClickListener(this.itemClickListener);
      }
    }
  }

  public final void setCategoryName(String categoryName)
  {
    this.categoryName = categoryName;
  }

  public final void setArticles(ArrayList articles)
  {
    if (articles != null)
    {
      // The loader is built once, sized by the first article list; later lists reuse it whatever
      // their size.
      if ((this.imageLoader == null) || (this.loaderOptions == null))
      {
        ImageLoadConfig config = new ImageLoadConfig(this.activity, articles.size());
        this.imageLoader = AsyncImageLoader.create(this.activity, config);
        this.loaderOptions = this.imageLoader.getDisplayOptions();
        this.loaderOptions.setWidth(-1);
        this.loaderOptions.setMaxWidth(BrarolorApp.displayMetrics.widthPixels);
        this.loaderOptions.setHeight(this.flipperHeight);
        this.loaderOptions.setCacheEnabled(false);
        this.loaderOptions.setLoadingImage(DrawableResIds.placeholder);
      }
      this.articles = articles;
      // Old pages go at once, while the dots are cleared later in PopulateTask.
      this.flipper.removeAllViews();
      this.handler.post(new PopulateTask(this, articles));
    }
  }

  public final void addIndicator(Activity activity)
  {
    ImageView imageView = new ImageView(activity);
    imageView.setBackgroundResource(DrawableResIds.dotNormal);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    layoutParams.gravity = Gravity.RIGHT;
    // The margin is in raw pixels.
    layoutParams.rightMargin = 10;
    this.indicatorBar.addView(imageView, layoutParams);
    this.indicatorDots.add(imageView);
    // Each new dot moves the selection back to dot 0, so a freshly filled banner starts with the
    // first dot selected.
    updateIndicator(0);
  }

  protected final void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
  }

  public final boolean onInterceptTouchEvent(MotionEvent event)
  {
    // Interception happens only when the detector reports an event handled, as on a recognised
    // fling. Other events go on to the page views, so taps still reach ItemClickListener.
    if (this.gestureDetector != null)
      return this.gestureDetector.onTouchEvent(event);
    return super.onInterceptTouchEvent(event);
  }
}
