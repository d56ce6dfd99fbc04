package cn.brarolor.phoenixweekly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.AppUrlCache;
import cn.brarolor.publisher.common.vo.AppResourceUrl;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhoenixWeeklyAppTest {

    @Test
    public void startTakesHostsFromTheServerSettingAndFetchesTheResourceUrls() throws Exception {
        String base = StandInServer.ensureRunning();
        AppUrlCache.clear();
        assertTrue(RuntimeEnvironment.getApplication() instanceof PhoenixWeeklyApp);

        assertEquals(base, BrarolorApp.siteUrl);
        assertEquals(base, BrarolorApp.staticUrl);
        assertEquals(Environment.getExternalStorageDirectory() + "/BrarolorReader/", BrarolorApp.readerDir);
        assertTrue(new File(BrarolorApp.readerDir, ".nomedia").exists());
        assertTrue(BaseCenterControl.getInstance() != null);

        AppResourceUrl urls = null;
        for (int i = 0; i < 100 && (urls = AppUrlCache.getResourceUrl()).getMeUrl().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(base + "/pdfprofile/", urls.getMeUrl());
        assertEquals(base + "/articles/", urls.getBaseUrl());
        assertEquals(base + "/", urls.clear());
    }
}
