/*
 * Drives ShareChooseActivity end to end under Robolectric, with one test per share row plus the
 * reader's share notification. setUp fills a ShareContent the way a share thread does and writes a
 * real 8x8 JPEG where its image dir and name point, so every row finds a picture. chooser() hands
 * that content over through the static ShareChooseActivity.shareContent before creating the
 * activity. Platform answers come back through receiveResult, newIntent or canned replies, and
 * success shows up as a toast and a finishing chooser.
 */
package cn.brarolor.common.share;

import static cn.brarolor.publisher.module.imageviewer.ImageViewerTest.nextStarted;
import static cn.brarolor.publisher.module.imageviewer.ImageViewerTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import cn.brarolor.common.share.activity.ShareChooseActivity;
import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.phoenixweekly.StringResIds;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.phoenixweekly.module.main.PhoenixWeeklyArticleHtmlLoader;
import cn.brarolor.phoenixweekly.wxapi.WXEntryActivity;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.AppUrlCache;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.common.vo.ShareContent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Expected verbatim in the sent text and in the WeChat and Qzone extras, which checks that the
	 * URL is passed on unchanged.
	 */
	private static final String PAGE_URL = "http://localhost/articles/7/1/phone.html?appId=888&online=0";

	private Activity reader;
	private ShareContent article;
	private File image;

	@Before
	public void setUp() throws Exception {
		// A bare Activity is the context that starts share flows, so the intents it starts can be
		// read from its shadow.
		reader = Robolectric.buildActivity(Activity.class).setup().get();
		// Written the way ShareArticleThread writes it.
		article = new ShareContent(reader, null);
		article.setImageName("pad_q1.jpg");
		// setArticleName and then setTitle both write the title field, so the assertions below
		// expect the later value, Server title.
		article.setArticleName("Loader name");
		// Also sets imageDir to cache/share/ plus the MD5 of this URL, so the file path resolved
		// below depends on the URL.
		article.setImageUrl("http://localhost/articles/7/1/pad_q1.jpg");
		article.setPageUrl(PAGE_URL);
		article.setDescription("Desc");
		article.setTitle("Server title");
		// Resolved through the same getters the chooser uses, so the file written here is the one
		// the rows read.
		image = FileUtil.resolveFile(article.getShareImagePath(), article.getShareImageName());
		// The per-URL folder does not exist yet; mkdirs creates it so the output stream can open.
		image.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(image)) {
			// A real JPEG at quality 90, so rows that decode the picture get bytes; the last test
			// overwrites it with text.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@After
	public void tearDown() {
		// Both replies maps are static, reached through their types, so entries one test puts
		// would reach the next test without this clear.
		com.weibo.sdk.android.net.a.replies.clear();
		com.tencent.tauth.d.replies.clear();
	}

	private ActivityController<ShareChooseActivity> chooser() {
		// Set before setup() so the activity created here reads this test's content.
		ShareChooseActivity.shareContent = article;
		return Robolectric.buildActivity(ShareChooseActivity.class).setup();
	}

	/**
	 * Registers a package in the shadow package manager so the app's checks for an installed app
	 * find it with this versionCode.
	 */
	private static void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		shadowOf(BrarolorApp.appContext.getPackageManager()).installPackage(info);
	}

	@Test
	public void readerShareOpensChooserWithArticleFromServer() throws Exception {
		// Started first, because the title, description and image asserted below all come from
		// this server.
		StandInServer.ensureRunning();
		// Robolectric gives no ANDROID_ID, so a fixed one is put in, as AppStart.Device also does.
		Settings.Secure.putString(reader.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// Holds the share back until AppUrlCache's resource base URL starts with http.
		waitFor(() -> AppUrlCache.getResourceUrl().getBaseUrl().startsWith("http"));
		PhoenixArticleResult read = new PhoenixArticleResult();
		read.setId(101);
		read.setTitle("Loader title");
		// The loader wraps article id 101, and the page URL asserted below carries that id.
		ShareContent share = new ShareContent(reader,
				new PhoenixWeeklyArticleHtmlLoader(read, new int[] { 101 }, new int[] { 3 }, null));
		share.setPageIndex(1);

		// Sent through the notification center, so the registered handler, not this test, starts
		// the chooser.
		BaseCenterControl.getInstance().sendNotification("note_show_article_share", share);

		Intent started = nextStarted(reader);
		assertEquals(ShareChooseActivity.class.getName(), started.getComponent().getClassName());
		ShareContent shown = ShareChooseActivity.shareContent;
		// assertSame shows that the chooser gets the very object that was sent, filled in place
		// with server data, not a copy.
		assertSame(share, shown);
		assertEquals("城市更新的十年", shown.getArticleTitle());
		assertEquals("老城区改造的得与失", shown.getDescription());
		assertTrue(shown.getPageUrl(), shown.getPageUrl().endsWith("/articles/101/1/phone.html?appId=888&online=0"));
		// the share image was fetched and is found under its file name
		assertTrue(FileUtil.resolveFile(shown.getImageDir(), shown.getImageName()).length() > 0);
		// Built from the started intent, as the system would build it, to check that its rows have
		// click handlers.
		ShareChooseActivity chooser = Robolectric.buildActivity(ShareChooseActivity.class, started).setup().get();
		assertTrue(chooser.findViewById(ShareIds.wxTimeline).hasOnClickListeners());
	}

	@Test
	public void systemRowStartsSendChooserWithTitleTextAndImage() throws Exception {
		// Runs AsyncTasks inline on the caller, so the work the click starts is finished before
		// the looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		new File(BrarolorApp.readerDir, "publications").mkdirs();
		ShareChooseActivity chooser = chooser().get();

		chooser.findViewById(ShareIds.imageShare).performClick();
		// Runs what the click posted to the main thread, including the start of the chooser
		// intent.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, started.getAction());
		Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(UiUtil.getString(ShareStrings.share) + " Server title", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Desc" + PAGE_URL, send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attached file holds exactly the JPEG written in setUp, byte for byte.
		assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(stream.getPath()).toPath()));

		// a later article whose picture the server lacks sends no earlier picture
		article.setImageUrl(StandInServer.ensureRunning() + "/articles/8/1/pad_q1.jpg");
		ShareChooseActivity later = chooser().get();
		later.findViewById(ShareIds.imageShare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		send = shadowOf(later).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertFalse(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
	}

	@Test
	public void wechatRowSendsWebpageAndEntryShowsAnswer() throws Exception {
		// Marks WeChat as installed before the chooser is built.
		install("com.tencent.mm", 1);
		ShareChooseActivity chooser = chooser().get();

		chooser.findViewById(ShareIds.wxTimeline).performClick();

		// The chooser closes as soon as the request is handed over, before any answer arrives.
		assertTrue(chooser.isFinishing());
		Intent toWechat = nextStarted(chooser);
		assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
		assertEquals(PAGE_URL, toWechat.getStringExtra("_wxwebpageobject_webpageUrl"));
		assertEquals("Server title", toWechat.getStringExtra("_wxobject_title"));
		assertEquals("Desc", toWechat.getStringExtra("_wxobject_description"));
		assertEquals(1, toWechat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		// the image is found under its file name, not the article title
		assertNotNull(toWechat.getByteArrayExtra("_wxobject_thumbdata"));

		// The answer reaches WXEntryActivity, not the chooser, which has already finished.
		ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class,
				answer(0)).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UiUtil.getString(StringResIds.STATUS_SUCCESS), ShadowToast.getTextOfLatestToast());
		assertTrue(entry.get().isFinishing());

		// a later answer reaching the same entry shows its own status
		entry.newIntent(answer(-2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UiUtil.getString(StringResIds.STATUS_CANCEL), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds a WeChat response intent carrying the given errcode; 0 and -2 lead to the success and
	 * cancel toasts asserted above.
	 */
	private static Intent answer(int errCode) {
		return new Intent().putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", errCode);
	}

	@Test
	public void weiboRowWithoutSessionAuthorizesThenShares() throws Exception {
		// The controller is kept for the newIntent calls at the end.
		ActivityController<ShareChooseActivity> controller = chooser();
		ShareChooseActivity chooser = controller.get();

		// With no saved Weibo session, the click starts authorization for a result instead of
		// sharing.
		chooser.findViewById(ShareIds.weibo).performClick();

		ShadowActivity.IntentForResult sso = shadowOf(chooser).getNextStartedActivityForResult();
		assertEquals("com.sina.weibo", sso.intent.getComponent().getPackageName());

		// Canned user info for the profile request made after authorization; its screen_name
		// becomes the stored nick.
		com.weibo.sdk.android.net.a.replies.put("https://api.weibo.com/2/users/show.json",
				"{\"id\":\"42\",\"screen_name\":\"reader\",\"profile_image_url\":\"p\",\"gender\":\"f\"}");
		// Delivers the authorization result. The token lands in the SDK's preferences and the nick
		// in the app's own.
		shadowOf(chooser).receiveResult(sso.intent, Activity.RESULT_OK,
				new Intent().putExtra("access_token", "tok").putExtra("expires_in", "3600").putExtra("uid", "42"));
		assertEquals("tok", chooser.getSharedPreferences("com_weibo_sdk_android", Context.MODE_PRIVATE)
				.getString("token", null));
		assertEquals("reader", chooser.getSharedPreferences("brarolor_sina_weibo", Context.MODE_PRIVATE)
				.getString("nick", null));

		// With a session stored and the Weibo app installed, the second click starts the app
		// directly instead of authorizing again.
		install("com.sina.weibo", 10351);
		chooser.findViewById(ShareIds.weibo).performClick();

		Intent toWeibo = shadowOf(chooser).getNextStartedActivity();
		assertEquals("com.sina.weibo", toWeibo.getPackage());
		// Title, description and URL are joined by newlines.
		assertEquals("Server title\nDesc\n" + PAGE_URL, toWeibo.getStringExtra("_weibo_message_text"));
		assertNotNull(toWeibo.getByteArrayExtra("_weibo_message_image"));

		// a relaunch with no action is ignored; Weibo's answer closes the chooser
		controller.newIntent(new Intent());
		// Weibo's answer comes back to the chooser as a new intent with errcode 0.
		controller.newIntent(new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY")
				.putExtra("_weibo_appPackage", "com.sina.weibo").putExtra("_weibo_resp_errcode", 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UiUtil.getString(ShareStrings.shareSuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void qzoneRowLogsInThenSharesWebpage() throws Exception {
		ShareChooseActivity chooser = chooser().get();

		// With no saved QQ session, the first click starts a login for a result.
		chooser.findViewById(ShareIds.qzone).performClick();
		ShadowActivity.IntentForResult login = shadowOf(chooser).getNextStartedActivityForResult();
		assertEquals("com.tencent.mobileqq", login.intent.getComponent().getPackageName());
		// The login response is JSON under key_response, and its openid is saved under
		// SHARED_KEY_TENCENT.
		shadowOf(chooser).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("key_response",
				"{\"openid\":\"o1\",\"access_token\":\"t1\",\"expires_in\":\"3600\"}"));
		assertEquals("o1", chooser.getSharedPreferences("SHARED_KEY_TENCENT", Context.MODE_PRIVATE)
				.getString("openid", null));

		// The second click, with the session saved, starts the Qzone share for a result.
		chooser.findViewById(ShareIds.qzone).performClick();
		ShadowActivity.IntentForResult toQzone = shadowOf(chooser).getNextStartedActivityForResult();
		android.os.Bundle params = toQzone.intent.getBundleExtra("key_params");
		assertEquals("Server title", params.getString("title"));
		assertEquals(PAGE_URL, params.getString("targetUrl"));
		assertEquals("Desc", params.getString("summary"));
		// Qzone receives the remote image URL, not the local file.
		assertEquals("http://localhost/articles/7/1/pad_q1.jpg", params.getString("imageUrl"));
		// A ret of 0 counts as success, shown by the toast and the finished chooser.
		shadowOf(chooser).receiveResult(toQzone.intent, Activity.RESULT_OK,
				new Intent().putExtra("key_response", "{\"ret\":0}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UiUtil.getString(ShareStrings.shareSuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void qqImageRowWithSessionPostsTextAndPicture() throws Exception {
		// a session kept from an earlier QQ login
		reader.getSharedPreferences("SHARED_KEY_TENCENT", Context.MODE_PRIVATE).edit().putString("openid", "o1")
				.putString("access_token", "t1").putString("expires_in", "3600").commit();
		// Canned reply for the picture post, so it succeeds without a network.
		com.tencent.tauth.d.replies.put("t/add_pic_t", "{\"ret\":0}");
		ShareChooseActivity chooser = chooser().get();

		chooser.findViewById(ShareIds.qqImage).performClick();

		// lastParams is read before idling, so the post's parameters are recorded during the click
		// itself.
		android.os.Bundle post = com.tencent.tauth.d.lastParams;
		// Title, description and URL are run together without separators.
		assertEquals("Server titleDesc" + PAGE_URL, post.getString("content"));
		assertNotNull(post.getByteArray("pic"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UiUtil.getString(ShareStrings.shareSuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(chooser.isFinishing());
	}

	/** Native graphics: only they fail to decode a file that holds no picture. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void qqImageRowPostsCoverThatDoesNotDecodeAsTextAlone() throws Exception {
		reader.getSharedPreferences("SHARED_KEY_TENCENT", Context.MODE_PRIVATE).edit().putString("openid", "o1")
				.putString("access_token", "t1").putString("expires_in", "3600").commit();
		// Overwrites the JPEG with text, so decoding it fails under native graphics.
		Files.write(image.toPath(), "not a picture".getBytes("UTF-8"));

		chooser().get().findViewById(ShareIds.qqImage).performClick();

		// The post still goes out with its text but carries no pic bytes.
		assertEquals("Server titleDesc" + PAGE_URL, com.tencent.tauth.d.lastParams.getString("content"));
		assertNull(com.tencent.tauth.d.lastParams.getByteArray("pic"));
	}
}
