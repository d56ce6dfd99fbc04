/*
 * Reader screen for an issue's page images: a ContentGallery of pages, a horizontal strip of
 * numbered thumbnails with a BorderView indicator, and toolbar buttons for chapters, comments,
 * sharing, text, bookmarks and download. onCreate takes the ImageLoader from the intent, creates
 * the per-position caches, and builds the thumbnails and the gallery adapter. onItemSelected then
 * turns each gallery position into a page number, moves the indicator, scrolls the strip and
 * reports time spent on the page left. The loader, start page and current and previous positions
 * are static, so helper classes read them through static methods. onDestroy recycles bitmaps
 * before setting finishing, after which recyclePage and the range checks stop acting.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.activity.BaseActivity;
import cn.brarolor.publisher.common.loader.ImageLoader;
import cn.brarolor.publisher.common.pojo.Content;
import cn.brarolor.publisher.common.pojo.Issue;
import cn.brarolor.publisher.common.resource.ActionType;
import cn.brarolor.publisher.common.resource.BitmapUtil;
import cn.brarolor.publisher.common.resource.CurrentIssueHolder;
import cn.brarolor.publisher.common.resource.HttpUtil;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.common.vo.LoadState;
import cn.brarolor.publisher.module.imageviewer.ImageViewerConstants;
import cn.brarolor.publisher.module.imageviewer.ImageViewerIds;
import cn.brarolor.publisher.module.imageviewer.ImageViewerLayouts;
import cn.brarolor.publisher.module.imageviewer.ImageViewerStrings;
import cn.brarolor.publisher.module.imageviewer.command.ShowIssueContentHandler;
import cn.brarolor.publisher.module.imageviewer.pool.ThreadPool;
import cn.brarolor.publisher.module.imageviewer.component.BorderView;
import cn.brarolor.publisher.module.imageviewer.component.ContentGallery;
import cn.brarolor.publisher.module.imageviewer.component.GalleryAdapter;
import cn.brarolor.publisher.module.imageviewer.component.PageItemView;
import cn.brarolor.publisher.module.imageviewer.component.ThumbnailHorizontalScrollView;
import cn.brarolor.publisher.module.imageviewer.component.ThumbnailImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IssueContentActivity extends BaseActivity implements OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Time of the previous gallery selection in milliseconds. 0 means nothing has been timed yet,
	 * so the next selection only starts the clock.
	 */
	private long lastPageTime;

	/**
	 * Both are -1 until the first selection, and the range checks measure distance from
	 * currentPosition.
	 */
	public static int currentPosition = -1;
	public static int previousPosition = -1;

	public Runnable chromeToggleTask;
	/**
	 * Maps a button view id to whether it may act; a missing id reads as false. onClick clears the
	 * entry before acting, and the share, comment, bookmark and chapter paths shown here set it
	 * back to true.
	 */
	public volatile SparseBooleanArray enabledButtons;
	public ActivityMessageHandler messageHandler;

	/**
	 * Set from the intent in onCreate and nulled in onDestroy when the issue had pages.
	 */
	static ImageLoader imageLoader;
	/**
	 * Page number of the current selection. It is seeded from the issue's saved page or the
	 * loader, rewritten on every selection, and reset to 0 in onDestroy.
	 */
	static int startPage;

	GalleryAdapter galleryAdapter;
	ContentGallery gallery;
	List contents;

	/**
	 * Set in onDestroy after pages are recycled; once true, recyclePage does nothing and both
	 * range checks return false.
	 */
	volatile boolean finishing;

	int issueId;
	String pageText;
	Issue issue;
	private boolean partReadMode;
	private View selectedThumb;

	/**
	 * Ads, bitmaps and loaded flags are keyed by gallery position and cleared together by
	 * recyclePage. All five arrays are created in onCreate and nulled in onDestroy.
	 */
	SparseArray pageAds;
	SparseArray pageBitmaps;
	SparseBooleanArray loadedPages;
	SparseBooleanArray loadingThumbnails;
	SparseBooleanArray loadingPages;

	private ThumbnailHorizontalScrollView thumbnailScroll;
	private LinearLayout thumbnailContainer;
	private AlertDialog.Builder chapterDialog;
	private ViewGroup galleryContainer;
	private BorderView indicator;
	private RelativeLayout.LayoutParams indicatorParams;
	View footerView;
	private BaseCenterControl controlCenter;

	Runnable chapterDialogTask = new ChapterDialogRunnable(this);
	Runnable wordReaderTask = new WordReaderLauncher(this);

	public IssueContentActivity() {
		lastPageTime = 0L;
		chromeToggleTask = new ChromeVisibilityToggler(this);
	}

	private DialogInterface.OnClickListener chapterClickListener = new PageSelectListener(this);

	/**
	 * Draws an issue cover at the given bitmap's width and height, passing showTitle to
	 * BitmapUtil. A null bitmap gives null.
	 */
	static Bitmap createPageBitmap(IssueContentActivity activity, Bitmap bitmap, boolean showTitle) {
		return bitmap == null ? null
				: BitmapUtil.createIssueCover(activity.issue, bitmap.getWidth(), bitmap.getHeight(), ImageViewerConstants.pageBackground, showTitle);
	}

	// true while the activity is alive and the position lies within PageRange.secondary of the current one
	static boolean isInSecondaryRange(IssueContentActivity activity, int position) {
		return !activity.finishing && position <= currentPosition + PageRange.secondary && position >= currentPosition - PageRange.secondary;
	}

	// true while the activity is alive and the position lies within PageRange.primary of the current one
	static boolean isInPrimaryRange(IssueContentActivity activity, int position) {
		return !activity.finishing && position <= currentPosition + PageRange.primary && position >= currentPosition - PageRange.primary;
	}

	/**
	 * Removes the bitmap from the cache before recycling it, so getPageBitmap cannot return a
	 * recycled bitmap. It also drops the position's ads and loaded flag.
	 */
	final void recyclePage(int position) {
		if (!finishing) {
			Bitmap bm = getPageBitmap(position);
			pageBitmaps.delete(position);
			if (bm != null) {
				bm.recycle();
			}
			pageAds.delete(position);
			loadedPages.delete(position);
		}
	}

	/**
	 * Position 0 is page 1 in both modes. In double-page mode a later position returns the first
	 * page of its pair, so position 3 gives page 6 (pages 6 and 7). In single mode position 3
	 * gives page 4.
	 */
	private static int positionToPage(int position) {
		int page;
		if (imageLoader.isDoublePage() && position > 0) {
			page = position * 2;
		} else {
			page = position + 1;
		}
		return page;
	}

	/**
	 * Inverse of positionToPage. In double-page mode pages 6 and 7 both give position 3 and page 1
	 * gives 0; in single mode page 4 gives 3.
	 */
	static int pageToPosition(int page) {
		int position;
		if (imageLoader.isDoublePage()) {
			position = page / 2;
		} else {
			position = page - 1;
		}
		return position;
	}

	public static boolean isDoublePage() {
		return imageLoader.isDoublePage();
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * Looks the page view up by using currentPosition as a view id; a missing view counts as not
	 * ready.
	 */
	private boolean isCurrentViewReady() {
		PageItemView itemView = (PageItemView) gallery.findViewById(currentPosition);
		if (itemView == null) {
			return false;
		} else {
			return itemView.isReady();
		}
	}

	/**
	 * Builds one entry per page: a vertical layout holding a page-number label above a
	 * ThumbnailImageView whose view id is the page number. onItemSelected,
	 * updateThumbnailHighlight and onDestroy later find thumbnails by that id. The BorderView
	 * indicator is added to the gallery container here.
	 */
	private void initThumbnails() {
		thumbnailContainer = (LinearLayout) findViewById(ImageViewerIds.thumbnailContainer);
		OnClickListener thumbnailClickListener = new ThumbnailClickListener(this);

		thumbnailScroll = (ThumbnailHorizontalScrollView) findViewById(ImageViewerIds.thumbnailScroll);
		((RelativeLayout.LayoutParams) thumbnailScroll.getLayoutParams()).topMargin = 4;

		galleryContainer = (ViewGroup) findViewById(ImageViewerIds.galleryContainer);

		indicator = new BorderView(this);

		int pad = ThumbnailHorizontalScrollView.thumbPadding;
		// Starts two thumbnails wide plus an 8 px border (248 for width 120); onItemSelected
		// narrows it to one thumbnail when a page shows alone.
		indicatorParams = new RelativeLayout.LayoutParams(ThumbnailHorizontalScrollView.thumbWidth * 2 + 8, ThumbnailHorizontalScrollView.thumbHeight + 8);
		indicatorParams.topMargin = pad;
		indicator.setLayoutParams(indicatorParams);

		galleryContainer.addView(indicator);

		LinearLayout.LayoutParams firstThumbParams = new LinearLayout.LayoutParams(ThumbnailHorizontalScrollView.thumbWidth, ThumbnailHorizontalScrollView.thumbHeight + pad);

		firstThumbParams.leftMargin = 20;
		firstThumbParams.rightMargin = 0;

		LinearLayout.LayoutParams nextThumbParams = new LinearLayout.LayoutParams(ThumbnailHorizontalScrollView.thumbWidth, ThumbnailHorizontalScrollView.thumbHeight + pad);
		nextThumbParams.leftMargin = 0;
		nextThumbParams.rightMargin = 0;

		// The label is pad tall, so in compact mode, with padding 0, it has zero height.
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, pad);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ThumbnailHorizontalScrollView.thumbWidth, ThumbnailHorizontalScrollView.thumbHeight);

		for (int page = 1; page <= imageLoader.getPageCount(); page++) {
			LinearLayout thumbContainer = new LinearLayout(this);
			thumbContainer.setOrientation(LinearLayout.VERTICAL);
			// In double-page mode even pages start a spread and get the 20 px gap, while odd
			// pages, page 1 included, sit flush. In single mode every thumbnail gets the gap.
			boolean first = page % 2 == 0 || !imageLoader.isDoublePage();
			thumbContainer.setLayoutParams(first ? firstThumbParams : nextThumbParams);

			TextView textView = new TextView(this);
			textView.setLayoutParams(textParams);
			textView.setGravity(Gravity.CENTER);
			textView.setText(String.valueOf(page));

			thumbContainer.addView(textView);

			ThumbnailImageView imageView = new ThumbnailImageView(this, thumbnailScroll);
			imageView.setId(page);
			imageView.setLayoutParams(imageParams);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setClickable(true);
			imageView.setOnClickListener(thumbnailClickListener);

			thumbContainer.addView(imageView);
			thumbnailContainer.addView(thumbContainer);
		}
	}

	/**
	 * Views that are absent are skipped. In part-read mode each button is hidden after its
	 * listener is set.
	 */
	private void bindClickListeners() {
		int[] buttonIds = new int[] {
				ImageViewerIds.chapterButton, ImageViewerIds.commentButton,
				ImageViewerIds.shareButton, ImageViewerIds.textButton,
				ImageViewerIds.bookmarkButton, ImageViewerIds.downloadButton };
		
		for (int id : buttonIds) {
			View view = findViewById(id);
			if (view != null) {
				view.setOnClickListener(this);
				if (partReadMode) {
					view.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * With no contents it shows a no-network message, or a load-failed message when the network is
	 * up. Otherwise each content is listed as its page number, a tab and its title, with item 0
	 * preselected, and the builder is cached so later chapter clicks reshow it. Both paths
	 * re-enable the chapter button.
	 */
	final void showChapterDialog() {
		if (contents == null || contents.isEmpty()) {
			int message = ImageViewerStrings.noNetwork;
			if (UiUtil.isNetworkConnected(this)) {
				message = ImageViewerStrings.loadFailed;
			}
			UiUtil.showMessageRes(this, message);
			enabledButtons.put(ImageViewerIds.chapterButton, true);
			return;
		}

		String[] chapters = new String[contents.size()];
		for (int i = 0; i < chapters.length; i++) {
			chapters[i] = ((Content) contents.get(i)).getPageNo() + "\t" + ((Content) contents.get(i)).getTitle();
		}

		chapterDialog = new AlertDialog.Builder(this);
		chapterDialog.setTitle(ImageViewerStrings.chapterTitle);
		chapterDialog.setSingleChoiceItems(chapters, 0, chapterClickListener);
		chapterDialog.show();
		enabledButtons.put(ImageViewerIds.chapterButton, true);
	}

	@Override
	protected final int getTopBarBackground() {
		return ImageViewerConstants.topBarBackground;
	}

	@Override
	protected final int getBottomBarBackground() {
		return -1;
	}

	@Override
	protected final int getContentBackground() {
		return ImageViewerConstants.contentBackground;
	}

	/**
	 * Returns a new empty list when nothing is cached, so callers never get null; that list is not
	 * stored.
	 */
	public final List getPageAds(int position) {
		List list = (List) pageAds.get(position);
		if (list == null) {
			list = new ArrayList();
		}
		return list;
	}

	/**
	 * Null after onDestroy or when the position has no cached bitmap.
	 */
	public final Bitmap getPageBitmap(int position) {
		return pageBitmaps == null ? null : ((Bitmap) pageBitmaps.get(position));
	}

	/**
	 * Null only while loadedPages is null (before onCreate or after onDestroy); otherwise false for
	 * a missing or false entry.
	 */
	public final Boolean isPageLoaded(int position) {
		Boolean flag;
		if (loadedPages == null) {
			flag = null;
		} else {
			flag = loadedPages.get(position);
			if (flag == null || !flag.booleanValue()) {
				flag = false;
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Shows or hides the footer and the container holding the indicator together.
	 */
	public final void setChromeVisibility(int visibility) {
		footerView.setVisibility(visibility);
		galleryContainer.setVisibility(visibility);
	}

	/**
	 * Aligns the indicator with the selected thumbnail's container, less the strip's scroll and 4
	 * px so the 8 px wider border is centred. For example, container left 500 and scroll 300 give
	 * margin 196. When the scroll view reports an index change, every thumbnail is asked to load
	 * if nearby.
	 */
	public final void updateThumbnailHighlight() {
		if (selectedThumb != null) {
			indicatorParams.leftMargin = ((View) selectedThumb.getParent()).getLeft() - thumbnailScroll.getScrollX() - 4;
			indicator.setLayoutParams(indicatorParams);
		}

		if (thumbnailScroll.isIndexChanged()) {
			for (int i = 1; i <= imageLoader.getPageCount(); i++) {
				ThumbnailImageView imageView = (ThumbnailImageView) thumbnailContainer.findViewById(i);
				if (imageView != null) {
					imageView.loadIfNearby();
				}
			}
		}
	}

	/**
	 * Ignores a button whose flag is false and clears the flag before acting, so repeated taps do
	 * nothing until the action re-enables it. Text and download start work without re-enabling the
	 * button here.
	 */
	public void onClick(View view) {
		int id = view.getId();
		if (!enabledButtons.get(id)) {
			return;
		} else {
			enabledButtons.put(id, false);
			if (id == ImageViewerIds.shareButton || id == ImageViewerIds.commentButton || id == ImageViewerIds.bookmarkButton) {
				LoadState state = new LoadState(this, issue);
				// Reports startPage, plus one while the current view is not ready, capped at the
				// page count. With 40 pages, startPage 40 and no ready view, 41 is cut back to 40.
				int page = startPage;
				if (!isCurrentViewReady()) {
					page++;
				}
				page = Math.min(page, imageLoader.getPageCount());
				state.setProgress(page);
				state.setLoaded(isCurrentViewReady());
				// Share uses the Weibo note, or the dialog note when isBrarolorEnjoy is true;
				// comment and bookmark replace it.
				String note = "note_weibo_share";
				if (BrarolorApp.isBrarolorEnjoy()) {
					note = "note_show_share_dialog";
				}
				if (id == ImageViewerIds.commentButton) {
					note = "note_show_comments";
				}
				if (id == ImageViewerIds.bookmarkButton) {
					note = "note_add_book_mark";
				}
				controlCenter.sendNotification(note, state);
				enabledButtons.put(id, true);
			} else if (id == ImageViewerIds.chapterButton) {
				if (chapterDialog != null) {
					chapterDialog.show();
					enabledButtons.put(ImageViewerIds.chapterButton, true);
				} else {
					// Null means contents were never fetched. An empty list goes to
					// showChapterDialog, which reports the failure.
					if (contents == null) {
						(new ContentLoaderThread(this)).start();
					} else {
						showChapterDialog();
					}
				}
			} else if (id == ImageViewerIds.textButton) {
				(new TextPageLoaderThread(this)).start();
			} else if (id == ImageViewerIds.downloadButton) {
				imageLoader.downloadPage(messageHandler, currentPosition);
			}
		}
	}

	/**
	 * The image_loader extra is dereferenced without a null check. The layout is set before any
	 * view lookup, and every cache and button flag exists before the adapter is attached and
	 * listeners are bound.
	 */
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Intent intent = getIntent();
		partReadMode = intent.getBooleanExtra("part_read_mode", false);
		imageLoader = (ImageLoader) intent.getParcelableExtra("image_loader");

		setContentView(BrarolorApp.isBrarolorEnjoy() ? ImageViewerLayouts.readerEnjoyLayout : ImageViewerLayouts.readerLayout);
        
		issue = imageLoader.getIssue();
		CurrentIssueHolder.setCurrentIssue(issue);
		if (issue != null) {
			startPage = issue.getCurPage();
			issueId = issue.getId();
		} else {
			startPage = imageLoader.getStartPage();
		}

		controlCenter = BaseCenterControl.getInstance();

		finishing = false;
		loadingThumbnails = new SparseBooleanArray();
		loadingPages = new SparseBooleanArray();
		pageAds = new SparseArray();
		pageBitmaps = new SparseArray();
		loadedPages = new SparseBooleanArray();
		enabledButtons = new SparseBooleanArray();

		int buttonIds[] = new int[] {
				ImageViewerIds.chapterButton, ImageViewerIds.commentButton,
				ImageViewerIds.shareButton, ImageViewerIds.textButton,
				ImageViewerIds.bookmarkButton, ImageViewerIds.downloadButton };
		
		for (int i = 0; i < buttonIds.length; i++) {
			enabledButtons.put(buttonIds[i], true);
		}

		// Buttons are hidden when there is no issue or the application is not a BrarolorApp, but
		// their enabled flags stay true.
		if (issue == null || !(getApplication() instanceof BrarolorApp)) {
			for (int i = 0; i < buttonIds.length; i++) {
				View view = findViewById(buttonIds[i]);
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}
		}

		boolean compact = imageLoader.isCompact();
		// These static sizes must be set before initThumbnails reads them. Compact mode gives
		// 100x100 thumbnails with no padding; otherwise they are 120x160 with 30 px padding.
		ThumbnailHorizontalScrollView.thumbWidth = compact ? 100 : 120;
		ThumbnailHorizontalScrollView.thumbHeight = !compact ? 160 : 100;
		ThumbnailHorizontalScrollView.thumbPadding = compact ? 0 : 30;

		messageHandler = new ActivityMessageHandler(this);
		gallery = (ContentGallery) findViewById(ImageViewerIds.gallery);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);

		if (issue != null && BrarolorApp.deviceIdMissing) {
			setTitle(issue.getPublicationName() + " ( " + issue.getIssueNumber() + " )");
		}

		// With zero pages neither thumbnails nor the adapter are set up.
		if (imageLoader.getPageCount() > 0) {
			initThumbnails();

			try {
				galleryAdapter = new GalleryAdapter(this);
				gallery.setAdapter(galleryAdapter);
				gallery.setOnItemSelectedListener(this);
				gallery.setSelection(pageToPosition(startPage));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		footerView = findViewById(ImageViewerIds.footer);
		bindClickListeners();

		UiUtil.dismissProgress();
	}

	/**
	 * Recycles each position while finishing is still false, because recyclePage does nothing once
	 * it is set. It then recycles and removes the thumbnails, nulls references, clears the thread
	 * pool, sends the exit notification and resets ShowIssueContentHandler.
	 */
	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; galleryAdapter != null && i < galleryAdapter.getCount(); i++) {
			recyclePage(i);
		}

		startPage = 0;
		finishing = true;
		if (imageLoader != null && imageLoader.getPageCount() > 0) {
			for (int i = 1; i <= imageLoader.getPageCount(); i++) {
				ThumbnailImageView imageView = (ThumbnailImageView) thumbnailContainer.findViewById(i);
				if (imageView != null) {
					imageView.recycle();
					thumbnailContainer.removeView(imageView);
				}
			}

			thumbnailContainer = null;
			thumbnailScroll = null;
			// Only nulled when pages existed; with zero pages the static loader reference stays
			// set.
			imageLoader = null;
		}

		issue = null;
		ThreadPool.clear();
		chapterDialog = null;
		messageHandler = null;
		enabledButtons = null;
		pageBitmaps = null;
		pageAds = null;
		loadedPages = null;
		loadingThumbnails = null;
		loadingPages = null;
		((ViewGroup) gallery.getParent()).removeAllViews();
		gallery.setAdapter(null);
		gallery = null;
		galleryAdapter = null;
		controlCenter.sendNotification("note_show_issue_read_exit");
		controlCenter = null;
		ShowIssueContentHandler.resetShowing();
	}

	/**
	 * Shifts current to previous, sends the position to messageHandler as message 0, resizes and
	 * places the indicator, scrolls the strip, then logs viewing time for the page left.
	 */
	public void onItemSelected(AdapterView parent, View selectView, int position, long id) {
		// startPage holds the position's page number; 0 is raised to 1 only for the thumbnail lookup
		// below.
		int tmpStartPage = positionToPage(position);
		startPage = tmpStartPage;

		previousPosition = currentPosition;
		currentPosition = position;

		UiUtil.sendArg(messageHandler, 0, position);

		if (tmpStartPage == 0) {
			tmpStartPage = 1;
		}

		// One thumbnail wide for page 1, for the last page when the page count is even, or always
		// in single mode. With 20 pages, page 20 stands alone; with 21 pages the last position
		// shows pages 20 and 21.
		boolean singleThumb = tmpStartPage == 1;
		boolean isLast = tmpStartPage == imageLoader.getPageCount();

		singleThumb = singleThumb ? true : (imageLoader.getPageCount() % 2 == 0 && isLast);
		singleThumb = singleThumb ? true : !imageLoader.isDoublePage();

		indicatorParams.width = (singleThumb ? 1 : 2) * ThumbnailHorizontalScrollView.thumbWidth + 8;
		indicator.setLayoutParams(indicatorParams);

		selectedThumb = thumbnailContainer.findViewById(tmpStartPage);
		if (selectedThumb != null) {
			// Scrolls so the container's right edge sits at screen centre. A right edge of 1500 on
			// a 720 px display gives scroll x 1140.
			int x = ((View) selectedThumb.getParent()).getRight() - BrarolorApp.displayMetrics.widthPixels / 2;
			thumbnailScroll.smoothScrollTo(x, 0);
		}

		if (issue == null) {
			return;
		}

		// The first timed selection only starts the clock, so no report covers the opening page.
		if (lastPageTime == 0L) {
			lastPageTime = System.currentTimeMillis();
			return;
		}

		long retention = System.currentTimeMillis() - lastPageTime;
		lastPageTime = System.currentTimeMillis();
		// Selections under 500 ms apart are not reported but still restart the timer, so fast
		// swipes send nothing. The page reported comes from previousPosition, and in double-page
		// mode a second request follows for the next page number, for example pages 6 and 7 for
		// position 3.
		if (retention >= 500L) {
			Map params = new HashMap();
			params.put("publicationId", issue.getPublicationId());
			params.put("issueid", issueId);
			params.put("ispv", 1);

			int pageno = positionToPage(previousPosition);
			params.put("pageno", pageno);
			params.put("retention", retention);
			HttpUtil.requestAsync(ActionType.ACTION_90, params);

			if (imageLoader.isDoublePage()) {
				pageno++;
				params.put("pageno", pageno);
				HttpUtil.requestAsync(ActionType.ACTION_90, params);
			}
		}
	}

	public void onNothingSelected(AdapterView adapterview) {
	}

}
