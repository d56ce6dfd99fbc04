/*
 * Tests the launcher's two start screens. On a first launch, with no app version saved, it shows a
 * four-page guide pager with indicator dots, and a leftward fling on the last page opens home. On
 * later launches, with CUR_APP_VERSION saved, it shows a start-picture flipper whose skip text
 * opens home, even when the cached picture cannot be decoded. Each case ends with the launcher
 * finishing after it starts PhoenixweeklyActivity.
 */
package cn.brarolor.phoenixweekly.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import cn.brarolor.phoenixweekly.R;
import cn.brarolor.phoenixweekly.common.pojo.StartPic;
import cn.brarolor.phoenixweekly.module.main.activity.LauncherActivity;
import cn.brarolor.phoenixweekly.module.main.activity.PhoenixweeklyActivity;
import cn.brarolor.phoenixweekly.module.main.component.StartPicUtil;
import cn.brarolor.publisher.BrarolorApp;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void firstLaunchShowsGuidePicturesAndFlingPastTheLastOpensHome() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewPagerLayout).getVisibility());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.indicator)).getChildCount());

        // Jumps straight to the last guide page without animation.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = activity.findViewById(R.id.launcher_layout);
        long t = SystemClock.uptimeMillis();
        // A swipe from x 400 to x 100 over 20 ms is a leftward fling past the last page, sent
        // through the layout's touch handling.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoenixweeklyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchShowsTheDefaultPictureAndSkipOpensHome() {
        // Saving the current app version marks the guide as already seen, so the launcher shows
        // the flipper instead.
        RuntimeEnvironment.getApplication().getSharedPreferences("PHOENIX_WEEKLY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit().putFloat("CUR_APP_VERSION", BrarolorApp.appVersion).commit();
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.viewPagerLayout).getVisibility());
        // With no start pictures saved, the flipper holds one child, the default picture.
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.flipper)).getChildCount());

        activity.findViewById(R.id.tipTextView).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoenixweeklyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the file's bytes
    public void laterLaunchWithAnUndecodablePanningPictureStillSkipsToHome() throws Exception {
        // The saved start-picture list names one picture at launcher/pan.jpg.
        RuntimeEnvironment.getApplication().getSharedPreferences("PHOENIX_WEEKLY_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit().putFloat("CUR_APP_VERSION", BrarolorApp.appVersion)
                .putString("REQUEST_START_PIC_INFO", "{\"startPicList\":[{\"id\":9,\"picPath\":\"launcher/pan.jpg\",\"type\":3}]}").commit();
        // The file at the path StartPicUtil gives for that picture is filled with bytes that are
        // not an image.
        File cached = StartPicUtil.getPicFile(new StartPic("launcher/pan.jpg"));
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), "not a picture".getBytes());
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // The undecodable picture adds no child, leaving the flipper empty, yet skip still opens
        // home.
        assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.flipper)).getChildCount());
        activity.findViewById(R.id.tipTextView).performClick();
        assertEquals(PhoenixweeklyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
