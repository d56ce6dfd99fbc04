/*
 * Bridges page JavaScript and the native reader for one HtmlWebView. Script calls arrive off the
 * UI thread, so work on views is posted to the web view, the pager or the activity.
 * pageLoadFinished leads to processPageFinish, which marks the view and its container ready, plays
 * or pauses media depending on whether the page is the pager's current item, and loads the page
 * scripts. downloadImages queues one PageTask per image plus a trailing marker task. touchScroll
 * and move record touch state that native code reads through the getters and resets with
 * clearTouchStatus.
 */
package cn.brarolor.publisher.module.htmlviewer.jsinterface;

import android.support.v4.view.ViewPager;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.component.MySlidingDrawer;
import cn.brarolor.publisher.common.download.PageCallback;
import cn.brarolor.publisher.common.download.PageLoadManager;
import cn.brarolor.publisher.common.download.PageTask;
import cn.brarolor.publisher.common.loader.HtmlLoader;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.module.htmlviewer.activity.PageContentActivity;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlViewPager;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlWebView;
import cn.brarolor.publisher.module.htmlviewer.component.pagecontainer.PageContainer;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class BrarolorJsInterface {

	/**
	 * Delay in milliseconds before PlayThread sends the play or pause command; it is used only
	 * when loadMediaSrc returned a non-empty script.
	 */
	private static final int SCRIPT_DELAY = 200;

	/**
	 * Weak reference to the PageContentActivity; the script methods that need the activity return
	 * early once it has been collected.
	 */
	private WeakReference reference;

	/**
	 * Callback shared by every image task from downloadImages; it passes the part of the task url
	 * starting at "imgs/" to loadImageZip, e.g. a url ending in "p3/imgs/a.zip" gives
	 * "imgs/a.zip".
	 */
	PageCallback onTaskCompleted = new PageCallback() {
		
		@Override
		public void onCompleted(PageTask task) {
			if (webView != null) {
                String imagePath = task.url.substring(task.url.indexOf("imgs/"));
				webView.loadImageZip(imagePath);
			}
		}
	};

	/**
	 * Last scroll direction reported by touchScroll; null before the first report and after
	 * clearTouchStatus.
	 */
	private TouchStatus touchStatus;
	private boolean pageContentMove;
	/**
	 * Set by move() to whether a touchScroll was recorded before it, and writable from native code
	 * through setViewPagerStay.
	 */
	private boolean viewPagerStay;

	HtmlWebView webView;

	public BrarolorJsInterface(HtmlWebView webView, PageContentActivity activity) {
		this.webView = webView;
		this.reference = new WeakReference(activity);
	}

	/**
	 * Runs on the UI thread once pageLoadFinished posts it. The view's id serves as its page
	 * index, both for finding the page directory and for comparing with the pager's current item.
	 */
	final void processPageFinish(WebView webView) {
		
		final HtmlWebView view = (HtmlWebView) webView;
		
		view.markReady();
		
		view.computeScroll();
		
		int page = view.getId();
		boolean playAudio = false;
		HtmlLoader loader = (HtmlLoader) view.getTag();
		String mediaScript = "";
		if (loader != null) {
			// Whether the page directory has a videos folder is passed to loadMediaSrc; the script
			// it returns decides below how the play command is sent.
			boolean video = FileUtil.fileExists(
					loader.getPageDirectory(page) + "/videos", null);
			mediaScript = view.loadMediaSrc(loader, video);
			HtmlLoader.onPageLoaded();
		}

		final String command;
		
		ViewParent parent = webView.getParent();
		
		// The direct parent is kept when it is a PageContainer so it can be marked ready later,
		// while the loop walks further up to the nearest ViewPager.
		PageContainer container = null;
		if (parent != null && parent instanceof PageContainer) {
			container = (PageContainer) parent;
		}
		while (parent != null && !(parent instanceof ViewPager)) {
			parent = parent.getParent();
		}

		if (parent != null && parent instanceof ViewPager) {
			int currentItem = ((ViewPager) parent).getCurrentItem();
			// Only the page the pager is showing plays: a view with id 3 plays when the current
			// item is 3 and pauses otherwise, and it also pauses when no ViewPager ancestor
			// exists.
			if (currentItem == page) {
				playAudio = true;
			}
		}

		if (playAudio) {
			command = "play";
		} else {
			command = "pause";
		}
		
		// With no media script the command is scheduled at once; otherwise a PlayThread sends it
		// after SCRIPT_DELAY ms.
		if ("".equals(mediaScript)) {
			view.scheduleMediaPlay(command);
		} else {
			new PlayThread(view, command, SCRIPT_DELAY).start();
		}
	
		if (container != null) {
			container.markReady();
		}
		
		view.loadPageScripts();
	}

	/**
	 * Moves the pager to dest; the move is posted to the pager because the script thread must not
	 * touch the view directly.
	 */
	@JavascriptInterface
	public void changePositionTo(int dest) {

		PageContentActivity activity = (PageContentActivity) reference.get();

		if (activity == null) {
			return;
		}

		final HtmlViewPager viewPager = activity.getPager();
		final int toPosition = dest;
		if (viewPager != null) {

			viewPager.post(new Runnable() {

				@Override
				public void run() {
					if (viewPager != null) {
						viewPager.moveToPosition(toPosition);
					}
				}
			});

		}

	}

	/**
	 * Resets what touchScroll recorded and the content-move flag; viewPagerStay is left unchanged.
	 */
	public void clearTouchStatus() {
		touchStatus = null;
		pageContentMove = false;
	}

	@JavascriptInterface
	public void collectAnEgg(int page) {

		PageContentActivity activity = (PageContentActivity) reference.get();

		if (activity == null) {
			return;
		}

		HtmlLoader loader = activity.getLoader();
		HtmlViewPager viewPager = activity.getPager();
		// The egg is counted on the pager and in HtmlLoader only when the activity has both a
		// loader and a pager; otherwise the call does nothing.
		if (loader != null && viewPager != null) {
			viewPager.onEggCollected();
			HtmlLoader.onEggCollected();
		}
	}

	@JavascriptInterface
	public void downloadImages(String[] data) {
		// Nothing is queued for a null or empty array or when no web view is set.
		int size = data == null ? 0 : data.length;
		if (this.webView == null || data == null || size <= 0) {
			return;
		}
		
		PageTask task;
		
		String name = null;
		LinkedList tasks = new LinkedList();
		for (int i = 0; i < size; i++) {
			name = data[i];
			// Names with a ".." path segment, such as "a/../b.png", are skipped and get no task.
			if (name != null && hasParentSegment(name)) {
				continue;
			}
			task = new PageTask();
			// Each image is fetched from the page name plus the image name and stored under the
			// base directory plus the same name, tagged with this view's page index.
			task.url = webView.getPageName() + name;
			task.dirPath = webView.getBaseDir() + name;
			task.callback = onTaskCompleted;
			task.pageIndex = webView.getId();
			tasks.add(task);
		}

		// final task marks the end of the image downloads for this page
		task = new PageTask();
		// The marker task has no url and is flagged cached; it is added after all image tasks in
		// the same batch, and its callback ends the image load only while the view is not
		// destroyed.
		task.cached = true;
		task.pageIndex = webView.getId();
		task.callback = new PageCallback() {

			@Override
			public void onCompleted(PageTask task) {
				if (webView != null && !webView.isDestroyed()) {
					webView.endImageLoad();
				}
			}
		};
		tasks.add(task);
		PageLoadManager.getInstance().addTasks(tasks);
	}

	private static boolean hasParentSegment(String name) {
		// Splits on both forward and back slashes, so "img\..\x.png" is caught as well as
		// "img/../x.png".
		String[] segments = name.split("[/\\\\]");
		for (String segment : segments) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}

	public TouchStatus getTouchStatus() {
		return touchStatus;
	}

	public boolean isPageContentMove() {
		return pageContentMove;
	}

	public boolean isViewPagerStay() {
		return viewPagerStay;
	}

	@JavascriptInterface
	public void move() {

		if (BrarolorApp.debugMode) {
			System.out.println("js called move()");
		}

		// Becomes true only when touchScroll has recorded a direction since the last
		// clearTouchStatus.
		viewPagerStay = touchStatus != null;

	}

	@JavascriptInterface
	public void pageLoadFinished() {

		// Nothing is posted for a missing or destroyed view.
		if (webView != null && !webView.isDestroyed()) {

			// post to the UI thread
			webView.post(new Runnable() {

				@Override
				public void run() {
					processPageFinish(webView);
				}
			});

		}
	}

	public void setPageContentMove(boolean moving) {
		pageContentMove = moving;
	}

	public void setViewPagerStay(boolean stay) {
		viewPagerStay = stay;
	}

	@JavascriptInterface
	public void touchScroll(int orientation, int delta) {
		if (BrarolorApp.debugMode) {
			System.out.println("js called touchScroll"
					+ "==========time="
					+ (System.currentTimeMillis() - HtmlViewPager.lastTouchTime));
		}

		// Each call replaces the previous status. A positive orientation means horizontal and the
		// sign of delta picks the side, e.g. orientation 1 with delta -5 sets left, while delta 0
		// leaves all four sides false.
		touchStatus = new TouchStatus();
		touchStatus.isHorizontal = orientation > 0;
		if (touchStatus.isHorizontal) {
			touchStatus.left = delta < 0;
			touchStatus.right = delta > 0;
		} else {
			touchStatus.top = delta < 0;
			touchStatus.bottom = delta > 0;
		}
	}

	@JavascriptInterface
	public void touchTitle() {

		PageContentActivity activity = (PageContentActivity) reference.get();
		// Returns when the activity is gone or finishing; otherwise the drawer toggle runs on the
		// UI thread.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MySlidingDrawer drawer = activity.getDrawer();
				if (drawer != null) {
					drawer.toggleDrawer();
				}
			}
		});
	}

	/** Direction of the last touch scroll reported by the page script. */
	public class TouchStatus {
		public boolean bottom;
		public boolean isHorizontal;
		public boolean left;
		public boolean right;
		public boolean top;
	}

	/**
	 * Sleeps for delay ms and then posts the media command to the web view. The destroyed check is
	 * made before posting and again on the UI thread, since the view can be destroyed in between;
	 * an interrupt only cuts the sleep short.
	 */
	class PlayThread extends Thread {

		HtmlWebView webView;
		String option;
		long delay;

		public PlayThread(HtmlWebView webView, String option, long delay) {
			this.webView = webView;
			this.option = option;
			this.delay = delay;
		}

		@Override
		public void run() {
			if (delay > 0) {
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (!webView.isDestroyed()) {
				webView.post(new Runnable() {

					@Override
					public void run() {
						if (!webView.isDestroyed()) {
							webView.scheduleMediaPlay(option);
						}
					}
				});
			}
		}
	}

}
