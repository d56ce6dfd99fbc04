/*
 * Runs the app as a scripted session rather than a check. Each step calls show(), which first lets
 * background work post back to the main looper through run(), then prints the visible text and
 * saves a PNG of the window. start() takes the first launch through its guide with a hand-built
 * fling, then builds a second launcher and follows the skip into whatever activity it starts.
 * Nothing is asserted, so a missing view or started activity shows up as an exception.
 */
package cn.brarolor.phoenixweekly;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.brarolor.phoenixweekly.module.main.activity.LauncherActivity;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (README): Robolectric is the host. Starts the stand-in server, then the
 * launcher activity from the manifest, lets its looper run, prints the screen's visible text and
 * writes a screenshot under target/: the first launch's guide, then a later launch's start pictures,
 * then the home screen that its skip opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppStart.Device.class)
public class AppStart {

    /** The app's Application on a device: its Android id is there before the app starts (Robolectric's host has none). */
    public static class Device extends PhoenixWeeklyApp {
        @Override
        public void onCreate() {
            // Put in before super.onCreate(), so the app's own start-up code already sees it.
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
            super.onCreate();
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.ensureRunning(); // before the app starts and sends its start statistic
    }

    @Test
    public void start() throws Exception {
        // native graphics look up java.nio's classes on first use: let that be the main thread's
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        // first launch: the guide pictures; a fling past the last one opens the home screen
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        show(first, "launcher-guide");
        ((ViewPager) first.findViewById(R.id.viewPager)).setCurrentItem(3, false);
        run();
        View layout = first.findViewById(R.id.launcher_layout);
        // One time base for the gesture: down at x 400, a move to 250 after 10 ms and up at 100
        // after 20 ms, a 300 px leftward swipe in 20 ms.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
        // getNextStartedActivity gives null if the fling started nothing, and this line then
        // throws.
        System.out.println("fling past the last guide picture opens " + shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // later launch: the start pictures fetched from the server; skip opens the home screen
        LauncherActivity later = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        show(later, "launcher");
        later.findViewById(R.id.tipTextView).performClick();
        Intent next = shadowOf(later).getNextStartedActivity();
        // Loads the started activity's class by name and builds it with the same intent, so its
        // extras reach it.
        show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get(), "home");
    }

    /**
     * Thirty rounds of 100 ms, about 3 s of real time, give other threads room to finish; each
     * idle runs what they posted to the main looper.
     */
    private static void run() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        run();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        printText(root);
        // createBitmap rejects a zero width or height, so a window that was never laid out still
        // gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void printText(View view) {
        // isShown is false for a hidden view or one under a hidden ancestor, so a hidden subtree
        // is skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Only non-empty text is printed; buttons are TextViews too, so their labels appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
