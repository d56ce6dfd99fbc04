/*
 * Drives the launcher screen in one of two modes, chosen by whether the stored app version differs
 * from the current one. On a first launch it shows a ViewPager of bundled pictures with page
 * indicators; otherwise it shows a ViewFlipper of stored start pictures that crossfade, or slide
 * sideways when a picture is animated. The owner constructs it, calls attachActivity to bind views
 * and start loading, forwards touches through handleTouch, and calls destroy. destroy sets the
 * flag that the loaders and the animation listener check, notifies the Destroyable listeners and
 * starts the cache cleanup.
 */
package cn.brarolor.phoenixweekly.module.main.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import cn.brarolor.phoenixweekly.R;
import cn.brarolor.phoenixweekly.common.pojo.StartPic;
import cn.brarolor.phoenixweekly.module.main.component.LauncherPagerAdapter;
import cn.brarolor.phoenixweekly.module.main.component.StartPicUtil;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.lifecycle.Destroyable;
import cn.brarolor.publisher.common.component.ZoomImageView;
import cn.brarolor.publisher.common.resource.BitmapUtil;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Launcher controller.
 */
public final class LauncherController {

    private RelativeLayout rootLayout;
    private LauncherPagerAdapter pagerAdapter;
    private ViewPager pager;
    /**
     * Length of one sideways slide in milliseconds, computed by createPage from how far the scaled
     * picture overhangs the screen.
     */
    private int flipDuration;
    private GestureDetector gestureDetector;
    /**
     * Held weakly so the controller does not keep the activity alive. showPics and showPagerPics
     * return early when it has been cleared.
     */
    WeakReference activityRef;
    public boolean firstLaunch;
    private boolean hasAnimation;
    private ViewFlipper flipper;
    /**
     * A single params object shared by every page createPage builds. Each later call changes the
     * values that views already built also point at.
     */
    private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    private LaunchPicLoader picLoader;
    /**
     * Pixels by which the scaled animated picture extends past the screen width; a slide
     * translates between 0 and minus this value.
     */
    private int scrollRange = 0;
    /**
     * Starts as a 4:3 portrait height derived from the width, so 720 pixels wide gives 960. A
     * first launch replaces it with the full screen height.
     */
    private int pageHeight;
    private ArrayList indicators;
    private View overlayView;
    private LinearLayout indicatorLayout;

    /**
     * Set first thing in destroy. FlipAnimationListener, showPics and showPagerPics check it so
     * that no work happens after teardown.
     */
    boolean destroyed = false;
    private int pageIndex;
    float touchDownX;
    int currentPage;
    /**
     * Direction of the next slide; each slideView call flips it, so successive slides alternate.
     */
    boolean reverseFlip;
    /**
     * Cleared by the fling that exits the launcher; LinkClickListener opens nothing while it is
     * false.
     */
    boolean linksEnabled = true;
    private boolean loading;
    boolean scrollForward = true;

    private List destroyListeners = new ArrayList();
    /**
     * Decoded bitmaps keyed by page position as a string ("0", "1", ...). showPics looks them up
     * when it rebuilds the same position, and destroy recycles them all together.
     */
    private WeakHashMap bitmapCache = new WeakHashMap();

    private Handler handler = new Handler();

    public LauncherController() {
        super();
        indicators = new ArrayList();
        pageHeight = (int) (BrarolorApp.displayMetrics.widthPixels / 0.75);
        SharedPreferences prefs = BrarolorApp.appContext.getSharedPreferences("PHOENIX_WEEKLY_SHARED_PREFERENCES", Context.MODE_PRIVATE);
        // A missing key reads as 0. Any mismatch with the current app version counts as a first
        // launch, and the version is stored so the next launch is not.
        if (prefs.getFloat("CUR_APP_VERSION", 0) != BrarolorApp.appVersion) {
            firstLaunch = true;
            prefs = UiUtil.getPreferences(BrarolorApp.appContext, "PHOENIX_WEEKLY_SHARED_PREFERENCES");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat("CUR_APP_VERSION", BrarolorApp.appVersion);
            editor.commit();
        } else {
            firstLaunch = false;
        }
    }

    /**
     * Requires attachActivity to have run, because activityRef is used without a null check. Views
     * are detached and the adapter released before the listeners run, and bitmaps are recycled
     * only after no view shows them.
     */
    public final void destroy() {
        destroyed = true;

        // clear activity reference
        activityRef.clear();
        gestureDetector = null;

        // remove all view
        if (pager != null) {
            pager.removeAllViews();
            pager = null;
        }
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            if (rootLayout.getParent() != null) {
                ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
            }
            rootLayout = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter.release();
            pagerAdapter = null;
        }
        if (flipper != null) {
            flipper.removeAllViews();
        }

        // In this code the listeners are LaunchPicLoader, which drops its list, and the layout's
        // listener, which drops the layout's reference to this controller.
        if (destroyListeners != null) {
            Iterator iterator = destroyListeners.iterator();
            while (iterator.hasNext()) {
                Destroyable listener = (Destroyable) iterator.next();
                listener.onDestroy();
            }
        }
        BitmapUtil.recycleAll(bitmapCache);

        // clear invalidate launch pic cache
        CacheCleaner cleaner = new CacheCleaner();
        // Cleanup runs on its own thread and compares the cached files with the stored start-pic
        // list.
        cleaner.start();
    }

    /**
     * Looks up views by id, so the activity's content view must already be set. It configures
     * either the pager or the flipper, then the gesture detector, and last starts loading; loading
     * may call showPics at once, so the flipper is set up before it.
     */
    public final void attachActivity(Activity activity) {
        activityRef = new WeakReference(activity);
        rootLayout = (RelativeLayout) activity.findViewById(R.id.mainLayout);
        overlayView = activity.findViewById(R.id.overlay);
        View tipView = activity.findViewById(R.id.tipView);
        if (firstLaunch) {
            // Pager pages fill the whole screen height, so the tip view below them is hidden.
            pageHeight = BrarolorApp.displayMetrics.heightPixels;
            tipView.setVisibility(View.GONE);
            View viewPagerLayout = activity.findViewById(R.id.viewPagerLayout);
            viewPagerLayout.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.flipper).setVisibility(View.GONE);

            // setup the pager
            pagerAdapter = new LauncherPagerAdapter();
            // The adapter receives the page height through its pageHeight field.
            pagerAdapter.pageHeight = pageHeight;
            pagerAdapter.setActivity(activity);
            pager = (ViewPager) activity.findViewById(R.id.viewPager);
            // Keeps one page on each side of the current page alive.
            pager.setOffscreenPageLimit(1);
            indicatorLayout = (LinearLayout) activity.findViewById(R.id.indicator);

            // set layout params
            RelativeLayout.LayoutParams pagerLP = (RelativeLayout.LayoutParams) pager.getLayoutParams();
            pagerLP.width = BrarolorApp.displayMetrics.widthPixels;
            pagerLP.height = pageHeight;
            // bind adapter
            pager.setAdapter(this.pagerAdapter);

            RelativeLayout.LayoutParams pagerLayoutLP = (RelativeLayout.LayoutParams) viewPagerLayout.getLayoutParams();
            pagerLayoutLP.height = pageHeight;

            pager.setOnPageChangeListener(new PageChangeListener(this));
        } else {
            View viewPagerLayout = activity.findViewById(R.id.viewPagerLayout);
            viewPagerLayout.setVisibility(View.GONE);
            // set up the flipper
            flipper = (ViewFlipper) activity.findViewById(R.id.flipper);
            flipper.setVisibility(View.VISIBLE);
            // Fade-in and fade-out of 500 ms each crossfade the flipper pages.
            AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
            in.setDuration(500);
            AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
            out.setDuration(500);
            flipper.setInAnimation(in);
            flipper.setOutAnimation(out);
            RelativeLayout.LayoutParams viewFlipperLayoutParams = (RelativeLayout.LayoutParams) flipper.getLayoutParams();
            viewFlipperLayoutParams.width = BrarolorApp.displayMetrics.widthPixels;
            viewFlipperLayoutParams.height = pageHeight;
            RelativeLayout.LayoutParams tipViewLayoutParams = (RelativeLayout.LayoutParams) tipView.getLayoutParams();
            // The tip view takes the height left below the flipper: a 1280 pixel screen with a 960
            // pixel page leaves 320.
            tipViewLayoutParams.height = BrarolorApp.displayMetrics.heightPixels - pageHeight;
            View tipTextView = tipView.findViewById(R.id.tipTextView);
            tipTextView.setOnClickListener(new SkipClickListener(this,activity));
        }
        // set up gesture listener
        gestureDetector = new GestureDetector(activity, new SwipeGestureListener(this));

        // create pic loader
        picLoader = new LaunchPicLoader(this);
        picLoader.load();
    }

    /**
     * Needs the gesture detector created by attachActivity, which destroy sets to null.
     * LaunchableRelaytiveLayout stops forwarding touches once its launcher reference is cleared.
     */
    public final void handleTouch(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
    }

    /**
     * Returns null when the bitmap is null, so showPics skips that page. Otherwise it wraps one
     * image view, tagged with the link for LinkClickListener, in a LinearLayout.
     */
    private View createPage(Activity activity, Bitmap source, String tag, boolean animation) {
        LinearLayout pageLayout = null;
        if (source != null) {
            ImageView imageView = null;
            if (animation) {
                // create image view
                imageView = new FixedSizeImageView(this, activity, source.getWidth(), source.getHeight());
                ((FixedSizeImageView) imageView).setViewSize(BrarolorApp.displayMetrics.widthPixels, pageHeight);
                ((FixedSizeImageView) imageView).setFillScreen(true);
                // show image
                imageView.setImageBitmap(source);
                // create layout params
                layoutParams.width = BrarolorApp.displayMetrics.widthPixels;
                layoutParams.height = pageHeight;
                imageView.setLayoutParams(layoutParams);
                // store launch info as tag
                imageView.setTag(tag);

                // Width of the picture at the scale the zoom view chose to fill the page. The
                // shared params object is already set on the view, so this widens the view to the
                // whole scaled picture.
                int width = (int) (((FixedSizeImageView) imageView).getCurrentScale() * source.getWidth());
                layoutParams.width = width;
                scrollRange = width - BrarolorApp.displayMetrics.widthPixels;
                layoutParams.height = pageHeight;
                int DISTANCE_IN_SECOND = BrarolorApp.deviceIdMissing ? 50 : 40;
                // Example: a picture scaled to 1200 pixels on a 720 pixel screen gives a
                // scrollRange of 480. At 40 and density 2.0 the duration is 480000 / 80 = 6000 ms.
                // The speed constant is 50 instead of 40 when deviceIdMissing is set.
                flipDuration = (int) (scrollRange * 1000 / (DISTANCE_IN_SECOND * BrarolorApp.displayMetrics.density));
            } else {
                imageView = new ImageView(activity);
                // show image
                imageView.setImageBitmap(source);
                // Non-animated pages stretch the bitmap to exactly the screen width by pageHeight,
                // ignoring its aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // create layout params
                layoutParams.width = BrarolorApp.displayMetrics.widthPixels;
                layoutParams.height = pageHeight;
                imageView.setLayoutParams(layoutParams);
                // store launch info as tag
                imageView.setTag(tag);
            }

            // click listener
            imageView.setOnClickListener(new LinkClickListener(this,activity));
            pageLayout = new LinearLayout(activity);
            // wrap the image view in a page layout
            pageLayout.addView(imageView);
        }
        return pageLayout;
    }

    /**
     * Resets every indicator to the plain drawable, then focuses the one at index, which must be a
     * valid position in indicators. When there is a single indicator, the whole strip is hidden.
     */
    void updateIndicator(int index) {
        for (int i = 0; i < indicators.size(); i++) {
            ImageView imageView = (ImageView) indicators.get(i);
            imageView.setImageResource(R.drawable.page_indicator);
        }
        ImageView imageView = (ImageView) indicators.get(index);
        imageView.setImageResource(R.drawable.page_indicator_focused);
        if (indicators.size() == 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With reverseFlip set, the view moves from 0 to -scrollRange, showing the picture's right
     * side; otherwise it moves back from -scrollRange to 0. FlipAnimationListener calls this again
     * when each slide ends, so the view keeps sweeping until destroy.
     */
    void slideView(View view) {
        float startValue = reverseFlip ? 0 : -scrollRange;
        float endValue = reverseFlip ? -scrollRange : 0;
        // start animation
        TranslateAnimation slide = new TranslateAnimation(startValue, endValue, 0, 0);
        slide.setInterpolator(new AccelerateDecelerateInterpolator());
        slide.setDuration(flipDuration);
        slide.setAnimationListener(new FlipAnimationListener(this, view));
        view.startAnimation(slide);
        reverseFlip = !reverseFlip;
    }

    public final void addDestroyListener(Destroyable destroyable) {
        if (destroyable != null) {
            destroyListeners.add(destroyable);
        }
    }

    /**
     * Keeps only stored pictures with a non-empty path and an existing file. With none of those,
     * or with a null list, the bundled default picture is used instead. Each kept picture becomes
     * one flipper page.
     */
    public final void showPics(List pics) {
        // filter invalid start pics
        List chosenPics;
        if (pics != null) {
            final Activity activity = (Activity) activityRef.get();
            if (destroyed || activity == null) {
                return;
            }
            chosenPics = new ArrayList();
            for (int i = 0; i < pics.size(); i++) {
                StartPic pic = (StartPic) pics.get(i);
                if (pic.getPicPath() != null && !pic.getPicPath().equals("")) {
                    File file = StartPicUtil.getPicFile(pic);
                    if (file != null && file.exists()) {
                        // add launcher pic to start pics
                        chosenPics.add(pic);
                    }
                }
            }
        } else {
            chosenPics = new ArrayList();
        }

        if (chosenPics.size() == 0) {
            // add default splash screen as start pic
            chosenPics.add(new StartPic("launcher_default.jpg"));
        }

        // decode launch pics
        for (int i = 0; i < chosenPics.size(); i++) {
            Bitmap picBitmap = null;
            StartPic pic = (StartPic) chosenPics.get(i);
            if (bitmapCache != null && bitmapCache.containsKey(String.valueOf(i))) {
                // get cached bitmap
                picBitmap = (Bitmap) bitmapCache.get(String.valueOf(i));
            }

            String picPath = pic.getPicPath();
            picPath = picPath.substring(picPath.lastIndexOf("/") + 1);
            // A picture is read from the app's assets when its file name contains "launcher". For
            // example, "a/b/launcher_x.jpg" trims to "launcher_x.jpg" and qualifies, as does the
            // default picture; other pictures are decoded from the cached file.
            boolean internal = picPath.indexOf("launcher") != -1;
            View launchLayout;

            // decode launch pic
            if (!internal) {
                if (picBitmap == null) {
                    picBitmap = FileUtil.decodeFile(StartPicUtil.getPicFile(pic), null);
                    // cache bitmap
                    bitmapCache.put(String.valueOf(i), picBitmap);
                }
                // hasAnimation stays set once any type 3 pic is decoded, so every later page is also
                // built animated.
                if (pic.getType().intValue() == 3 && picBitmap != null) {
                    // has animation
                    hasAnimation = true;
                }
                launchLayout = createPage((Activity) activityRef.get(), picBitmap, pic.getPicLink(), hasAnimation);
            } else {
                // load internal image
                try {
                    if (picBitmap == null) {
                        // The asset is opened by its full stored path, not the trimmed name. An
                        // IOException leaves this page out.
                        InputStream in = ((Activity) activityRef.get()).getResources().getAssets().open(pic.getPicPath());
                        picBitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        // cache bitmap
                        bitmapCache.put(String.valueOf(i), picBitmap);
                    }
                    // Bundled pictures get a null tag, so tapping them opens no link.
                    launchLayout = createPage((Activity) activityRef.get(), picBitmap, null, hasAnimation);
                } catch (IOException ioe) {
                    launchLayout = null;
                }
            }
            //add page to flipper (a pic that could not be decoded is left out)
            if (launchLayout != null)
                flipper.addView(launchLayout);
            flipper.invalidate();
        }

        // click listener on the flipper that does nothing
        flipper.setOnClickListener(new EmptyClickListener(this));

        // Several pages rotate every 3000 ms. A single page slides instead when any decoded
        // picture was animated; reverseFlip is set to true first, so the first slide goes from 0
        // to -scrollRange.
        if (flipper.getChildCount() > 1) {
            flipper.setFlipInterval(3000);
            flipper.startFlipping();
        } else if (hasAnimation) {
            ViewGroup layout = (ViewGroup) flipper.getChildAt(0);
            ZoomImageView imageView = (ZoomImageView) layout.getChildAt(0);
            reverseFlip = true;
            slideView(imageView);
        }
    }


    /**
     * Called through LoadRunnable on a first launch with the bundled asset names. Each name
     * becomes a pager picture plus an indicator with a 10 pixel right margin, and the first
     * indicator is focused. Nothing is added when urls is null.
     */
    public final void showPagerPics(List urls) {
        final Activity activity = (Activity) activityRef.get();
        if (destroyed || activity == null) {
            return;
        }
        pager.removeAllViews();

        // build the pager pics and their indicators
        List pics = new ArrayList();
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                StartPic pic = new StartPic((String) urls.get(i));
                pics.add(pic);
                ImageView imageView = new ImageView(activity);
                imageView.setBackgroundResource(R.drawable.page_indicator);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.rightMargin = 10;
                indicatorLayout.addView(imageView, layoutParams);
                indicators.add(imageView);
            }
            pagerAdapter.setPics(pics);
            pagerAdapter.notifyDataSetChanged();
            updateIndicator(0);
        }
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    /**
     * True in flipper mode, where there is no pager, or when the pager shows its final page; for
     * example, item 3 of 4 pages counts as last.
     */
    public final boolean isLastPage() {
        return pager == null || pager.getCurrentItem() + 1 == pagerAdapter.getCount();
    }

    /**
     * Installs NoTouchListener on the pager; in flipper mode it does nothing.
     */
    public final void blockTouch() {
        if (pager != null) {
            pager.setOnTouchListener(new NoTouchListener(this));
        }
    }
}
