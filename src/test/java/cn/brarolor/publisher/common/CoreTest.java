/*
 * Robolectric tests of shared app code. They cover the manifest's connectivity receiver with the
 * notification bus, the reporting of read pages, cache clearing, stream saving, filling beans from
 * text, printing ads, and bitmap helpers. StandInServer is started before each test. Several tests
 * poll with ImageViewerTest.waitFor because the code under test works on threads of its own.
 */
package cn.brarolor.publisher.common;

import static cn.brarolor.publisher.module.imageviewer.ImageViewerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import cn.brarolor.module.INotification;
import cn.brarolor.module.NotificationHandler;
import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.module.base.BaseModule;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.phoenixweekly.module.main.PhoenixWeeklyArticleHtmlLoader;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.loader.HtmlLoader;
import cn.brarolor.publisher.common.pojo.HtmlAdvertise;
import cn.brarolor.publisher.common.pojo.Mark;
import cn.brarolor.publisher.common.pojo.User;
import cn.brarolor.publisher.common.resource.BeanMapUtil;
import cn.brarolor.publisher.common.resource.BitmapUtil;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.Md5Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Before
    public void server() throws Exception {
        StandInServer.ensureRunning();
    }

    /** The manifest's connectivity receiver: offline drops the user, online asks for auto-login and the share-account refresh. */
    @Test
    public void connectivityChangeOfflineClearsTheUserAndOnlineSendsItsTwoNotifications() throws Exception {
        // Synchronized because handlers may add from the bus's thread while the test thread reads
        // the list.
        final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        // A bare BaseModule given one handler per watched name records the name of each
        // notification it is handed.
        BaseModule recorder = new BaseModule();
        for (final String name : new String[] { "note_change_user_head_show", "note_auto_login", "note_weibo_share_account" }) {
            // The loop variable is final, so each anonymous handler keeps its own name as its
            // interest.
            recorder.registerNotificationHandler(new NotificationHandler() {
                public String getInterest() {
                    return name;
                }

                public void handle(INotification notification) {
                    sent.add(notification.getName());
                }
            });
        }
        BaseCenterControl.getInstance().registerModule(recorder);
        ConnectivityManager cm = (ConnectivityManager) BrarolorApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default active network is saved here so that "online" can be restored after going
        // offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        BrarolorApp.currentUser = new User();
        BrarolorApp.currentUser.setId(Integer.valueOf(5));

        // A null active network makes the broadcast below read as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        BrarolorApp.appContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> sent.contains("note_change_user_head_show"));
        assertNull(BrarolorApp.currentUser);
        // A size of 1 shows that going offline sent only the head-change note and neither of the
        // online two.
        assertEquals(1, sent.size());

        shadowOf(cm).setActiveNetworkInfo(online);
        BrarolorApp.appContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Back online, the two further names arrive, bringing the total to 3.
        waitFor(() -> sent.size() == 3);
        assertTrue(sent.containsAll(Arrays.asList("note_auto_login", "note_weibo_share_account")));
    }

    /** A page the reader leaves counts as read: the device id (muid) is fetched first, then the view goes to the statistics host. */
    @Test
    public void pageReadIsReportedOnceTheDeviceIdIsFetched() throws Exception {
        Settings.Secure.putString(BrarolorApp.appContext.getContentResolver(), Settings.Secure.ANDROID_ID, "read55");
        PhoenixArticleResult article = new PhoenixArticleResult();
        article.setId(101);
        article.setCategoryId(1);
        final HtmlLoader loader = new PhoenixWeeklyArticleHtmlLoader(article, new int[] { 101 }, new int[] { 3 }, null);
        // The expected muid is the MD5 of "an_" followed by the Android id set above.
        final String muid = Md5Util.md5("an_read55");
        // saveLastPage runs on every poll, because the report goes out only once the device id has
        // been fetched; the wait ends when a POST to /sd carries that muid, ag=101 and aj=2.
        waitFor(() -> {
            loader.saveLastPage(1);
            return StandInServer.received().stream().anyMatch(r -> r.startsWith("POST /sd?") && r.contains("aa=" + muid) && r.contains("ag=101") && r.contains("aj=2"));
        });
    }

    /** Clearing the cache keeps an issue folder that holds the downloaded marker (0000.bak). */
    @Test
    public void cacheClearingKeepsFoldersWithTheBakMarker() throws Exception {
        File issue = FileUtil.getOrCreateFile("publications/7/42/", "1.jpg");
        FileUtil.getOrCreateFile("publications/7/42/", "0000.bak");
        final File cached = FileUtil.getOrCreateFile("publications/3/9/", "x.jpg");

        // Clearing runs on its own thread with the settings' ignore pattern, so the unmarked file
        // is waited for and only then is the marked folder checked.
        FileUtil.clearCacheAsync(BrarolorApp.settings.getIgnorePattern());
        waitFor(() -> !cached.exists());
        assertTrue(issue.exists());
    }

    /** A download that breaks off while replacing a cached file keeps that file and leaves no part file behind. */
    @Test
    public void brokenDownloadKeepsTheCachedFileAndDropsThePartFile() throws Exception {
        // First a 3-byte file is saved normally; its length is what must survive the broken save.
        assertTrue(FileUtil.saveStream("publications/7/42/", "1.jpg", new ByteArrayInputStream(new byte[] { 1, 2, 3 })));
        InputStream broken = new InputStream() {
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        };
        // The broken stream fails on its first read, and saveStream reports that with false
        // instead of throwing.
        assertFalse(FileUtil.saveStream("publications/7/42/", "1.jpg", broken));
        assertEquals(3, FileUtil.resolveFile("publications/7/42/", "1.jpg").length());
        // "1.jpg.temp" is the part-file name this assertion checks for.
        assertFalse(FileUtil.resolveFile("publications/7/42/", "1.jpg.temp").exists());
    }

    /** A bean filled from text with an empty Long keeps 0 there and still gets the fields after it. */
    @Test
    public void emptyLongIsFilledAsZeroAndTheNextFieldsStillSet() throws Exception {
        Map<String, String> row = new HashMap<String, String>();
        // An empty string for the Long field publicationId; issueId, set after it, must still be
        // filled with 42.
        row.put("publicationId", "");
        row.put("issueId", "42");
        Mark mark = (Mark) BeanMapUtil.toBean(row, Mark.class);
        assertEquals(Long.valueOf(0), mark.getPublicationId());
        assertEquals(Long.valueOf(42), mark.getIssueId());
    }

    /** An ad whose off time is empty still prints. */
    @Test
    public void adWithoutOffTimePrints() throws Exception {
        // The ad is built from JSON whose offtime is an empty string, and toString must print it
        // as "".
        HtmlAdvertise ad = new HtmlAdvertise(new JSONObject("{\"adid\":9001,\"url\":\"ads/9001/\",\"offtime\":\"\"}"));
        assertTrue(ad.toString().contains("offtime:\"\""));
    }

    /** An asset decoded to a requested size gives a bitmap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void assetDecodedToASizeGivesABitmap() throws Exception {
        // Reads a file from the app's assets and decodes it for a requested 100 by 100 size; the
        // class's native graphics mode is what lets this produce a real bitmap.
        assertNotNull(FileUtil.decodeAsset("launcher_a.jpg", 100, 100));
    }

    /** Three bitmaps merged in one column stand one under another. */
    @Test
    public void threeBitmapsInOneColumnAllDrawn() throws Exception {
        Bitmap cell = Bitmap.createBitmap(10, 10, Bitmap.Config.RGB_565);
        // The first argument is the column count: three 10 by 10 cells in 1 column give a 10 by 30
        // bitmap.
        Bitmap merged = BitmapUtil.mergeBitmaps(1, cell, cell, cell);
        assertEquals(10, merged.getWidth());
        assertEquals(30, merged.getHeight());
    }
}
