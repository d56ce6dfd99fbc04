package cn.brarolor.phoenixweekly.module.main.component;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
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
import cn.brarolor.publisher.common.download.image.ImageLoader2;
import cn.brarolor.publisher.common.download.image.model.DisplayOptions;
import cn.brarolor.publisher.common.download.image.model.ImageLoadConfig;
import cn.brarolor.publisher.common.download.image.model.ImageRequest;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.util.ArrayList;

/**
 * Rotating banner of ad and article images with a row of indicator dots. Call init before
 * setArticles, since setArticles and the page loads use the flipper, indicator bar and activity
 * that init sets.
 */
public final class FlipBanner
  extends RelativeLayout
{
  ArrayList indicatorDots;
  LinearLayout indicatorBar;
  String categoryName;
  private ArrayList articles;
  private ImageLoader2 imageLoader;
  private DisplayOptions loaderOptions;
  private RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(-1, -1);
  Handler handler = new Handler();
  public boolean directOpen = false;
  BannerFlipper flipper;
  Activity activity;
  int categoryId;
  public int flipperHeight;
  View.OnClickListener itemClickListener = new ItemClickListener(this);
  private GestureDetector gestureDetector;

  public FlipBanner(Context paramContext)
  {
    super(paramContext);
    this.gestureDetector = new GestureDetector(paramContext, new FlingListener(this, (byte)0));
  }

  /**
   * Marks dot paramInt as selected and all others as normal, and does nothing when paramInt is
   * above the flipper's child count. A single dot hides the whole bar (8 is GONE); otherwise the
   * bar is shown (0 is VISIBLE).
   */
  synchronized void updateIndicator(int paramInt)
  {
    int i = this.flipper.getChildCount();
    if (i >= paramInt)
    {
      for (int j = 0; j < this.indicatorDots.size(); j++)
        ((ImageView)this.indicatorDots.get(j)).setImageResource(DrawableResIds.dotNormal);
      ((ImageView)this.indicatorDots.get(paramInt)).setImageResource(DrawableResIds.dotSelected);
      if (this.indicatorDots.size() == 1)
      {
        this.indicatorBar.setVisibility(8);
        return;
      }
      this.indicatorBar.setVisibility(0);
    }
  }

  /**
   * Clearing articles makes any PageLoadTask still queued add nothing, because loadPage checks for
   * null articles. The flipper and indicator bar stop being children here, so init must run again
   * before reuse.
   */
  public final void clear()
  {
    this.articles = null;
    if (this.imageLoader != null)
      this.imageLoader.cancelAll();
    if (this.flipper != null)
    {
      this.flipper.stopFlipping();
      this.flipper.removeAllViews();
    }
    removeAllViews();
  }

  public final void setCategoryId(int paramInt)
  {
    this.categoryId = paramInt;
  }

  /**
   * flipperHeight must be set before this call, because the flipper's layout height is read here.
   * Rules 12 and 14 pin the dot bar to the bottom and centre it horizontally.
   */
  public final void init(Activity paramActivity)
  {
    this.activity = paramActivity;
    this.flipper = new BannerFlipper(this, paramActivity);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, this.flipperHeight);
    this.flipper.setLayoutParams(localLayoutParams);
    addView(this.flipper);
    this.indicatorDots = new ArrayList();
    this.indicatorBar = new LinearLayout(paramActivity);
    localLayoutParams = new RelativeLayout.LayoutParams(-1, UiUtil.getDimensionPx(DimenResIds.indicatorBarHeight));
    localLayoutParams.addRule(12, -1);
    localLayoutParams.addRule(14, -1);
    this.indicatorBar.setLayoutParams(localLayoutParams);
    this.indicatorBar.setGravity(17);
    addView(this.indicatorBar);
  }

  /**
   * Adds one page for articles[paramInt], which shows the placeholder until the loader replaces
   * it. The tag carries the item for ItemClickListener. A null item keeps the placeholder and gets
   * no click listener.
   */
  public final void loadPage(ViewGroup paramViewGroup, int paramInt)
  {
    if (this.articles != null)
    {
      PhoenixFiveW localPhoenixFiveW = (PhoenixFiveW)this.articles.get(paramInt);
      ImageView localImageView = new ImageView(this.activity);
      // Ads are stretched to fill the page; article images are cropped to fill it.
      if ((localPhoenixFiveW != null) && (localPhoenixFiveW.getType().equals("ad")))
        localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
      else
        localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      localImageView.setLayoutParams(this.imageParams);
      localImageView.setImageResource(DrawableResIds.placeholder);
      paramViewGroup.addView(localImageView);
      localImageView.setTag(localPhoenixFiveW);
      if (localPhoenixFiveW != null)
      {
        String str1 = localPhoenixFiveW.getImageUrl();
        if ((str1 != null) && (!str1.equals("")))
        {
          // The cache file name is taken before "_phone" is inserted, so both variants share one
          // name. For example, "a/b/x.jpg" is stored as "x.jpg" but fetched from
          // "a/b/x_phone.jpg".
          String str2 = str1.substring(str1.lastIndexOf("/") + 1);
          // ads use the "_phone" image variant unless articles open directly
          if ((localPhoenixFiveW.getType().equals("ad")) && (!this.directOpen))
          {
            // The URL must contain a "."; with none, lastIndexOf gives -1 and substring throws.
            int i = str1.lastIndexOf(".");
            str1 = str1.substring(0, i) + "_phone" + str1.substring(i);
          }
          String str3 = AppUrlCache.getResourceUrl().clear() + str1;
          String str4;
          // All ads share cache/ad/. Articles get cache/<categoryId>/<id>/, for example
          // cache/7/42/.
          if (localPhoenixFiveW.getType().equals("ad"))
            str4 = "cache/ad/";
          else
            str4 = "cache/" + this.categoryId + "/" + localPhoenixFiveW.getId() + "/";
          ImageRequest localImageRequest = new ImageRequest(str3, str4, str2);
          // The loader exists only after setArticles; before that the page keeps its placeholder.
          if (this.imageLoader != null)
            this.imageLoader.display(localImageView, localImageRequest, this.loaderOptions);
        }
        localImageView.setOnClickListener(this.itemClickListener);
      }
    }
  }

  public final void setCategoryName(String paramString)
  {
    this.categoryName = paramString;
  }

  /**
   * A null list is ignored. The loader is built once, sized to the first list, and reused for
   * later lists. It has caching off, width capped at screen width, and height set to
   * flipperHeight.
   */
  public final void setArticles(ArrayList paramArrayList)
  {
    if (paramArrayList != null)
    {
      if ((this.imageLoader == null) || (this.loaderOptions == null))
      {
        ImageLoadConfig localImageLoadConfig = new ImageLoadConfig(this.activity, paramArrayList.size());
        this.imageLoader = ImageLoader2.create(this.activity, localImageLoadConfig);
        this.loaderOptions = this.imageLoader.getDisplayOptions();
        this.loaderOptions.setWidth(-1);
        this.loaderOptions.setMaxWidth(BrarolorApp.displayMetrics.widthPixels);
        this.loaderOptions.setHeight(this.flipperHeight);
        this.loaderOptions.setCacheEnabled(false);
        this.loaderOptions.setLoadingImage(DrawableResIds.placeholder);
      }
      this.articles = paramArrayList;
      // Old pages are removed at once; new ones arrive through the posted PopulateTask on a later
      // message.
      this.flipper.removeAllViews();
      this.handler.post(new PopulateTask(this, paramArrayList));
    }
  }

  /**
   * Each call adds one dot on the right and moves the selection back to the first dot.
   */
  public final void addIndicator(Activity paramActivity)
  {
    ImageView localImageView = new ImageView(paramActivity);
    localImageView.setBackgroundResource(DrawableResIds.dotNormal);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(-2, -2));
    localLayoutParams.gravity = 5;
    localLayoutParams.rightMargin = 10;
    this.indicatorBar.addView(localImageView, localLayoutParams);
    this.indicatorDots.add(localImageView);
    updateIndicator(0);
  }

  protected final void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
  }

  /**
   * Intercepts only when the detector reports a handled fling, so plain taps still reach the page
   * click listeners.
   */
  public final boolean onInterceptTouchEvent(MotionEvent paramMotionEvent)
  {
    if (this.gestureDetector != null)
      return this.gestureDetector.onTouchEvent(paramMotionEvent);
    return super.onInterceptTouchEvent(paramMotionEvent);
  }
}
