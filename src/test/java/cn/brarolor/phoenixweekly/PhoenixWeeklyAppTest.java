/*
 * Drives one app start end to end against StandInServer. The Application's onCreate sets the site,
 * static and reader-folder paths, posts a start record tagged with the device id, and fills
 * AppUrlCache. A first launcher run then saves the start pictures, and a second launcher run shows
 * them in its flipper. The order matters because the second launcher can only show pictures the
 * first one saved.
 */
package cn.brarolor.phoenixweekly;

import static cn.brarolor.publisher.module.imageviewer.ImageViewerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import cn.brarolor.phoenixweekly.module.main.activity.LauncherActivity;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.AppUrlCache;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.vo.AppResourceUrl;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhoenixWeeklyAppTest {

    /** The start (Application, then the launcher) fetches from the server that the setting names; the next launch shows the start pictures. */
    @Test
    public void startFetchesResourceUrlsStatisticAndStartPicturesThatTheNextLaunchShows() throws Exception {
        final String base = StandInServer.ensureRunning();
        // Clearing the cache first means the later wait on getMeUrl passes only after this start's
        // fetch.
        AppUrlCache.clear();
        // The start record checked below must carry this id as deviceNo=start77.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start77");
        // Robolectric has already created the Application, so onCreate is called again to run the
        // start with the id above in place.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(RuntimeEnvironment.getApplication() instanceof PhoenixWeeklyApp);

        assertEquals(base, BrarolorApp.siteUrl);
        assertEquals(base, BrarolorApp.staticUrl);
        assertEquals(Environment.getExternalStorageDirectory() + "/BrarolorReader/", BrarolorApp.readerDir);
        assertTrue(new File(BrarolorApp.readerDir, ".nomedia").exists());
        // The start record is posted off the main thread, so the test polls the server's log of
        // received requests until it appears.
        waitFor(() -> StandInServer.received().stream().anyMatch(r -> r.startsWith("POST /phoenix/app-start!addJson.action") && r.contains("deviceNo=start77")));

        waitFor(() -> !AppUrlCache.getResourceUrl().getMeUrl().isEmpty());
        AppResourceUrl urls = AppUrlCache.getResourceUrl();
        assertEquals(base + "/pdfprofile/", urls.getMeUrl());
        assertEquals(base + "/articles/", urls.getBaseUrl());
        assertEquals(base + "/", urls.getImageUrlPrefix());

        // This first launcher is built only to trigger the start-picture download, and its screen
        // is not inspected.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        waitFor(() -> FileUtil.resolveFile("launcher/", "start1.jpg").length() > 0 && FileUtil.resolveFile("launcher/", "start2.jpg").length() > 0);

        // A second launcher reads the pictures saved above. The inner view of the first flipper
        // child carries that picture's link URL as its tag.
        LauncherActivity next = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewFlipper flipper = (ViewFlipper) next.findViewById(R.id.flipper);
        assertEquals(2, flipper.getChildCount());
        assertEquals(base + "/ads/9001/1/main.html", ((ViewGroup) flipper.getChildAt(0)).getChildAt(0).getTag());
    }
}
