/*
 * Robolectric tests of the settings page as reached from the home screen. setUp gives the device
 * an Android id and builds the home activity, and openSettings clicks its left button and builds
 * SettingsActivity from the intent that click started. Each test then drives one feature: cache
 * clearing, Weibo binding and unbinding, the advice form or the about dialog. Results are read
 * from views, from the newest alert dialog and from the requests StandInServer has received. setUp
 * must run before openSettings, and tearDown destroys the settings controller so the next test can
 * open a page of its own.
 */
package cn.brarolor.phoenixweekly.module.user;

import static cn.brarolor.publisher.module.imageviewer.ImageViewerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cn.brarolor.phoenixweekly.R;
import cn.brarolor.phoenixweekly.module.main.activity.PhoenixweeklyActivity;
import cn.brarolor.phoenixweekly.module.user.dialog.AdviceActivity;
import cn.brarolor.phoenixweekly.module.user.dialog.SettingsActivity;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.ViewIds;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Built fresh in every setUp; openSettings clicks on it, and the Weibo test hands it the
	 * sign-in result to forward.
	 */
	private Activity home;
	/**
	 * Kept only so tearDown can destroy the page; it stays null in a test that never opens
	 * settings.
	 */
	private ActivityController<SettingsActivity> settingsController;

	/**
	 * Casts the found view to TextView, so an id that names no view, or a view of another type,
	 * throws instead of returning text.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Gives null when no alert dialog has been shown, and equals on null is false, so a waitFor
	 * condition built on it keeps polling until the dialog appears.
	 */
	static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/**
	 * Creates parent folders first, then sets the file's length without writing any bytes; the
	 * tests need only the byte count, not content.
	 */
	private static File cacheFile(String path, int size) throws Exception {
		File file = new File(BrarolorApp.readerDir, path);
		file.getParentFile().mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
			f.setLength(size);
		}
		return file;
	}

	/**
	 * Lets lambdas call StandInServer.received, which throws IOException, by turning that
	 * exception into an AssertionError that fails the test.
	 */
	static java.util.List<String> received() {
		try {
			return StandInServer.received();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Before
	public void setUp() throws Exception {
		StandInServer.ensureRunning();
		// a device has an Android id; Robolectric's has none
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// setup() runs create, start and resume, so the left button exists and responds when
		// openSettings clicks it.
		home = Robolectric.buildActivity(PhoenixweeklyActivity.class).setup().get();
	}

	/** The home screen's left button opens the settings. */
	private SettingsActivity openSettings() throws Exception {
		home.findViewById(ViewIds.leftButton).performClick();
		// A one-element array lets the lambda keep the intent it polled; getNextStartedActivity
		// removes each intent it returns, so it cannot simply be asked again afterwards.
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
		// Building from the intent actually started carries over whatever extras the home screen
		// put in it.
		settingsController = Robolectric.buildActivity(SettingsActivity.class, started[0]).setup();
		return settingsController.get();
	}

	@After
	public void tearDown() {
		// the open settings page is a static instance that keeps a second one from opening
		if (settingsController != null) {
			settingsController.destroy();
		}
	}

	@Test
	public void opensWithCacheSizeAndClearShowsZeroAndKeepsKeptFolders() throws Exception {
		File cached = cacheFile("publications/1/1/page.dat", 2500000);
		File kept = cacheFile("fonts/font.ttf", 3000000);
		SettingsActivity settings = openSettings();
		// The size text is not ready at once, so the test polls until it reads "3M" before
		// clicking clear.
		waitFor(() -> "3M".equals(text(settings, R.id.cache_size)));

		settings.findViewById(R.id.mycache).performClick();
		// The success message shows before the deletion is done, which is why the file check below
		// waits separately.
		waitFor(() -> settings.getString(R.string.clear_success).equals(latestMessage()));
		assertEquals("0M", text(settings, R.id.cache_size));
		waitFor(() -> !cached.exists()); // the clear runs on a thread of its own
		assertTrue(kept.exists());
	}

	@Test
	public void bindWeiboShowsNickAndUnbindAsksThenClears() throws Exception {
		// Replies are keyed by request URL: the user lookup answers with id 7 and nick reader7,
		// and the revoke call answers with a true result.
		com.weibo.sdk.android.net.a.replies.put("https://api.weibo.com/2/users/show.json",
				"{\"id\":\"7\",\"screen_name\":\"reader7\",\"profile_image_url\":\"\",\"gender\":\"f\"}");
		com.weibo.sdk.android.net.a.replies.put("https://api.weibo.com/oauth2/revokeoauth2", "{\"result\":\"true\"}");
		SettingsActivity settings = openSettings();
		assertEquals(settings.getString(R.string.weibo_bind_account), text(settings, R.id.weibo_name));

		settings.findViewById(R.id.btn_weibo).performClick();
		// The sign-in is started for a result; its request code is needed to route the answer back
		// below.
		ShadowActivity.IntentForResult signIn = shadowOf(settings).getNextStartedActivityForResult();
		// The Weibo client's answer comes back to the home screen, which forwards it to the settings page.
		ReflectionHelpers.callInstanceMethod(home, "onActivityResult", ClassParameter.from(int.class, signIn.requestCode),
				ClassParameter.from(int.class, Activity.RESULT_OK),
				ClassParameter.from(Intent.class, new Intent().putExtra("access_token", "token7").putExtra("expires_in", "3600").putExtra("uid", "7")));
		// The nick appears only after the user lookup has been answered, so the test waits for it.
		waitFor(() -> "reader7".equals(text(settings, R.id.weibo_name)));

		settings.findViewById(R.id.btn_weibo).performClick();
		// A second click on the now bound button asks for confirmation instead of signing in
		// again.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(latestMessage().contains(settings.getString(R.string.account_unbind_confirm_message)));
		assertEquals(settings.getString(R.string.alert_ok), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> settings.getString(R.string.weibo_bind_account).equals(text(settings, R.id.weibo_name)));
		// Unbinding also clears the nick stored in the brarolor_sina_weibo preferences, not just
		// the label.
		assertEquals("", BrarolorApp.appContext.getSharedPreferences("brarolor_sina_weibo", 0).getString("nick", ""));
	}

	@Test
	public void adviceEmptyShowsMessageAndTextIsSent() throws Exception {
		SettingsActivity settings = openSettings();
		settings.findViewById(R.id.advice).performClick();
		Intent adviceIntent = shadowOf(settings).getNextStartedActivity();
		AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, adviceIntent).setup().get();
		// Sending with the text field untouched must show advice_empty instead of sending.
		advice.findViewById(R.id.advice_send).performClick();
		waitFor(() -> settings.getString(R.string.advice_empty).equals(latestMessage()));

		// A second AdviceActivity is built from the same intent for the non-empty case.
		advice = Robolectric.buildActivity(AdviceActivity.class, adviceIntent).setup().get();
		((EditText) advice.findViewById(R.id.advice_text)).setText("more photos please");
		advice.findViewById(R.id.advice_send).performClick();
		// The send must reach the server: some received request has to contain both "advice" and
		// the typed text.
		waitFor(() -> received().stream().anyMatch(r -> r.contains("advice") && r.contains("more photos please")));
		waitFor(() -> settings.getString(R.string.send_advice_success).equals(latestMessage()));
	}

	@Test
	public void aboutShowsVersion() throws Exception {
		SettingsActivity settings = openSettings();
		settings.findViewById(R.id.version_upgrade).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		String shown = ((TextView) about.findViewById(R.id.about)).getText().toString();
		// The about text must begin with the about_us string followed by " V 1.0"; the full text
		// is the assertion message, so a failure shows what was actually there.
		assertTrue(shown, shown.startsWith(settings.getString(R.string.about_us) + " V 1.0"));
		assertNotEquals(-1, shown.indexOf(settings.getString(R.string.about_content)));
	}
}
