/*
 * An abstract Application base that keeps app-wide state in static fields: display metrics,
 * network info, date formats, users, folders, host URLs and flavor switches. onCreate sets
 * instance and runs the subclass hooks initCore and initServices. It then fills the statics, loads
 * an optional XML config and checks the settings against the device id. Finally it sends a start
 * request or event and prepares the file folder. The flavor predicates compare appFlavor at each
 * call. exitApp clears the statics and ends the process, either directly from onDestroy or after a
 * final request.
 */
package cn.brarolor.publisher;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import cn.brarolor.config.XmlConfig;
import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.common.DrawableRes;
import cn.brarolor.publisher.common.StringRes;
import cn.brarolor.publisher.common.database.DbHelper;
import cn.brarolor.publisher.common.download.AppUrlCache;
import cn.brarolor.publisher.common.lifecycle.Destroyable;
import cn.brarolor.publisher.common.resource.ActionType;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.HttpUtil;
import cn.brarolor.publisher.common.resource.PendingCache;
import cn.brarolor.publisher.common.resource.StatRecorder;
import cn.brarolor.publisher.common.resource.StatType;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.common.pojo.User;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BrarolorApp extends Application implements Destroyable {
    public static BrarolorApp instance;
    public static Toast toast;
    public static DisplayMetrics displayMetrics;
    /**
     * True when the display is wider than it is tall; recomputed by updateDisplayMetrics.
     */
    public static boolean isLandscape;
    public static Bitmap launchBitmap;
    public static SimpleDateFormat dateFormatPrimary;
    public static SimpleDateFormat dateFormatSecondary;
    public static NetworkInfo activeNetworkInfo;
    public static Context appContext;
    public static ProgressDialog progressDialog;
    public static boolean debugMode = false;

    public static String appFlavor = "publisher";
    public static float appVersion = 1;
    public static boolean analyticsEnabled = true;

    public static String siteUrl = "http://www.reader-app.example";
    public static String staticUrl = "http://static.reader-app.example";
    // Statistics hosts of StatReporter and StatSender; the app sets them from its server setting
    public static String statUrl = "http://stat.reader.example";
    public static String statsUrl = "http://stats.example";
    // Fonts host of FontListUpdater and FontDownloadTask; set from the server setting too
    public static String fontsUrl = "http://static.publisher-cdn.example";

    public static String databaseName = "brarolorDB";
    public static int appId = 888;

    /**
     * The single settings object that onCreate consults before sending the start request.
     */
    public static AppSettings settings = new AppSettings();

    public static String versionName = "1.0";

    public static boolean offlineMode = false;
    /**
     * Both folders are relative until onCreate prefixes them with the external storage root.
     */
    public static String readerDir = "/BrarolorReader/";
    public static String photoDir = "/mPhoto/";
    public static int[] selectedIds = null;

    public static String weiboAppKey = "";
    public static String pushToken = "";
    public static String weiboRedirectUrl = "http://weibo.reader-app.example/app";
    public static boolean shareEnabled = false;

    public static String appKey = "";
    public static String channelCode = "";

    public static final Integer STATE_ENABLED = 1;
    public static final Integer STATE_DISABLED = 0;

    /**
     * Shared across threads. isLoggedIn needs both this user and its id to be non-null.
     */
    public static volatile User currentUser = null;
    public static String wxAppId = "";
    public static String qqAppId = "";
    public static volatile User pendingUser = null;

    public static String cookie = null;

    public static String cacheDir = null;
    public static String tempDir = null;

    public static String imageDir = null;
    public static String fontDir = null;

    public static Integer pageSize = 4;
    public static int startPage = 1;
    public static String lastArticleId = "";
    public static Integer columnCount = 4;

    public static List favorites = new ArrayList();
    public static List downloads = new ArrayList();

    public static volatile int unreadCount = 0;
    public static volatile List pendingTasks = new ArrayList();
    public static List history = new ArrayList();

    public static volatile int taskCount = 0;
    /**
     * Starts true and is overwritten in onCreate from TelephonyManager.getDeviceId.
     */
    public static boolean deviceIdMissing = true;
    public static List preloadedResults;

    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

    public static void updateDisplayMetrics(Application application) {
        // A fresh DisplayMetrics is filled on each call, so a rotation is picked up. For example,
        // width 1920 and height 1080 give isLandscape true, while equal sides give false.
        displayMetrics = new DisplayMetrics();
        ((WindowManager)application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        isLandscape = displayMetrics.heightPixels < displayMetrics.widthPixels;
    }

    public static boolean isPublisher() {
        return "publisher".equals(appFlavor);
    }

    public static boolean isBrarolorEnjoy() {
        return "brarolorEnjoy".equals(appFlavor);
    }

    public static boolean isPhoenixWeekly() {
        return "PhoenixWeekly".equals(appFlavor);
    }

    public static boolean isMagicEditorPreview() {
        return "magicEditorPreview".equals(appFlavor);
    }

    public static boolean isXzFashion() {
        return "XzFashion".equals(appFlavor);
    }

    // Skin and edition switches of other builds; this one has neither
    public static boolean isAlternateSkin() {
        return false;
    }

    public static boolean isCompactEdition() {
        return false;
    }

    /**
     * True for publisher, brarolorEnjoy and PhoenixWeekly, the same set that onCreate uses to
     * choose a server start request over StatRecorder.
     */
    public static boolean usesServerStats() {
        return isBrarolorEnjoy() || isPublisher() || isPhoenixWeekly();
    }

    public static boolean usesSiteStat() {
        return isPhoenixWeekly();
    }

    public static boolean isCacheBypassed() {
        return debugMode;
    }

    public static boolean useSlideTransition() {
        return isPhoenixWeekly();
    }

    public static boolean isLoggedIn() {
        // A user object without an id does not count as logged in.
        return (currentUser != null) && (currentUser.getId() != null);
    }

    /**
     * Reached from onDestroy directly or through AppExitTask. It drops references and recycles the
     * launch bitmap before System.exit(0). The bitmap is nulled only if it was still unrecycled.
     */
    static void exitApp() {
        instance = null;
        appContext = null;
        dateFormatPrimary = null;
        dateFormatSecondary = null;
        toast = null;

        if (launchBitmap != null && !launchBitmap.isRecycled()) {
            launchBitmap.recycle();
            launchBitmap = null;
        }

        activeNetworkInfo = null;
        displayMetrics = null;

        // The notification center and the caches are torn down before the process is killed.
        BaseCenterControl.destroy();
        PendingCache.clearCache();

        DbHelper.clearPending();
        AppUrlCache.clear();

        System.exit(0);
    }

    /**
     * The subclass hooks run in onCreate after instance is set but before appContext and the other
     * statics are filled.
     */
    protected abstract void initCore();

    protected abstract void initServices();

    /**
     * A return of 0 means there is no XML config; onCreate parses a resource only for ids above
     * zero.
     */
    protected int getXmlConfigId() {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes isLandscape and the metrics after rotation or a size change.
        updateDisplayMetrics(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the hooks so that they, and code they call, can reach the app through
        // instance.
        instance = this;

        initCore();
        initServices();

        File root = Environment.getExternalStorageDirectory();

        // Turns "/BrarolorReader/" into the storage root followed by "/BrarolorReader/", and
        // photoDir the same way.
        readerDir = root + readerDir;
        photoDir = root + photoDir;

        int xmlResId = getXmlConfigId();

        appContext = getApplicationContext();

        activeNetworkInfo = ((ConnectivityManager)
                this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // These patterns come from string resources, unlike the fixed-pattern formats declared
        // above.
        dateFormatPrimary = new SimpleDateFormat(UiUtil.getString(StringRes.dateFormatPrimary), Locale.getDefault());
        dateFormatSecondary = new SimpleDateFormat(UiUtil.getString(StringRes.dateFormatSecondary), Locale.getDefault());

        // A single Toast with empty text is shared by the whole app.
        toast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);

        deviceIdMissing = ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).getDeviceId() == null;

        updateDisplayMetrics(this);

        // Decoded once here; exitApp recycles it.
        launchBitmap = BitmapFactory.decodeResource(getResources(), DrawableRes.launchImage);

        // Only a positive id from getXmlConfigId triggers XML parsing.
        if (xmlResId > 0) {
            XmlResourceParser xml = getResources().getXml(xmlResId);
            XmlConfig.getInstance().load(xml);
        }

        AppUrlCache.ensureLoaded();

        // Quit when the settings do not allow running with or without a device id
        if ((!settings.isEnabled()) && deviceIdMissing) {
            // With the AppSettings defaults, isEnabled and isVerified are both true, so neither
            // exit branch runs.
            System.exit(0);
        } else if ((!settings.isVerified()) && (!deviceIdMissing)) {
            // An unverified setup quits only on a device that does report an id.
            System.exit(0);
        } else if (isBrarolorEnjoy() || isPublisher() || isPhoenixWeekly()) {
            // PhoenixWeekly sends ACTION_APP_START and the other two flavors send ACTION_91, with
            // no callback.
            HttpUtil.requestAsync(isPhoenixWeekly() ? ActionType.ACTION_APP_START : ActionType.ACTION_91, null);
        } else {
            // All remaining flavors record a START event through StatRecorder.
            StatRecorder.reportEvent(StatType.START);
        }

        FileUtil.ensureDir("");

        // Keep media scanners out of the app's file folder
        File nomedia = FileUtil.resolveFile(".nomedia", null);

        // resolveFile may return null, and then nothing is created; an existing file is left as it
        // is.
        if (nomedia != null && !nomedia.exists()) {
            FileUtil.getOrCreateFile(".nomedia", null);
        }
    }

    @Override
    public void onDestroy() {
        // brarolorEnjoy and publisher send ACTION_94 and exit only when AppExitTask runs as its
        // callback. Every other flavor, PhoenixWeekly included, exits at once.
        if (isBrarolorEnjoy() || isPublisher()) {
            HttpUtil.requestAsyncCallback(ActionType.ACTION_94, null, new AppExitTask(this));
        } else {
            exitApp();
        }
    }
}
