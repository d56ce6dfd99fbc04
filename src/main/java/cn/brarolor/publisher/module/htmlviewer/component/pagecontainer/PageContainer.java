/*
 * A single page frame that stacks a WebView, a loading view and an error view, and loads one
 * PageRequest at a time. loadPage resets the overlays, then either loads the loader's URL directly
 * or runs a LoadPageTask whose callbacks post the HTML back through handler and drop results for
 * pages that are no longer current. The loading view fades out on markReady, or on a later focus
 * gain, once per loadPage. While state.locked is set, handleScroll slides the "more" panel in or
 * out, working with the delayed slide tasks and RemoveOnEndListener through the shared PageState
 * flags.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import cn.brarolor.publisher.common.lifecycle.Destroyable;
import cn.brarolor.publisher.common.loader.HtmlLoader;
import cn.brarolor.publisher.module.htmlviewer.activity.PageContentActivity;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlWebView;

/**
 * 页面容器(页面框架)
 */
@SuppressLint("ViewConstructor") public final class PageContainer extends RelativeLayout implements Destroyable {
    /* 移动屏幕，打开或隐藏“更多” */
    public final boolean handleScroll (int offset) {

        //如果锁定
        if (state.locked) {
            //如果“更多”在显示
            if (state.moreShown) {
                //如果滑动长度大于零(屏幕自右向左滑动)
                //(隐藏“更多”)
                if (offset > 0) {
                    //更多动画开始
                    state.animating = true;
                    //更多没显示
                    if (state != null) state.moreShown = false;
                    // The slide-out moves the list from its place to a full width right. It starts
                    // 300 ms later in SlideOutTask, not here.
                    if (moreList != null) {
                        //反向动画
                        if (slideOutAnim == null) slideOutAnim = createSlideAnimation(0, getWidth());
                        // SlideOutTask starts the slide-out after 300 ms, or clears animating if
                        // there is no list or animation.
                        postDelayed(slideOutTask, 300);
                    }
                    // Returning true marks the swipe as used. A closing swipe is any positive
                    // offset while the panel is open.
                    return true;
                }

            } else {
                //滑动长度小于零(屏幕自左向右滑动：打开“更多”)
                if (offset < 0) {
                    //页面内容正在移动时不打开
                    final boolean moving = webView != null && webView.getJsInterface().isPageContentMove();
                    // A swipe that begins while the page content itself is moving is left to the
                    // page, and the state is not changed.
                    if (moving) {
                        return false;
                    }
                    //更多开始
                    state.animating = true;
                    //更多显示
                    state.moreShown = true;

                    // The panel is built once, using the current width and state.moreItems. Later
                    // opens reuse it without calling setItems again.
                    if (moreList == null) {
                        moreList = new MoreListView(getContext(), getWidth());
                        moreList.setItems(state.moreItems);
                    }

                    // Kept GONE until SlideInTask starts the slide-in, so it never shows at its
                    // final place first. After a slide-out, RemoveOnEndListener detaches it, which
                    // is why the parent is checked before re-adding.
                    moreList.setVisibility(View.GONE);
                    if (moreList.getParent() == null) addView(moreList);
                    //正向动画
                    if (slideInAnim == null) slideInAnim = createSlideAnimation(getWidth(), 0);
                    //开始更多
                    postDelayed(slideInTask, 300);
                    return true;
                }
            }
        }

        // False is returned when the container is unlocked, when the offset is zero, when the
        // offset points the same way as the current state, or while the content is moving.
        return false;
    }


    /**
     * 生成一个“滑动”动画
     */
    private TranslateAnimation createSlideAnimation(int fromX, int toX) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        // FillAfter keeps the panel at its end position after the 300 ms run. Both slides report
        // their end to RemoveOnEndListener, which clears animating and detaches the panel after a
        // slide-out.
        animation.setFillAfter(true);
        animation.setDuration(300);
        animation.setAnimationListener(new RemoveOnEndListener(this));
        return animation;
    }

    public static int slideThreshold = 1000;
    HtmlWebView webView;
    /**
     * The request being shown. Load callbacks compare against it by reference and drop results
     * that belong to an older request, and onDestroy sets it to null.
     */
    PageRequest currentPage;

/*------------------------------------------------------------
    构造函数
------------------------------------------------------------*/
    @SuppressWarnings("deprecation")
    public PageContainer(Context context) {
        super(context);
        // The cast requires the context to be a PageContentActivity, which supplies the shared
        // full-size params and the initial scale.
        PageContentActivity activityContext = (PageContentActivity) context;
        //LoadingView(上，文章加载时显示)
        loadingView = new LoadingView(context);
        loadingView.setLayoutParams(activityContext.fullLayoutParams);
        //WebView
        webView = new HtmlWebView(context);
        webView.setInitialScale(activityContext.scalePercent);
        webView.setLayoutParams(activityContext.fullLayoutParams);
        //EmptyView
        emptyView = new EmptyView(context);
        emptyView.setOnClickListener(refreshListener);
        emptyView.setVisibility(GONE);
        // The order of addView sets the stacking: the WebView is at the bottom, the loading view
        // is over it, and the empty view is on top.
        addView(webView);
        //上，添加LoadingView
        addView(loadingView);
        //在最上面添加EmptyView
        addView(emptyView);

        // The loading view fades from opaque to transparent in 30 ms, and then HideOnEndListener
        // sets it to GONE.
        fadeOutAnim = new AlphaAnimation(1, 0);
        fadeOutAnim.setDuration(30);
        fadeOutAnim.setAnimationListener(hideListener);
        // An alpha change from 1 to 1 leaves the WebView fully visible while it runs alongside the
        // fade-out.
        fadeInAnim = new AlphaAnimation(1, 1);
        fadeInAnim.setDuration(30);
    }


    /**
     * Set by markReady and cleared in onDestroy; startFadeIn does nothing until it is true.
     */
    private boolean shown; //页面展示了
    LoadingView loadingView; //显示加载中,显示在最上面
    private EmptyView emptyView;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;

    //-------------------------------------------
    //显示空视图
    public final void showEmptyView () {
        if (emptyView != null) {
            emptyView.setVisibility(VISIBLE);
        }
    }

/*------------------------------------------------------------
    加载文章
------------------------------------------------------------*/
    /* 重新加载 */
    public final void loadPage (final PageRequest request) {
        Log.d("load page", "refresh...id=" + request.pageId);
        // The request is recorded first, so in-flight callbacks for an earlier request find that
        // they are stale. Passing the same object again, as the refresh click does, still counts
        // as current.
        currentPage = request;

        //隐藏空视图
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }

        //重置加载状态
        HtmlLoader.resetLoadState();

        //重置Loading
        if (loadingView != null) {
            //重置动画
            fadeOutAnim.cancel();
            fadeInAnim.cancel();
            // Cancelling both fades and clearing this flag lets startFadeIn run again for the new
            // page.
            animationStarted = false;

            //Loading显示
            loadingView.setVisibility(VISIBLE);
        }

        //设置WebView
        if (webView != null) {
            // The WebView carries the page id as its view id and the loader as its tag, and
            // onDestroy clears the tag.
            webView.setId(request.pageId);
            webView.setTag(request.loader);
            //异步加载？
            if (!request.getLoader().isAsync()) {
                // A synchronous loader supplies a URL that is loaded directly. An asynchronous one
                // goes through LoadPageTask, which runs here on the calling thread, and its result
                // comes back through handler.
                webView.loadUrl(request.getLoader().getUrl(request.getPageId()));
            }
            else new LoadPageTask(this, request).run(); //异步加载网页
        }
    }

/*------------------------------------------------------------
    延迟执行“隐藏更多”的滑出动画
------------------------------------------------------------*/
    Handler handler = new Handler();
    /**
     * Created by the first opening swipe, detached by RemoveOnEndListener after each slide-out,
     * and released in onDestroy.
     */
    MoreListView moreList;
    Runnable slideOutTask = new SlideOutTask(this);

    TranslateAnimation slideOutAnim; //slide out=>out
/*------------------------------------------------------------
    延迟执行“显示更多”的滑入动画
------------------------------------------------------------*/
    Runnable slideInTask = new SlideInTask(this);

    TranslateAnimation slideInAnim; //slide in => in
    /**
     * Shared with RemoveOnEndListener and the slide tasks. onDestroy sets it to null, and
     * isAnimating and isMoreOpen check for that.
     */
    PageState state = new PageState();
    /*------------------------------------------------------------
     焦点变化
     ------------------------------------------------------------*/
    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Gaining focus starts the fade if markReady has already run. Losing focus cancels any
        // slide, resets both flags, and hides the panel at once.
        if (gainFocus) {
            //显示文章内容
            startFadeIn();
        } else {
            //重置动画标志
            if (state != null) {
                state.animating = false;
                state.moreShown = false;
            }

            //若动画期间
            if (moreList != null) {
                if (slideInAnim != null) slideInAnim.cancel();
                if (slideOutAnim != null) slideOutAnim.cancel();
                moreList.clearAnimation();
                moreList.setVisibility(GONE);
            }
        }
    }

    //Loading渐出，文章显示用
    private void startFadeIn () {
        // Runs at most once per loadPage, because animationStarted blocks repeats until loadPage
        // or onDestroy clears it. shown must already be set by markReady.
        if (loadingView != null
                && !animationStarted
                && shown) {
            animationStarted = true;
            loadingView.startAnimation(fadeOutAnim); //上，Loading渐变出
            webView.startAnimation(fadeInAnim); //WebView不动
        }
    }


    private Bitmap cachedBitmap;
    public final HtmlWebView getWebView () { return this.webView; }
    public final void markReady () {
        shown = true;
        startFadeIn();
    }
    boolean animationStarted;
    /**
     * Both accessors return false once onDestroy has set state to null.
     */
    public final boolean isAnimating () { return state != null && state.animating; }
    public final boolean isMoreOpen () { return state != null && state.moreShown; }

    /*------------------------------------------------------------
        Destroyable
    ------------------------------------------------------------*/
    @Override
    public final void onDestroy () {
        // With the page cleared, pending LoadCallback and LoadUrlTask runs see a null or different
        // current page and skip loading.
        this.currentPage = null;
        this.shown = false;
        animationStarted = false;

        this.refreshListener = null;
        this.state = null;
        if (this.emptyView != null) {
            this.emptyView.setOnClickListener(null);
            this.emptyView = null;
        }
        if (this.loadingView != null) {
            this.loadingView = null;
        }
        if (this.slideInAnim != null) {
            this.slideInAnim.cancel();
            this.slideInAnim = null;
        }
        // The WebView is detached, destroyed and set to null. LoadCallback and LoadUrlTask check
        // this field before using it.
        if (this.webView != null) {
            removeView(this.webView);
            this.webView.setTag(null); //重设标签
            this.webView.removeAllViews(); //删视图
            this.webView.destroy();
            this.webView = null;
        }
        //回收图片
        if (this.cachedBitmap != null) {
            if (!this.cachedBitmap.isRecycled()) {
                this.cachedBitmap.recycle();
                this.cachedBitmap = null;
            }
        }
        if (this.moreList != null) {
            this.moreList.release();
            this.moreList = null;
        }
    }


    /**
     * Given to the empty view, so a tap reloads the current page.
     */
    View.OnClickListener refreshListener = new RefreshClickListener(this);

    /*------------------------------------------------------------
        动画监听器
    ------------------------------------------------------------*/
    //渐出结束后隐藏LoadingView
    Animation.AnimationListener hideListener = new HideOnEndListener(this);
}
