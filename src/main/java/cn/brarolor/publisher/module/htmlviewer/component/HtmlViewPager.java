/*
 * A view pager over HTML pages that decides, on each move, whether a drag turns the page or stays
 * with the focused page, asking that page's script interface and PageContainer. It also closes the
 * drawer on a two-finger move, reports the last page once per gesture through the loader's
 * callbacks, and feeds an optional fling detector.
 */
package cn.brarolor.publisher.module.htmlviewer.component;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.brarolor.publisher.common.component.MySlidingDrawer;
import cn.brarolor.publisher.common.loader.HtmlLoader;
import cn.brarolor.publisher.common.loader.HtmlLoader.HtmlViewerCallbacks;
import cn.brarolor.publisher.module.htmlviewer.activity.PageContentActivity;
import cn.brarolor.publisher.module.htmlviewer.component.pagecontainer.PageContainer;
import cn.brarolor.publisher.module.htmlviewer.jsinterface.BrarolorJsInterface;
import cn.brarolor.publisher.module.htmlviewer.jsinterface.BrarolorJsInterface.TouchStatus;

import java.lang.ref.WeakReference;

public final class HtmlViewPager extends ViewPager {
	/**
	 * Held weakly; a cleared reference skips the last-page report.
	 */
	private WeakReference loaderRef;
	/**
	 * Static: shared by every pager and set on each touch down.
	 */
	public static long lastTouchTime;
	private PointF lastDownPoint;
	private GestureDetector gestureDetector;
	/**
	 * Armed on down and cleared on up, on cancel or after reporting the last page, so
	 * onReachLastPage fires at most once per gesture.
	 */
	private boolean pageEndPending;
	/**
	 * Armed on down and cleared on the first two-pointer move.
	 */
	private boolean scrollCheckPending;
	
	public HtmlViewPager(Context ctx, HtmlLoader loader) {
		super(ctx);
		this.loaderRef = new WeakReference(loader);
		// The detector exists only when fling-close is on; every use checks it for null.
		if (loader.isFlingCloseEnabled()) {
			this.gestureDetector = new GestureDetector(ctx, new FlingListener(this));
		}
	}
	
	public final void pause() {
		HtmlWebView currentWebView = (HtmlWebView)findFocus();
		if (currentWebView != null){
			currentWebView.scheduleMediaPlay("pause");
		}
	}
	
	@Override
	protected final boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// A web view answers by itself whether it can take the drag; other views get the default
		// check.
		return (v instanceof HtmlWebView) ? ((HtmlWebView)v).canScrollPage(-dx) : super.canScroll(v, checkV, dx, x, y);
	}
	
	/** Keeps one page built on each side of the current one (the font button re-sizes those). */
	public final void setupPaging() {
		setOffscreenPageLimit(1);
	}

	/** Drags are shared with the pages in canScroll and onInterceptTouchEvent; nothing to set. */
	public final void setupScrolling() {
	}

	/** Moves to a page, as a page's script asks through changePositionTo. */
	public final void moveToPosition(int position) {
		setCurrentItem(position);
	}

	public final void onEggCollected() {
	}
	
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// While the focused page's container animates, the pager never intercepts; without focus
		// it goes on as usual.
		if (!hasFocus() || !((PageContainer)((HtmlWebView)findFocus()).getParent()).isAnimating()) {
			MySlidingDrawer drawer;
			BrarolorJsInterface jsInterface;
			boolean isActionDown;
			boolean isHorizontalMove;
			TouchStatus touchStatus;
			boolean isMoreOpen;
			PageContainer pageContainer;
			int action = event.getAction();
			HtmlWebView webView = (HtmlWebView)findFocus();
			
			if (webView != null){
				jsInterface = webView.getJsInterface();
			}
			else{
				jsInterface = null;
			}
			
			if (action == MotionEvent.ACTION_DOWN) {
				isActionDown = true;
			}
			else{
				isActionDown = false;
			}
			
			// A down starts a gesture: the script's touch status, the start point, both flags and
			// the touch time are reset.
			if (isActionDown) {
				if (jsInterface != null)
					jsInterface.clearTouchStatus();
				lastDownPoint = new PointF(event.getX(), event.getY());
				pageEndPending = true;
				scrollCheckPending = true;
				lastTouchTime = System.currentTimeMillis();
				if (gestureDetector != null) {
					gestureDetector.onTouchEvent(event);
				}
				return super.onInterceptTouchEvent(event);
			}
			
			if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
				lastDownPoint = null;
				pageEndPending = false;
			}
			else if (action == MotionEvent.ACTION_MOVE){
				if ((scrollCheckPending) && (event.getPointerCount() == 2)) {
					scrollCheckPending = false;
					drawer = ((PageContentActivity)getContext()).getDrawer();
					if (drawer != null) {
						drawer.closeDrawer();
					}
				}
				
				// The script is already moving its content, so the page keeps the whole drag.
				if ((jsInterface != null) && (jsInterface.isPageContentMove())){
					return false;
				}
				
				// A move counts as horizontal when the x distance from the down point beats the y
				// distance, e.g. 30 right and 10 down.
				isHorizontalMove = Math.abs(event.getX() - lastDownPoint.x) > Math.abs(event.getY() - lastDownPoint.y);
				
				if (webView != null) {
					isMoreOpen = (pageContainer = (PageContainer)webView.getParent()).isMoreOpen();
					// With the more panel open, a horizontal drag goes to the container first.
					if ((isHorizontalMove) && (isMoreOpen) && (pageContainer.handleScroll((int)(event.getX() - lastDownPoint.x)))){
						return false;
					}
				}
				else{
					pageContainer = null;
					isMoreOpen = false;
				}
				
				if (hasFocus()){
					touchStatus = ((HtmlWebView)findFocus()).getJsInterface().getTouchStatus();
				}
				else{
					touchStatus = null;
				}
				
				if ((jsInterface != null) && (touchStatus != null)){
					if (touchStatus.isHorizontal) {
						// Horizontally scrolling content keeps a sideways drag toward a side not
						// yet at its edge, e.g. dragging right while the content is not at its
						// left edge.
						if ((isHorizontalMove) && (((!(touchStatus.left)) && (event.getX() > lastDownPoint.x)) || ((!(touchStatus.right)) && (event.getX() < lastDownPoint.x)))) {
							jsInterface.setPageContentMove(true);
							return false;
						}
					}
					else if ((!isHorizontalMove) && ((!(touchStatus.top)) || (event.getY() < lastDownPoint.y))) {
						// Vertically, the content keeps an up-down drag unless it sits at its top
						// and the finger is not moving up.
						jsInterface.setPageContentMove(true);
						return false;
					}
					jsInterface.setViewPagerStay(false);
				}
				
				if ((pageContainer != null) && (isHorizontalMove) && (!(isMoreOpen)) && pageContainer.handleScroll((int)(event.getX() - lastDownPoint.x))){
					return false;
				}
				
				HtmlLoader loader;
				// Once per gesture, a leftward drag while getCurrentItem() is at or past the last index
				// reports the last page, e.g. with 10 pages that is when it is 9 or more.
				if ((pageEndPending) && (lastDownPoint.x > event.getX()) && ((loader = (HtmlLoader)loaderRef.get()) != null) &&
						(getCurrentItem() >= loader.getPageCount() - 1)) {
						pageEndPending = false;
						
						HtmlViewerCallbacks callbacks;
						if ((callbacks = loader.getCallbacks()) != null) {
							callbacks.onReachLastPage();
						}
					
				}

			}
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(event);
			}
			// The script's stay flag keeps the pager from turning the page.
			if ((jsInterface != null) && (jsInterface.isViewPagerStay())){
				return false;
			}
			return super.onInterceptTouchEvent(event);
		}
		else {
			return false;
		}
	}
	
}
