package cn.brarolor.publisher.common;

import static cn.brarolor.publisher.module.imageviewer.ImageViewerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import cn.brarolor.publisher.common.pojo.User;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        BaseModule recorder = new BaseModule();
        for (final String name : new String[] { "note_change_user_head_show", "note_auto_login", "note_weibo_share_account" }) {
            recorder.registerNotificationHandler(new NotificationHandler() {
                public String getInterest() {
                    return name;
                }

                public void handle(INotification notification) {
                    sent.add(notification.getName());
                }
            });
        }
        BaseCenterControl.getInstance().registeModule(recorder);
        ConnectivityManager cm = (ConnectivityManager) BrarolorApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        BrarolorApp.currentUser = new User();
        BrarolorApp.currentUser.setId(Integer.valueOf(5));

        shadowOf(cm).setActiveNetworkInfo(null);
        BrarolorApp.appContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> sent.contains("note_change_user_head_show"));
        assertNull(BrarolorApp.currentUser);
        assertEquals(1, sent.size());

        shadowOf(cm).setActiveNetworkInfo(online);
        BrarolorApp.appContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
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
        final String muid = Md5Util.md5("an_read55");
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

        FileUtil.clearCacheAsync(BrarolorApp.settings.getIgnorePattern());
        waitFor(() -> !cached.exists());
        assertTrue(issue.exists());
    }
}
