/*
 * Exercises the article reader against StandInServer. A tap on a category list row builds the
 * reader intent, and each test checks what the reader then does with its pages, the page-number
 * label, the toolbar buttons, the page's JavaScript bridge and the pad drawer. setUp resets
 * statics a previous test may leave and fixes the device id. The helpers chain: openArticle calls
 * tapArticleRow, which waits for the list to fill before tapping. loadedUrl polls the main looper
 * because pages get their files asynchronously.
 */
package cn.brarolor.phoenixweekly.htmlviewer;

import static cn.brarolor.publisher.module.imageviewer.ImageViewerTest.nextStarted;
import static cn.brarolor.publisher.module.imageviewer.ImageViewerTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brarolor.common.share.ShareIds;
import cn.brarolor.common.share.activity.ShareChooseActivity;
import cn.brarolor.phoenixweekly.Ids;
import cn.brarolor.phoenixweekly.ToolbarIds;
import cn.brarolor.phoenixweekly.module.main.PhoenixWeeklyArticleHtmlLoader;
import cn.brarolor.phoenixweekly.module.main.PhoenixWeeklyHtmlLoader;
import cn.brarolor.phoenixweekly.module.main.activity.ArticleListActivity;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.component.MySlidingDrawer;
import cn.brarolor.publisher.module.htmlviewer.IdRes;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlViewPager;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlWebView;
import cn.brarolor.publisher.module.htmlviewer.jsinterface.BrarolorJsInterface;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.ensureRunning();
		BrarolorApp.progressDialog = null; // a static left by an earlier test's screen
		BrarolorApp.deviceIdMissing = false; // phone layout (Robolectric has no device id)
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "0123456789abcdef");
	}

	/** Taps article 102's row in category 1's list, and returns the reader it opens. */
	private PhoenixWeeklyHtmlViewerActivity openArticle() throws Exception {
		return openArticle(1);
	}

	/** Taps the second row (102 in category 1) of the category's list, and returns the reader it opens. */
	private PhoenixWeeklyHtmlViewerActivity openArticle(int categoryId) throws Exception {
		return Robolectric.buildActivity(PhoenixWeeklyHtmlViewerActivity.class, tapArticleRow(categoryId)).setup().get();
	}

	/** Taps the second row of the category's list, and returns the intent that opens the reader. */
	private Intent tapArticleRow(int categoryId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("channelName", "Politics");
		Activity list = Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
		ListView rows = (ListView) list.findViewById(Ids.articleList);
		// The list fills from the server asynchronously, so the row count is polled before any row
		// is tapped.
		waitFor(() -> rows.getAdapter().getCount() == 3);
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 0); // the header, 101, then 102
		// nextStarted returns the intent the list started. The caller builds the reader from it,
		// because Robolectric does not launch it.
		Intent reader = nextStarted(list);
		assertEquals(PhoenixWeeklyHtmlViewerActivity.class.getName(), reader.getComponent().getClassName());
		return reader;
	}

	/**
	 * Page views in the pager use their page index as view id, so findViewById(index) picks that
	 * page's WebView.
	 */
	private static HtmlWebView page(PhoenixWeeklyHtmlViewerActivity reader, int index) {
		return (HtmlWebView) reader.getPager().findViewById(index);
	}

	/** Waits for the page's WebView to be given a file URL. */
	private static String loadedUrl(HtmlWebView webView) throws Exception {
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String url = shadowOf(webView).getLastLoadedUrl();
			if (url != null && url.startsWith("file://")) {
				return url;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static String pageNumber(Activity reader) {
		return ((TextView) reader.findViewById(IdRes.pageNumber)).getText().toString();
	}

	@Test
	public void rowOpensReaderOnArticleWithFetchedPage() throws Exception {
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		PhoenixWeeklyArticleHtmlLoader loader = (PhoenixWeeklyArticleHtmlLoader) reader.getLoader();
		int first = reader.getPager().getCurrentItem();
		// findArticleIdAt maps a pager index back to its article, so the page shown on opening
		// belongs to 102.
		assertEquals(102, loader.findArticleIdAt(first));
		assertEquals(first, loader.getDisplayPageIndex()); // no other article's page is saved (read) on opening
		// The label is one-based: pager index first shows as first+1 over the loader's page count.
		assertEquals((first + 1) + "/" + loader.getPageCount(), pageNumber(reader));

		// The page is loaded from the reader folder's copy, and its bytes must equal the server's
		// file, so the download was complete.
		String url = loadedUrl(page(reader, first));
		File file = FileUtil.resolveFile("publications/articles/102/1/phone.html", null);
		assertEquals("file://" + file.getAbsolutePath(), url);
		assertEquals(new String(Files.readAllBytes(new File("stubs/server/data/files/articles/102/1/phone.html").toPath())),
				new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void readerFromParcelledIntentShowsSamePagesAndList() throws Exception {
		// The same tapped intent feeds two readers, one directly and one after a Parcel round
		// trip.
		Intent tapped = tapArticleRow(1);
		PhoenixWeeklyHtmlViewerActivity direct = Robolectric.buildActivity(PhoenixWeeklyHtmlViewerActivity.class, tapped)
				.setup().get();
		// as Android hands it on: the extras go through a Parcel
		Parcel parcel = Parcel.obtain();
		tapped.writeToParcel(parcel, 0);
		// The read position must be rewound to zero before the intent written above can be read
		// back.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		PhoenixWeeklyHtmlViewerActivity reader = Robolectric.buildActivity(PhoenixWeeklyHtmlViewerActivity.class, copy)
				.setup().get();

		// Both readers must agree on label and loaded URL, so the parcelled loader keeps its pages
		// and position.
		assertEquals(pageNumber(direct), pageNumber(reader));
		assertEquals(loadedUrl(page(direct, direct.getPager().getCurrentItem())),
				loadedUrl(page(reader, reader.getPager().getCurrentItem())));
		// The list button reads the current article from the rebuilt loader, and 102 shows the
		// article id survived.
		reader.findViewById(IdRes.listButton).performClick();
		assertEquals(102, nextStarted(reader).getIntExtra("current", -1));
	}

	@Test
	public void swipeMovesPageAndNumberFollows() throws Exception {
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		HtmlViewPager pager = reader.getPager();
		int next = pager.getCurrentItem() + 1;
		// Idling the looper runs any main-thread work queued by the page change before the label
		// is read.
		pager.setCurrentItem(next);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals((next + 1) + "/" + reader.getLoader().getPageCount(), pageNumber(reader));
		assertEquals(next - 1, reader.getLoader().getDisplayPageIndex()); // the page left is saved
		// Page next is the second page of article 102, loaded from that article's folder 2.
		assertTrue(loadedUrl(page(reader, next)).endsWith("publications/articles/102/2/phone.html"));
	}

	@Test
	public void loaderWithoutArticleIdsSavesPageAsReaderLeavesIt() {
		// A plain loader with no article list still records the page passed to saveLastPage.
		PhoenixWeeklyHtmlLoader loader = new PhoenixWeeklyHtmlLoader();
		loader.saveLastPage(2); // as the reader's pause and page change do
		assertEquals(2, loader.getDisplayPageIndex());
	}

	@Test
	public void fontButtonStepsSizeOnShownPages() throws Exception {
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		HtmlWebView shown = page(reader, reader.getPager().getCurrentItem());
		// Waits for the file load first, so that the font click's load is the last one recorded.
		loadedUrl(shown);
		reader.findViewById(ToolbarIds.fontSizeButton).performClick();
		// The font change reaches the page as a script call, which becomes the WebView's last
		// loaded URL.
		assertTrue(shadowOf(shown).getLastLoadedUrl().contains("changeFontSize.init("));
	}

	@Test
	public void fontSizeChosenInEarlierRunShowsOnPages() throws Exception {
		// Stores size index 2 as an earlier run would have left it.
		RuntimeEnvironment.getApplication().getSharedPreferences("textSize", Context.MODE_PRIVATE).edit().putInt("index", 2).commit();
		// Reflection reaches the static size field that HtmlWebView keeps across screens.
		Field index = HtmlWebView.class.getDeclaredField("fontSizeIndex");
		index.setAccessible(true);
		index.setInt(null, -1); // a new run: the app's statics start anew
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		HtmlWebView shown = page(reader, reader.getPager().getCurrentItem());
		loadedUrl(shown);
		// Calling the bridge's finish callback, as a loaded page would, and then idling the looper
		// leads to the init(2) call checked below.
		shown.getJsInterface().pageLoadFinished();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(shown).getLastLoadedUrl().contains("changeFontSize.init(2)"));
	}

	@Test
	public void secureLinkInPageOpensBrowser() throws Exception {
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		HtmlWebView shown = page(reader, reader.getPager().getCurrentItem());
		// Calls the WebView client directly with an https link. The reader must hand that link to
		// an ACTION_VIEW intent.
		shadowOf(shown).getWebViewClient().shouldOverrideUrlLoading(shown, "https://example.com/more.html");
		Intent browser = nextStarted(reader);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.com/more.html", browser.getDataString());
	}

	@Test
	public void listButtonOpensListAtArticle() throws Exception {
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		// The list intent carries the category and the current article, so the list can point at
		// it.
		reader.findViewById(IdRes.listButton).performClick();
		Intent listIntent = nextStarted(reader);
		assertEquals(ArticleListActivity.class.getName(), listIntent.getComponent().getClassName());
		assertEquals(1, listIntent.getIntExtra("categoryId", 0));
		assertEquals(102, listIntent.getIntExtra("current", -1));
	}

	@Test
	public void shareButtonSendsEachArticlesOwnPicture() throws Exception {
		// Runs AsyncTasks inline on the calling thread, so the picture download finishes before
		// the share is checked.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Creates the publications folder under the reader folder before any share download.
		new File(BrarolorApp.readerDir, "publications").mkdirs();
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		assertArrayEquals(picture("102"), sharedPicture(reader));
		// The share content keeps the reader's loader and current page index.
		assertEquals(reader.getLoader(), ShareChooseActivity.shareContent.getData());
		assertEquals(reader.getPager().getCurrentItem(), ShareChooseActivity.shareContent.getPageIndex());

		// A second article, 202 in category 2, must send its own picture, not the file already
		// saved for 102.
		assertArrayEquals(picture("202"), sharedPicture(openArticle(2)));
		// No request the server saw may hold the picture name twice back to back.
		assertFalse(StandInServer.received().toString().contains("pad_q1.jpgpad_q1.jpg"));
	}

	private static byte[] picture(String articleId) throws Exception {
		return Files.readAllBytes(new File("stubs/server/data/files/articles/" + articleId + "/1/pad_q1.jpg").toPath());
	}

	/** Taps Share, then the chooser's system share row, and returns the picture it attaches. */
	private static byte[] sharedPicture(Activity reader) throws Exception {
		reader.findViewById(IdRes.shareButton).performClick();
		Intent chooserIntent = nextStarted(reader);
		assertEquals(ShareChooseActivity.class.getName(), chooserIntent.getComponent().getClassName());
		ShareChooseActivity chooser = Robolectric.buildActivity(ShareChooseActivity.class, chooserIntent).setup().get();
		chooser.findViewById(ShareIds.imageShare).performClick();
		// The image row starts a chooser. Its wrapped EXTRA_INTENT is the send intent, whose
		// EXTRA_STREAM Uri points at the saved picture file.
		Intent send = nextStarted(chooser).getParcelableExtra(Intent.EXTRA_INTENT);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		return Files.readAllBytes(new File(stream.getPath()).toPath());
	}

	@Test
	public void pageBridgeShowsPageLoadsImagesAndMovesPager() throws Exception {
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		int first = reader.getPager().getCurrentItem();
		HtmlWebView webView = page(reader, first);
		loadedUrl(webView);
		// The second child of the WebView's parent is the loading view that covers the page.
		View loading = ((ViewGroup) webView.getParent()).getChildAt(1);
		BrarolorJsInterface bridge = webView.getJsInterface();

		bridge.pageLoadFinished();
		// Idling for a second lets any delayed hide of the loading view run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, loading.getVisibility());

		// The image path is relative to the article page's folder, so it lands under
		// articles/102/1/imgs.
		bridge.downloadImages(new String[] { "imgs/pic.jpg" });
		File image = FileUtil.resolveFile("publications/articles/102/1/imgs/pic.jpg", null);
		// The download runs off the main thread. The test polls until the page is told it ended
		// with the endLoadsImages script call.
		waitFor(() -> shadowOf(webView).getLastLoadedUrl().contains("endLoadsImages"));
		assertTrue(image.length() > 0);
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("brarolorImagesZip.endLoadsImages()"));

		// The bridge lets a page move the pager itself.
		bridge.changePositionTo(first + 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first + 1, reader.getPager().getCurrentItem());
	}

	@Test
	public void padDrawerThumbnailMovesPagerAndTitleTogglesDrawer() throws Exception {
		// Setting deviceIdMissing to true selects the pad layout. That layout opens with the
		// drawer shown and loads main.html instead of phone.html.
		BrarolorApp.deviceIdMissing = true;
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		MySlidingDrawer drawer = reader.getDrawer();
		assertTrue(drawer.isOpened());
		int first = reader.getPager().getCurrentItem();
		assertTrue(loadedUrl(page(reader, first)).endsWith("publications/articles/102/1/main.html"));

		// the thumbnail strip fills itself in onDraw
		drawer.draw(new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888)));
		// Thumbnails use page indexes as view ids, so tapping first-1 moves the pager back one
		// page.
		drawer.findViewById(IdRes.drawerContent).findViewById(first - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first - 1, reader.getPager().getCurrentItem());

		// A title touch on the page toggles the drawer, which closes it here since it started
		// open.
		page(reader, first - 1).getJsInterface().touchTitle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(drawer.isOpened());
	}
}
