package cn.brarolor.publisher.module.imageviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.database.DbHelper;
import cn.brarolor.publisher.common.loader.ImageCollectionLoader;
import cn.brarolor.publisher.common.vo.IssueReaderState;
import cn.brarolor.publisher.common.pojo.Content;
import cn.brarolor.publisher.module.htmlviewer.activity.MediaPlayerActivity;
import cn.brarolor.publisher.module.htmlviewer.jsinterface.ImageCollectionViewer;
import cn.brarolor.publisher.module.imageviewer.activity.IssueContentActivity;
import cn.brarolor.publisher.module.imageviewer.activity.WordReaderActivity;
import cn.brarolor.publisher.module.imageviewer.data.ContentDao;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ImageViewerTest {

	private String base;
	private Activity page;

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		boolean met = condition.getAsBoolean();
		for (int i = 0; i < 400 && !met; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			met = condition.getAsBoolean();
		}
		assertTrue(met);
	}

	@Before
	public void setUp() throws Exception {
		base = StandInServer.ensureRunning();
		page = Robolectric.buildActivity(Activity.class).setup().get();
		// the app keeps its database handles in statics; each test has a new database
		DbHelper.readableDatabase = null;
		DbHelper.writableDatabase = null;
	}

	private Intent nextStarted() throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(page).getNextStartedActivity()) != null);
		return started[0];
	}

	@Test
	public void showOpensPhotosThumbnailTapMovesAndDownloadSaves() throws Exception {
		new ImageCollectionViewer(page, "articles/101/2/", base + "/articles/101/2/").show(new String[] { "0", "1.jpg", "2.jpg" });
		ActivityController<IssueContentActivity> controller = Robolectric.buildActivity(IssueContentActivity.class, nextStarted()).setup();
		IssueContentActivity viewer = controller.get();
		Gallery gallery = (Gallery) viewer.findViewById(ImageViewerIds.gallery);
		assertEquals(2, gallery.getCount());
		assertEquals(0, gallery.getSelectedItemPosition());

		LinearLayout thumbnails = (LinearLayout) viewer.findViewById(ImageViewerIds.thumbnailContainer);
		final ImageView second = (ImageView) thumbnails.findViewById(2);
		// Thumbnails near the strip's centre load when the strip is drawn.
		View strip = viewer.findViewById(ImageViewerIds.thumbnailScroll);
		strip.draw(new Canvas(Bitmap.createBitmap(Math.max(1, strip.getWidth()), Math.max(1, strip.getHeight()), Bitmap.Config.ARGB_8888)));
		waitFor(() -> second.getDrawable() != null);
		second.performClick();
		assertEquals(1, gallery.getSelectedItemPosition());

		viewer.findViewById(ImageViewerIds.downloadButton).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(String.valueOf(shadowOf(message).getMessage()).endsWith(BrarolorApp.photoDir));
		assertTrue(new File(BrarolorApp.photoDir, "2.jpg").length() > 0);
		controller.destroy();
	}

	@Test
	public void readerWithNoPagesClosesAndTheNextShowOpensAgain() throws Exception {
		ImageCollectionLoader none = new ImageCollectionLoader("articles/101/2/photos/", base + "/articles/101/2/photos/", new String[0]);
		none.load();
		BaseCenterControl.getInstance().sendNotification("note_show_issue_content", new IssueReaderState(page, none));
		Robolectric.buildActivity(IssueContentActivity.class, nextStarted()).setup().destroy();
		BaseCenterControl.getInstance().sendNotification("note_show_issue_content", new IssueReaderState(page, none));
		Robolectric.buildActivity(IssueContentActivity.class, nextStarted()).setup().destroy();
	}

	private static int measuredHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	@Test
	public void wordReaderShowsTextAndSizeButtonsChangeIt() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 40; i++) {
			text.append("The page text runs on. ");
		}
		Intent intent = new Intent(page, WordReaderActivity.class).putExtra("textPage", text.toString()).putExtra("pageNum", -1);
		WordReaderActivity reader = Robolectric.buildActivity(WordReaderActivity.class, intent).setup().get();
		View pageView = ((LinearLayout) reader.findViewById(ImageViewerIds.pageContainerId)).getChildAt(0);
		int height = measuredHeight(pageView);
		assertTrue(height > 40);

		reader.findViewById(ImageViewerIds.sizeButton).performClick();
		PopupWindow sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sizes.isShowing());
		sizes.getContentView().findViewById(ImageViewerIds.largerButton).performClick();
		int larger = measuredHeight(pageView);
		assertTrue(larger > height);
		// The choice is kept for the next reader.
		WordReaderActivity next = Robolectric.buildActivity(WordReaderActivity.class, intent).setup().get();
		assertEquals(larger, measuredHeight(((LinearLayout) next.findViewById(ImageViewerIds.pageContainerId)).getChildAt(0)));
		sizes.getContentView().findViewById(ImageViewerIds.smallerButton).performClick();
		assertEquals(height, measuredHeight(pageView));
	}

	@Test
	public void showVideoOpensVideoScreenOnLocalFileOrServerUrl() throws Exception {
		ImageCollectionViewer viewer = new ImageCollectionViewer(page, "articles/101/2/", base + "/articles/101/2/");
		viewer.showVideo("clip.mp4");
		Intent remote = nextStarted();
		assertEquals(MediaPlayerActivity.class.getName(), remote.getComponent().getClassName());
		assertEquals(base + "/articles/101/2/clip.mp4", remote.getStringExtra("url"));
		Robolectric.buildActivity(MediaPlayerActivity.class, remote).setup();

		File local = new File(BrarolorApp.readerDir, "articles/101/2/clip.mp4");
		local.getParentFile().mkdirs();
		local.createNewFile();
		viewer.showVideo("clip.mp4");
		assertEquals(local.getAbsolutePath(), nextStarted().getStringExtra("url"));
	}

	@Test
	public void downloadedIssueContentsComeBackFromTheDatabase() throws Exception {
		BaseCenterControl.getInstance().sendNotification("note_download_issue", Integer.valueOf(1));
		waitFor(() -> ContentDao.findContentsByIssue(1) != null);
		List contents = ContentDao.findContentsByIssue(1);
		assertEquals(2, contents.size());
		assertEquals(1, ((Content) contents.get(0)).getPageNo());
		assertEquals("目录", ((Content) contents.get(1)).getTitle());
	}
}
