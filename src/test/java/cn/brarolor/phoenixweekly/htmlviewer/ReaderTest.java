package cn.brarolor.phoenixweekly.htmlviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brarolor.module.INotification;
import cn.brarolor.module.NotificationHandler;
import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.module.base.BaseModule;
import cn.brarolor.phoenixweekly.ToolbarIds;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.phoenixweekly.module.main.PhoenixWeeklyArticleHtmlLoader;
import cn.brarolor.phoenixweekly.module.main.activity.ArticleListActivity;
import cn.brarolor.phoenixweekly.module.main.loader.ArticleLoadThread;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.vo.DialogMessages;
import cn.brarolor.publisher.common.component.MySlidingDrawer;
import cn.brarolor.publisher.module.htmlviewer.IdRes;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlViewPager;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlWebView;
import cn.brarolor.publisher.module.htmlviewer.jsinterface.BrarolorJsInterface;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	private Activity list;

	@Before
	public void setUp() throws Exception {
		StandInServer.ensureRunning();
		BrarolorApp.deviceIdMissing = false; // phone layout (Robolectric has no device id)
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "0123456789abcdef");
		list = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Opens article 102 of category 1 as a list row does, and returns the reader. */
	private PhoenixWeeklyHtmlViewerActivity openArticle() throws Exception {
		PhoenixArticleResult article = new PhoenixArticleResult();
		article.setId(102);
		article.setCategoryId(1);
		article.setCategoryName("Politics");
		new ArticleLoadThread(new WeakReference(list), article).start();
		Intent reader = null;
		for (int i = 0; i < 600 && reader == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			reader = shadowOf(list).getNextStartedActivity();
		}
		assertNotNull(reader);
		assertEquals(PhoenixWeeklyHtmlViewerActivity.class.getName(), reader.getComponent().getClassName());
		return Robolectric.buildActivity(PhoenixWeeklyHtmlViewerActivity.class, reader).setup().get();
	}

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
		assertEquals(102, loader.findArticleIdAt(first));
		assertEquals((first + 1) + "/" + loader.getPageCount(), pageNumber(reader));

		String url = loadedUrl(page(reader, first));
		File file = FileUtil.resolveFile("publications/articles/102/1/phone.html", null);
		assertEquals("file://" + file.getAbsolutePath(), url);
		assertEquals(new String(Files.readAllBytes(new File("stubs/server/data/files/articles/102/1/phone.html").toPath())),
				new String(Files.readAllBytes(file.toPath())));
	}

	@Test
	public void swipeMovesPageAndNumberFollows() throws Exception {
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		HtmlViewPager pager = reader.getPager();
		int next = pager.getCurrentItem() + 1;
		pager.setCurrentItem(next);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals((next + 1) + "/" + reader.getLoader().getPageCount(), pageNumber(reader));
		assertEquals(next - 1, reader.getLoader().getDisplayPageIndex()); // the page left is saved
		assertTrue(loadedUrl(page(reader, next)).endsWith("publications/articles/102/2/phone.html"));
	}

	@Test
	public void fontButtonStepsSizeOnShownPages() throws Exception {
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		HtmlWebView shown = page(reader, reader.getPager().getCurrentItem());
		loadedUrl(shown);
		reader.findViewById(ToolbarIds.fontSizeButton).performClick();
		assertTrue(shadowOf(shown).getLastLoadedUrl().contains("changeFontSize.init("));
	}

	@Test
	public void listButtonOpensListAtArticle() throws Exception {
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		reader.findViewById(IdRes.listButton).performClick();
		Intent listIntent = null;
		for (int i = 0; i < 100 && listIntent == null; i++) {
			Thread.sleep(50);
			listIntent = shadowOf(reader).getNextStartedActivity();
		}
		assertNotNull(listIntent);
		assertEquals(ArticleListActivity.class.getName(), listIntent.getComponent().getClassName());
		assertEquals(1, listIntent.getIntExtra("categoryId", 0));
		assertEquals(102, listIntent.getIntExtra("current", -1));
	}

	@Test
	public void shareButtonSendsShareNoteWithPage() throws Exception {
		final BlockingQueue<String> names = new ArrayBlockingQueue<String>(4);
		final BlockingQueue<Object> bodies = new ArrayBlockingQueue<Object>(4);
		BaseModule listener = new BaseModule();
		for (final String name : new String[] { "note_show_article_share", "note_share_to_all" }) {
			listener.registerNotificationHandler(new NotificationHandler() {
				@Override
				public String getInterest() {
					return name;
				}

				@Override
				public void handle(INotification notification) {
					names.add(notification.getName());
					bodies.add(notification.getBody());
				}
			});
		}
		BaseCenterControl.getInstance().registeModule(listener);
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		reader.findViewById(IdRes.shareButton).performClick();
		DialogMessages messages = (DialogMessages) bodies.poll(10, TimeUnit.SECONDS);
		assertEquals("note_show_article_share", names.poll());
		assertEquals(reader.getLoader(), messages.getData());
		assertEquals(reader.getPager().getCurrentItem(), messages.getIndex());
		// the share side finishes on the main looper; let it end within this test
		for (int i = 0; i < 200 && names.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void pageBridgeShowsPageLoadsImagesAndMovesPager() throws Exception {
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		int first = reader.getPager().getCurrentItem();
		HtmlWebView webView = page(reader, first);
		loadedUrl(webView);
		View loading = ((ViewGroup) webView.getParent()).getChildAt(1);
		BrarolorJsInterface bridge = webView.getJsInterface();

		bridge.pageLoadFinished();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, loading.getVisibility());

		bridge.downloadImages(new String[] { "imgs/pic.jpg" });
		File image = FileUtil.resolveFile("publications/articles/102/1/imgs/pic.jpg", null);
		for (int i = 0; i < 200 && !shadowOf(webView).getLastLoadedUrl().contains("endLoadsImages"); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(image.length() > 0);
		assertTrue(shadowOf(webView).getLastLoadedUrl().contains("brarolorImagesZip.endLoadsImages()"));

		bridge.changePositionTo(first + 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first + 1, reader.getPager().getCurrentItem());
	}

	@Test
	public void padDrawerThumbnailMovesPagerAndTitleTogglesDrawer() throws Exception {
		BrarolorApp.deviceIdMissing = true;
		PhoenixWeeklyHtmlViewerActivity reader = openArticle();
		MySlidingDrawer drawer = reader.getDrawer();
		assertTrue(drawer.isOpened());
		int first = reader.getPager().getCurrentItem();
		assertTrue(loadedUrl(page(reader, first)).endsWith("publications/articles/102/1/main.html"));

		// the thumbnail strip fills itself in onDraw
		drawer.draw(new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888)));
		drawer.findViewById(IdRes.drawerContent).findViewById(first - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(first - 1, reader.getPager().getCurrentItem());

		page(reader, first - 1).getJsInterface().touchTitle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(drawer.isOpened());
	}
}
