/*
 * Robolectric tests, with native graphics, of the image viewer IssueContentActivity, the word
 * reader, and a reader page's JavaScript bridge for photos, video and audio, with content served
 * by StandInServer. A viewer is opened in one of two ways. readerPage loads article 101 through
 * ArticleLoadThread and moves to its second page, which holds a gallery. openIssue sends
 * note_show_issue_content with an IssuePages loader for a two-page issue. setUp resets the static
 * database handles and touches native graphics on the main thread, and tearDown destroys the
 * viewer, because an open one keeps the next from opening. waitFor and nextStarted are also used
 * by the other test classes.
 */
package cn.brarolor.publisher.module.imageviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.phoenixweekly.htmlviewer.PhoenixWeeklyHtmlViewerActivity;
import cn.brarolor.phoenixweekly.module.main.loader.ArticleLoadThread;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.database.DbHelper;
import cn.brarolor.publisher.common.download.PageImageLoader;
import cn.brarolor.publisher.common.loader.ImageCollectionLoader;
import cn.brarolor.publisher.common.loader.ImageLoader;
import cn.brarolor.publisher.common.pojo.Issue;
import cn.brarolor.publisher.common.vo.IssueReaderState;
import cn.brarolor.publisher.module.htmlviewer.IdRes;
import cn.brarolor.publisher.module.htmlviewer.activity.MediaPlayerActivity;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlViewPager;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlWebView;
import cn.brarolor.publisher.module.htmlviewer.jsinterface.ImageCollectionViewer;
import cn.brarolor.publisher.module.imageviewer.activity.IssueContentActivity;
import cn.brarolor.publisher.module.imageviewer.activity.WordReaderActivity;
import cn.brarolor.publisher.module.imageviewer.component.AdOverlay;
import cn.brarolor.publisher.module.imageviewer.component.PageItemView;
import cn.brarolor.publisher.module.imageviewer.data.ContentDao;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ImageViewerTest {

	/** The page images of the stand-in server's issue 1, as an issue reader would hand them on (the app has no such loader). */
	static class IssuePages extends ImageLoader {
		/**
		 * The page count comes from the issue's totalPages, so openIssue's issue gives 2 pages.
		 */
		IssuePages(Issue issue) {
			this.issue = issue;
			pageCount = issue.getTotalPages();
		}

		/**
		 * pageIndex counts from 0 but getPageBitmap takes page numbers from 1, so index 0 fetches
		 * page 1.
		 */
		public Bitmap loadPage(int pageIndex, boolean thumbnail) {
			return PageImageLoader.getPageBitmap(issue, pageIndex + 1, thumbnail);
		}

		/**
		 * Takes a page number from 1 and converts it back: getThumbnail(2) calls loadPage(1,
		 * true), which fetches page 2.
		 */
		public Bitmap getThumbnail(int page) {
			return loadPage(page - 1, true);
		}

		/**
		 * Left empty, so this loader neither downloads pages nor writes anything to a parcel.
		 */
		public void downloadPage(Handler handler, int position) {
		}

		public void writeToParcel(Parcel dest, int flags) {
		}
	}

	/**
	 * The server's base URL returned by ensureRunning, used to build the photo URL of the empty
	 * collection.
	 */
	private String base;
	/**
	 * A plain activity that acts as the opener: notifications carry it, and nextStarted reads the
	 * intents started from it.
	 */
	private Activity page;
	private ActivityController<IssueContentActivity> viewer;

	/** Waits up to 30 s for the condition, running the main looper meanwhile; the tests of every part use it. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The condition is checked once before any sleep, so a condition that is already true
		// returns at once; otherwise it tries up to 1500 rounds of a 20 ms sleep and a main-looper
		// idle, about 30 s, before assertTrue fails.
		boolean met = condition.call();
		for (int i = 0; i < 1500 && !met; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			met = condition.call();
		}
		assertTrue(met);
	}

	@Before
	public void setUp() throws Exception {
		base = StandInServer.ensureRunning();
		// native graphics look up java.nio's classes on first use: make that use this (the main) thread's,
		// not a loader thread's that may be interrupted meanwhile
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		page = Robolectric.buildActivity(Activity.class).setup().get();
		// the app keeps its database handles in statics; each test has a new database
		DbHelper.readableDatabase = null;
		DbHelper.writableDatabase = null;
	}

	@After
	public void tearDown() {
		// an open viewer keeps the next one from opening
		if (viewer != null) {
			viewer.destroy();
		}
	}

	/**
	 * Returns the next intent the activity starts; since each one is removed from the queue as it
	 * is read, consecutive calls give consecutive starts.
	 */
	public static Intent nextStarted(Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/** The second page of article 101 in the reader, opened as a list row opens it; the page holds a photo gallery. */
	private HtmlWebView readerPage() throws Exception {
		// a device has an Android id; Robolectric's has none
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// ArticleLoadThread loads article 101 of category 1 and starts the reader from page, and
		// nextStarted picks up that intent.
		PhoenixArticleResult article = new PhoenixArticleResult();
		article.setId(101);
		article.setCategoryId(1);
		article.setCategoryName("城市");
		new ArticleLoadThread(new WeakReference(page), article).start();
		HtmlViewPager pager = Robolectric.buildActivity(PhoenixWeeklyHtmlViewerActivity.class, nextStarted(page)).setup().get().getPager();
		// Moves one page on, then idles so the new page is in place; the page's web view is found
		// using the pager's current item as its id.
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		shadowOf(Looper.getMainLooper()).idle();
		return (HtmlWebView) pager.findViewById(pager.getCurrentItem());
	}

	private static ImageCollectionViewer bridge(HtmlWebView page) {
		// The bridge is whatever object the page registered under the JavaScript name
		// "imageViewer".
		return (ImageCollectionViewer) shadowOf(page).getJavascriptInterface("imageViewer");
	}

	private IssueContentActivity openIssue() throws Exception {
		return openIssue(1);
	}

	private IssueContentActivity openIssue(int id) throws Exception {
		Issue issue = new Issue(new JSONObject("{id:" + id + ",publicationId:1,publicationName:'周刊',totalPages:2}"));
		issue.setCurPage(1);
		// The bus opens the viewer from page; the activity built from the started intent is kept
		// in viewer so tearDown can destroy it.
		BaseCenterControl.getInstance().sendNotification("note_show_issue_content", new IssueReaderState(page, new IssuePages(issue)));
		viewer = Robolectric.buildActivity(IssueContentActivity.class, nextStarted(page)).setup();
		return viewer.get();
	}

	@Test
	public void pageShowOpensServerPhotosThumbnailTapMovesAndDownloadSaves() throws Exception {
		HtmlWebView readerPage = readerPage();
		// Of the three strings passed, the gallery shows two items and starts on item 0, as the
		// assertions below check.
		bridge(readerPage).show(new String[] { "0", "1.jpg", "2.jpg" });
		viewer = Robolectric.buildActivity(IssueContentActivity.class, nextStarted((Activity) readerPage.getContext())).setup();
		IssueContentActivity photos = viewer.get();
		Gallery gallery = (Gallery) photos.findViewById(ImageViewerIds.gallery);
		assertEquals(2, gallery.getCount());
		assertEquals(0, gallery.getSelectedItemPosition());
		// the buttons stay hidden with no issue
		assertEquals(View.GONE, photos.findViewById(ImageViewerIds.chapterButton).getVisibility());

		LinearLayout thumbnails = (LinearLayout) photos.findViewById(ImageViewerIds.thumbnailContainer);
		// The thumbnail with view id 2 is the one whose tap must move the gallery to position 1.
		final ImageView second = (ImageView) thumbnails.findViewById(2);
		// Thumbnails near the strip's centre load when the strip is drawn.
		View strip = photos.findViewById(ImageViewerIds.thumbnailScroll);
		// Each side is at least 1, because createBitmap rejects a zero size when the strip has not
		// been laid out.
		strip.draw(new Canvas(Bitmap.createBitmap(Math.max(1, strip.getWidth()), Math.max(1, strip.getHeight()), Bitmap.Config.ARGB_8888)));
		waitFor(() -> second.getDrawable() != null);
		second.performClick();
		assertEquals(1, gallery.getSelectedItemPosition());

		photos.findViewById(ImageViewerIds.downloadButton).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		// The message ends with the photo folder, and the selected photo, 2.jpg, must be saved
		// there with content.
		assertTrue(String.valueOf(shadowOf(message).getMessage()).endsWith(BrarolorApp.photoDir));
		assertTrue(new File(BrarolorApp.photoDir, "2.jpg").length() > 0);
	}

	@Test
	public void readerWithNoPagesClosesAndTheNextShowOpensAgain() throws Exception {
		// An empty name array gives a collection with no pages.
		ImageCollectionLoader none = new ImageCollectionLoader("articles/101/2/photos/", base + "/articles/101/2/photos/", new String[0]);
		none.load();
		BaseCenterControl.getInstance().sendNotification("note_show_issue_content", new IssueReaderState(page, none));
		// Each viewer is built and destroyed at once; the second show opening again proves the
		// first, pageless one left nothing to block it.
		Robolectric.buildActivity(IssueContentActivity.class, nextStarted(page)).setup().destroy();
		BaseCenterControl.getInstance().sendNotification("note_show_issue_content", new IssueReaderState(page, none));
		Robolectric.buildActivity(IssueContentActivity.class, nextStarted(page)).setup().destroy();
	}

	/**
	 * A down and an up 10 ms apart at the same point (50, 50), so the view receives a tap with no
	 * movement.
	 */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 50, 50, 0));
	}

	@Test
	public void singleTapHidesAndShowsTheThumbnailStrip() throws Exception {
		IssueContentActivity issueViewer = openIssue();
		View gallery = issueViewer.findViewById(ImageViewerIds.gallery);
		View strip = issueViewer.findViewById(ImageViewerIds.galleryContainer);
		tap(gallery);
		// The strip hides asynchronously after the tap, so the test waits; a second tap must show
		// it again.
		waitFor(() -> strip.getVisibility() == View.GONE);
		tap(gallery);
		waitFor(() -> strip.getVisibility() == View.VISIBLE);
	}

	@Test
	public void aZoomAskedForWhileAnotherRunsIsIgnored() throws Exception {
		Gallery gallery = (Gallery) openIssue().findViewById(ImageViewerIds.gallery);
		PageItemView zoom = ((AdOverlay) gallery.getSelectedView()).getContentView();
		// The scale at opening, the fit that both zoom requests are measured against.
		float fit = zoom.getCurrentScale();
		// a zoom in (a double tap), then a zoom back to fit asked for before the first has run
		zoom.animateZoomTo(fit * 2, 0, 0);
		zoom.animateZoomTo(fit, 0, 0);
		// Ending at twice the fit shows that the second request, made while the first was running,
		// was dropped.
		waitFor(() -> Math.abs(zoom.getCurrentScale() - fit * 2) < 0.01f);
	}

	private static AlertDialog chapterList(IssueContentActivity issueViewer) throws Exception {
		issueViewer.findViewById(ImageViewerIds.chapterButton).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog chapters = ShadowAlertDialog.getLatestAlertDialog();
		// Each row reads the page number, a tab, then the chapter name from the server.
		assertEquals("1\t封面", chapters.getListView().getAdapter().getItem(0));
		assertEquals("2\t目录", chapters.getListView().getAdapter().getItem(1));
		return chapters;
	}

	@Test
	public void issueChapterListFromServerMovesToTheChosenPage() throws Exception {
		IssueContentActivity issueViewer = openIssue();
		// Choosing row 1 must select gallery position 1.
		shadowOf(chapterList(issueViewer)).clickOnItem(1);
		assertEquals(1, ((Gallery) issueViewer.findViewById(ImageViewerIds.gallery)).getSelectedItemPosition());
	}

	@Test
	public void chapterButtonOfAnIssueWithNoContentsTellsSoOnEveryTap() throws Exception {
		// the server has no contents for issue 2
		View chapters = openIssue(2).findViewById(ImageViewerIds.chapterButton);
		// Each of three taps must bring up a new dialog with the loadFailed message, so a repeat
		// tap does not silently reuse the earlier failure.
		for (int tap = 0; tap < 3; tap++) {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			chapters.performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
			assertEquals(RuntimeEnvironment.getApplication().getString(ImageViewerStrings.loadFailed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}

	@Test
	public void downloadedIssueContentsShowOffline() throws Exception {
		// Downloading issue 1 stores its contents; once ContentDao finds them, the network is set
		// to none, and the chapter list must still come up.
		BaseCenterControl.getInstance().sendNotification("note_download_issue", Integer.valueOf(1));
		waitFor(() -> ContentDao.findContentsByIssue(1) != null);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		chapterList(openIssue());
	}

	private static int measuredHeight(View view) {
		// Exactly 400 wide with unspecified height, so the measured height is what the content
		// needs at that width.
		view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	@Test
	public void issuePageTextOpensWordReaderAroundThePageImage() throws Exception {
		IssueContentActivity issueViewer = openIssue();
		issueViewer.findViewById(ImageViewerIds.textButton).performClick();
		Intent text = nextStarted(issueViewer);
		assertTrue(text.getStringExtra("textPage").startsWith("第一页的文字。"));
		WordReaderActivity reader = Robolectric.buildActivity(WordReaderActivity.class, text).setup().get();
		assertEquals("周刊", ((TextView) reader.findViewById(ImageViewerIds.titleViewId)).getText().toString());
		// page 1's image (64x48) comes in at half the screen's width, the text flows beside it
		View pageView = ((LinearLayout) reader.findViewById(ImageViewerIds.pageContainerId)).getChildAt(0);
		// Integer steps, dividing first: with a 480-pixel-wide screen, 480 / 2 = 240, and 240 * 48
		// / 64 = 180.
		int imageHeight = BrarolorApp.displayMetrics.widthPixels / 2 * 48 / 64;
		waitFor(() -> measuredHeight(pageView) >= imageHeight);
		// the text is drawn whole (its line breaks as breaks), its last character too
		StringBuilder drawn = new StringBuilder();
		// The Canvas subclass records every drawText line, and the joined lines must equal the
		// page text with its newlines removed.
		pageView.draw(new Canvas(Bitmap.createBitmap(400, pageView.getMeasuredHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String line, float x, float y, Paint paint) {
				drawn.append(line);
			}
		});
		assertEquals(text.getStringExtra("textPage").replace("\n", ""), drawn.toString());
	}

	@Test
	public void wordReaderSizeButtonsChangeTheTextAndKeepTheChoice() throws Exception {
		StringBuilder text = new StringBuilder();
		// 40 repetitions make the text wrap over many lines, so a change in text size changes the
		// measured height.
		for (int i = 0; i < 40; i++) {
			text.append("The page text runs on. ");
		}
		Intent intent = new Intent(page, WordReaderActivity.class).putExtra("textPage", text.toString()).putExtra("pageNum", -1);
		WordReaderActivity reader = Robolectric.buildActivity(WordReaderActivity.class, intent).setup().get();
		View pageView = ((LinearLayout) reader.findViewById(ImageViewerIds.pageContainerId)).getChildAt(0);
		int height = measuredHeight(pageView);

		reader.findViewById(ImageViewerIds.sizeButton).performClick();
		// The size buttons live in a popup, found through the application's shadow rather than the
		// activity.
		PopupWindow sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sizes.isShowing());
		sizes.getContentView().findViewById(ImageViewerIds.largerButton).performClick();
		int larger = measuredHeight(pageView);
		assertTrue(larger > height);
		// The choice is kept for the next reader.
		WordReaderActivity next = Robolectric.buildActivity(WordReaderActivity.class, intent).setup().get();
		assertEquals(larger, measuredHeight(((LinearLayout) next.findViewById(ImageViewerIds.pageContainerId)).getChildAt(0)));
		sizes.getContentView().findViewById(ImageViewerIds.smallerButton).performClick();
		// Smaller, clicked in the first reader's popup, brings pageView back to its starting
		// height.
		assertEquals(height, measuredHeight(pageView));
	}

	@Test
	public void pageShowVideoOpensVideoScreenAndPlayAudioPlaysThroughTheReader() throws Exception {
		HtmlWebView readerPage = readerPage();
		PhoenixWeeklyHtmlViewerActivity reader = (PhoenixWeeklyHtmlViewerActivity) readerPage.getContext();
		ImageCollectionViewer bridge = bridge(readerPage);
		// With no local file, the URL passed on is the page name followed by "clip.mp4".
		bridge.showVideo("clip.mp4");
		Intent remote = nextStarted(reader);
		assertEquals(MediaPlayerActivity.class.getName(), remote.getComponent().getClassName());
		assertEquals(readerPage.getPageName() + "clip.mp4", remote.getStringExtra("url"));
		Robolectric.buildActivity(MediaPlayerActivity.class, remote).setup();

		// Once a file exists at the reader directory plus the page's base directory plus clip.mp4,
		// showVideo passes that file's absolute path instead.
		File local = new File(BrarolorApp.readerDir, readerPage.getBaseDir() + "clip.mp4");
		local.getParentFile().mkdirs();
		local.createNewFile();
		bridge.showVideo("clip.mp4");
		assertEquals(local.getAbsolutePath(), nextStarted(reader).getStringExtra("url"));

		// The sound's URL is registered as 1000 ms of media so the shadow player can prepare and
		// play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(readerPage.getPageName() + "sound.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// true asks for looping; the later call with an empty name and false must stop playback.
		bridge.playAudio("sound.mp3", true);
		MediaPlayer player = reader.getMediaPlayer();
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		bridge.playAudio("", false);
		assertFalse(player.isPlaying());
	}

	@Test
	public void videoFromAppAssetsIsCopiedAndPlayedFromTheCopy() throws Exception {
		// any asset the app ships serves: the copy does not read what is in it
		Intent intent = new Intent(page, MediaPlayerActivity.class).putExtra("url", "file:///android_asset/launcher_a.jpg");
		MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
		VideoView video = (VideoView) player.findViewById(IdRes.video_view);
		// The copy is made in the background, so the test waits until a video path is set.
		waitFor(() -> shadowOf(video).getVideoPath() != null);
		File copy = player.getFileStreamPath("launcher_a.jpg");
		assertEquals(copy.getAbsolutePath(), shadowOf(video).getVideoPath());
		// Matching the source asset's length shows the copy is whole.
		assertEquals(new File("src/main/assets/launcher_a.jpg").length(), copy.length());
	}
}
