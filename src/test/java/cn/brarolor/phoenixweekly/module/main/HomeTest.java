/*
 * Tests the home screen against StandInServer. It checks the category tiles and banner carousel
 * built from the server's data, and what each banner and tile tap starts. It also checks that a
 * second home, with no network and a changed site URL, still shows the categories the first one
 * saved. server() also serves as ArticleListTest's setup.
 */
package cn.brarolor.phoenixweekly.module.main;

import static cn.brarolor.publisher.module.imageviewer.ImageViewerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brarolor.phoenixweekly.Ids;
import cn.brarolor.phoenixweekly.R;
import cn.brarolor.phoenixweekly.ViewIds;
import cn.brarolor.phoenixweekly.module.main.activity.ArticleListActivity;
import cn.brarolor.phoenixweekly.module.main.activity.PhoenixweeklyActivity;
import cn.brarolor.publisher.BrarolorApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void server() throws Exception {
        StandInServer.ensureRunning();
        BrarolorApp.progressDialog = null; // a static left by an earlier test's screen
        // a device has an Android id; Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    /** Category names of the tiles on the home screen. */
    static List<String> tiles(PhoenixweeklyActivity activity) {
        // Reads the name label of each child of the container's first child, in screen order.
        List<String> names = new ArrayList<String>();
        ViewGroup container = (ViewGroup) activity.findViewById(Ids.topBannerContainer);
        ViewGroup grid = (ViewGroup) container.getChildAt(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(ViewIds.categoryName)).getText().toString());
        }
        return names;
    }

    @Test
    public void homeShowsTheServersCategoriesAndBannerAndEachTapOpensItsScreen() throws Exception {
        final PhoenixweeklyActivity activity = Robolectric.buildActivity(PhoenixweeklyActivity.class).setup().get();
        // Categories arrive asynchronously, so the test polls until the grid has tiles.
        waitFor(() -> tiles(activity).size() > 0);

        // the first category heads the screen, the others are tiles
        assertEquals("[文化, 生活]", tiles(activity).toString());
        // and the banner carousel holds the server's banners
        final ViewPager banner = (ViewPager) activity.findViewById(R.id.coverflow);
        waitFor(() -> banner.getAdapter().getCount() == 3);
        // a banner tap opens an ad's link, or the category's list at the banner's article
        ((View) banner.getAdapter().instantiateItem(banner, 2)).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("/ads/9001/1/main.html"));
        ((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("categoryId", 0)); // the carousel's, the first category
        assertEquals(101, list.getIntExtra("current", 0));

        ViewGroup grid = (ViewGroup) ((ViewGroup) activity.findViewById(Ids.topBannerContainer)).getChildAt(0);
        // The first tile is category 2, named 文化, because category 1 is not a tile.
        grid.getChildAt(0).findViewById(ViewIds.categoryClickArea).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("categoryId", 0));
        assertEquals("文化", next.getStringExtra("channelName"));
    }

    @Test
    public void offlineHomeShowsTheCachedCategories() throws Exception {
        // This first home fetches from the server and saves the categories that the offline home
        // reads back.
        final PhoenixweeklyActivity online = Robolectric.buildActivity(PhoenixweeklyActivity.class).setup().get();
        waitFor(() -> tiles(online).size() > 0);

        // network gone: the server can't be reached any more
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Appending a path changes siteUrl, so the tiles below can only match if they come from
        // what the first home saved.
        BrarolorApp.siteUrl = BrarolorApp.siteUrl + "/offline";

        PhoenixweeklyActivity offline = Robolectric.buildActivity(PhoenixweeklyActivity.class).setup().get();
        // No polling here: the tiles must be present once the queued main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[文化, 生活]", tiles(offline).toString());
    }
}
