/*
 * Tests the update check the home screen runs as it opens, with StandInServer set to offer a
 * chosen version before openHome is called. Version 2 brings up a dialog whose positive button
 * downloads a package file and starts an install intent for it; version 1 brings up nothing.
 * tearDown resets the offered version to null so later tests get the server's default.
 */
package cn.brarolor.phoenixweekly.module.user;

import static cn.brarolor.publisher.module.imageviewer.ImageViewerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.phoenixweekly.module.main.activity.PhoenixweeklyActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	@Before
	public void setUp() throws Exception {
		StandInServer.ensureRunning();
		// a device has an Android id; Robolectric's has none
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
	}

	/** The home screen checks for an update as it opens. */
	private static Activity openHome() {
		return Robolectric.buildActivity(PhoenixweeklyActivity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		StandInServer.setVersion(null);
	}

	@Test
	public void higherVersionShowsDialogAndUpdateNowDownloadsAndInstalls() throws Exception {
		StandInServer.setVersion(2);
		// Set before the home screen opens, so the state is in place when the dialog's download
		// runs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity home = openHome();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(home).getNextStartedActivity()) != null);
		// The install intent must be a view of the package-archive MIME type pointing at a
		// non-empty PhoenixWeekly.apk, which shows the download actually wrote bytes.
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals("PhoenixWeekly.apk", apk.getName());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void equalVersionShowsNothing() throws Exception {
		StandInServer.setVersion(1);
		File versionFile = new File(BrarolorApp.readerDir, "download/version.xml");
		// Deleting the file first lets its reappearance mark that this check has fetched the
		// version.
		versionFile.delete();
		openHome();
		waitFor(versionFile::exists);
		// 25 rounds of 20 ms with the main looper idled, about half a second, give any dialog time
		// to be posted before asserting none exists.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNull(dialog);
	}
}
