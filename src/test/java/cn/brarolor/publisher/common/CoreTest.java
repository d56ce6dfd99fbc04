package cn.brarolor.publisher.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.activity.BaseActivity;
import cn.brarolor.publisher.common.database.DbHelper;
import cn.brarolor.publisher.common.loader.download.DownloadManager;
import cn.brarolor.publisher.common.loader.download.DownloadTask;
import cn.brarolor.publisher.common.loader.download.TaskCallback;
import cn.brarolor.publisher.common.pojo.Content;
import cn.brarolor.publisher.common.resource.ActionType;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.HttpUtil;
import cn.brarolor.publisher.common.update.UpdateManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private String base;

    @Before
    public void server() throws Exception {
        base = StandInServer.ensureRunning();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void startStatisticGoesToTheSiteWithTheDevice() throws Exception {
        Settings.Secure.putString(BrarolorApp.appContext.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        HttpUtil.requestAsync(ActionType.ACTION_APP_START, null);
        waitFor(() -> StandInServer.received().toString().contains("/phoenix/app-start!addJson.action"));
        String line = "";
        for (String l : StandInServer.received()) {
            if (l.contains("/phoenix/app-start!addJson.action")) line = l;
        }
        assertTrue(line, line.startsWith("POST") && line.contains("os=ANDROID") && line.contains("deviceNo=a1b2c3"));
    }

    @Test
    public void newerVersionOffersTheUpdateAndInstallsTheDownloadedApk() throws Exception {
        StandInServer.setVersion(99);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
            new UpdateManager(activity).checkUpdate();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(new File(install.getData().getPath()).length() > 0);
        } finally {
            StandInServer.setVersion(null);
        }
    }

    @Test
    public void downloadReportsSuccessAsCancelledWithTheFileAndFailureAsDone() throws Exception {
        final List<DownloadTask> ok = new ArrayList<DownloadTask>();
        File target = new File(BrarolorApp.readerDir, "dl/version.xml");
        DownloadManager good = new DownloadManager(base + "/appprofile/version.xml", target);
        good.setCallback(new Collect(ok));
        good.start();
        waitFor(() -> last(ok) != null && last(ok).isCancelled());
        assertEquals(target, last(ok).getFile());
        assertTrue(target.length() > 0);
        assertFalse(new File(target.getPath() + ".temp").exists());

        final List<DownloadTask> bad = new ArrayList<DownloadTask>();
        DownloadManager missing = new DownloadManager(base + "/no/such.zip", new File(BrarolorApp.readerDir, "dl/such.zip"));
        missing.setCallback(new Collect(bad));
        missing.start();
        waitFor(() -> last(bad) != null && last(bad).isDone());
        assertFalse(last(bad).isCancelled());
    }

    @Test
    public void cacheClearingKeepsThePatternAndFoldersWithTheBakMarker() throws Exception {
        File launcher = FileUtil.getOrCreateFile("launcher/", "a.jpg");
        File issue = FileUtil.getOrCreateFile("publications/7/42/", "1.jpg");
        FileUtil.getOrCreateFile("publications/7/42/", "0000.bak");
        final File cached = FileUtil.getOrCreateFile("cache/3/9/", "x.jpg");
        assertTrue(launcher.exists() && issue.exists() && cached.exists());

        FileUtil.clearCacheAsync(BrarolorApp.settings.getIgnorePattern());
        waitFor(() -> !cached.exists());
        assertTrue(launcher.exists());
        assertTrue(issue.exists());
        assertTrue(new File(BrarolorApp.readerDir, ".nomedia").exists());
    }

    @Test
    public void contentRowsAndParcelsKeepOnlyTheirOwnFields() {
        Content a = content(300, 42, 10, "ten");
        Content b = content(301, 42, 9, "nine");
        assertEquals(Arrays.asList("id", "issueId", "pageNo", "title"), sorted(a.getColumns()));

        SQLiteDatabase db = DbHelper.openWritable();
        db.insert("t_content", null, a.toContentValues());
        db.insert("t_content", null, b.toContentValues());
        Cursor cursor = DbHelper.openReadable().query("t_content", a.getColumns(), "issueId=?", new String[] { "42" }, null, null, "pageNo");
        List<String> titles = new ArrayList<String>();
        while (cursor.moveToNext()) {
            Map row = DbHelper.cursorToMap(cursor);
            titles.add((String) row.get("title"));
        }
        cursor.close();
        assertEquals(Arrays.asList("nine", "ten"), titles);

        Parcel parcel = Parcel.obtain();
        a.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Content copy = Content.CREATOR.createFromParcel(parcel);
        assertEquals(a, copy);
        assertEquals("ten", copy.getTitle());
    }

    private static Content content(int id, int issueId, int pageNo, String title) {
        Content c = new Content();
        c.setId(Integer.valueOf(id));
        c.setIssueId(issueId);
        c.setPageNo(pageNo);
        c.setTitle(title);
        return c;
    }

    private static List<String> sorted(String[] names) {
        List<String> list = new ArrayList<String>(Arrays.asList(names));
        java.util.Collections.sort(list);
        return list;
    }

    private static DownloadTask last(List<DownloadTask> tasks) {
        synchronized (tasks) {
            return tasks.isEmpty() ? null : tasks.get(tasks.size() - 1);
        }
    }

    private static final class Collect implements TaskCallback {
        private final List<DownloadTask> tasks;

        Collect(List<DownloadTask> tasks) {
            this.tasks = tasks;
        }

        @Override
        public void onTask(DownloadTask task) {
            synchronized (tasks) {
                tasks.add(task);
            }
        }
    }
}
