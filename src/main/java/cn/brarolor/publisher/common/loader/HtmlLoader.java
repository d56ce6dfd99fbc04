/*
 * Gives the viewer its pages through final methods that forward to overridable hooks with
 * defaults, so subclasses override loadImage while the viewer calls load. It tracks the page
 * count, the page to reopen on (currentIndex, set by saveLastPage) and the page chosen from the
 * list (selectedPage). A page lives at its folder plus getHtmlName(). getUrl builds a file URL for
 * a page already stored locally. downloadPage fetches a missing page on a worker thread and
 * reports to an HtmlLoadListener.
 */
package cn.brarolor.publisher.common.loader;

import android.content.Context;
import android.content.pm.ActivityInfo;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.component.Attachable;
import cn.brarolor.publisher.common.download.FileHelper;
import cn.brarolor.publisher.common.pojo.BaseParcelable;
import cn.brarolor.publisher.common.pojo.Issue;
import cn.brarolor.publisher.common.resource.FileUtil;

import java.io.File;

/**
 * Source of the HTML pages shown by PageContentActivity; passed to it as the Parcelable extra
 * "loader". Subclasses supply the pages through the hooks below.
 */
public abstract class HtmlLoader extends BaseParcelable {

	/** Callbacks of the viewer; see PageContentActivity. */
	public interface HtmlViewerCallbacks {
		void onPageChanged();

		void onViewerStart();

		void onViewerStop();

		void onViewerPause();

		void onViewerResume();

		void onReachLastPage();
	}

	protected int contentType;

	protected boolean articleMode;

	/** Page shown when the viewer opens. */
	protected int currentIndex;

	protected int pageCount;

	/** Page the viewer was on when the list was asked for. */
	private int selectedPage;

	protected HtmlViewerCallbacks callbacks;

	// ------------------------------------------------------------------ hooks for subclasses

	public Attachable createImageTask(Context context, GalleryClickListener listener) {
		// By default there is no task, and createBottomBar passes this null on unchanged.
		return null;
	}

	/**
	 * The default does nothing, so the listener is never called unless a subclass overrides this.
	 * Subclasses can use downloadPage, which calls back from a worker thread.
	 */
	public void loadImage(int position, HtmlLoadListener listener) {
	}

	public boolean hasAdvertisement(int position) {
		return false;
	}

	/** Remote folder of a page, ending with "/". */
	public String getImageDirectory(int position) {
		// getPageName returns this value, so by default every page name is empty.
		return "";
	}

	/** Local folder of a page under readerDir, ending with "/". */
	public String getPageDirectory(int position) {
		return "";
	}

	protected void markAsRead(int position) {
	}

	public String getCategoryName() {
		return null;
	}

	// ------------------------------------------------------------------ names the viewer uses

	public final Attachable createBottomBar(Context context, GalleryClickListener listener) {
		// These final wrappers fix the names the viewer calls. Subclasses change behaviour only
		// through the hooks above.
		return createImageTask(context, listener);
	}

	public final void load(int position, HtmlLoadListener listener) {
		loadImage(position, listener);
	}

	public final boolean cannotShare(int position) {
		return hasAdvertisement(position);
	}

	public final String getPageName(int position) {
		return getImageDirectory(position);
	}

	/** The page's HTML file name: main.html on a pad, phone.html on a phone. */
	static String getHtmlName() {
		return BrarolorApp.deviceIdMissing ? "main.html" : "phone.html";
	}

	/** URL of a page already under readerDir. */
	public String getUrl(int position) {
		return "file://" + FileUtil.resolveFile(getPageDirectory(position) + getHtmlName(), null).getAbsolutePath();
	}

	/**
	 * Fetches page {@code page}'s HTML from {@code src + page + "/"} into
	 * {@code dest + page + "/"} on a thread of its own, then hands its file URL to the listener
	 * (null when it could not be had).
	 */
	protected void downloadPage(final HtmlLoadListener listener, String dest, String src, int page) {
		// With dest "r/", src "s/" and page 3, the local path is "r/3/" plus the HTML name and the
		// remote one is "s/3/" plus the same name. File.separator is "/" on Android.
		final String path = dest + page + File.separator + getHtmlName();
		final String url = src + page + File.separator + getHtmlName();
		new Thread() {
			@Override
			public void run() {
				// This runs on the new thread, so the listener is called off the UI thread and
				// must post any view changes itself.
				boolean ok = FileHelper.ensureFileExists(path, null, url, true);
				// The path is resolved again so that the URL carries the absolute location. A
				// failed fetch gives null.
				listener.onHtmlLoaded(ok ? "file://" + FileUtil.resolveFile(path, null).getAbsolutePath() : null);
			}
		}.start();
	}

	public boolean isAsync() {
		return true;
	}

	public Issue getIssue() {
		return null;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getDisplayPageIndex() {
		return currentIndex;
	}

	/** Records the page the reader is on, so it reopens there, and counts it as read. */
	public void saveLastPage(int page) {
		currentIndex = page;
		// Both steps run on every call, so returning to a page calls markAsRead again.
		markAsRead(page);
	}

	public void setSelectedPage(int page) {
		selectedPage = page;
	}

	/**
	 * This is the page chosen from the list, kept apart from currentIndex, which is where reading
	 * stopped.
	 */
	public int getPageIndex() {
		return selectedPage;
	}

	public boolean isHorizontal() {
		return true;
	}

	public int getOrientation() {
		return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	}

	/**
	 * The title is null unless getCategoryName is overridden.
	 */
	public String getTitle() {
		return getCategoryName();
	}

	public boolean showsPageTotal() {
		return true;
	}

	public HtmlViewerCallbacks getCallbacks() {
		return callbacks;
	}

	public boolean isFlingCloseEnabled() {
		return false;
	}

	public boolean isLoadAllowed() {
		return false;
	}

	public boolean isPageLoadAllowed(int position) {
		return false;
	}

	public void refresh() {
	}

	public static void onPageLoaded() {
	}

	public static void onPageDestroyed() {
	}

	public static void onEggCollected() {
	}

	public static void resetLoadState() {
	}
}
