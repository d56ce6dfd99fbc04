/*
 * Checks that a start on Wi-Fi downloads the shared page assets and fonts into the reader folder,
 * then broadcasts the font count. The app's own start has already begun a PubAssetsLoader thread
 * while off Wi-Fi, so the test first joins that thread. It then switches the shadow network to
 * connected Wi-Fi, builds a new ModuleHtmlViewer to begin another loader, and joins that one
 * before checking the files and the broadcast.
 */
package cn.brarolor.phoenixweekly.htmlviewer;

import static cn.brarolor.publisher.module.imageviewer.ImageViewerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.brarolor.publisher.common.resource.FileUtil;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpDownloadsTest {

	/**
	 * Finds loader threads by the simple name of their class and waits up to 30 seconds for each.
	 * A thread that has already ended returns from join at once.
	 */
	private static void joinAssetLoaders() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getSimpleName().equals("PubAssetsLoader")) {
				thread.join(30000);
			}
		}
	}

	@Test
	public void startOnWifiFetchesPubAssetsAndFonts() throws Exception {
		StandInServer.ensureRunning();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));

		joinAssetLoaders(); // the one the app's own start began off Wi-Fi
		new ModuleHtmlViewer();
		joinAssetLoaders();

		File script = FileUtil.resolveFile("publications/pubassets/js/page.js", null);
		File font = FileUtil.resolveFile("publications/fonts/standin-sans.ttf", null);
		// Waits until the font file has content before comparing sizes.
		waitFor(() -> font.length() > 0);
		assertTrue(script.exists());
		assertTrue(FileUtil.resolveFile("publications/fonts/fontlist.xml", null).exists());
		// A size equal to the server's copy shows the whole font arrived.
		assertEquals(new File("stubs/server/data/files/appprofile/fonts/standin-sans.ttf").length(), font.length());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		boolean counted = false;
		for (Intent intent : sent) {
			// Any font-load broadcast that reports a count of one is enough.
			counted |= "cn.brarolor.preview.font.load".equals(intent.getAction()) && intent.getIntExtra("count", 0) == 1;
		}
		assertTrue(counted);
	}
}
