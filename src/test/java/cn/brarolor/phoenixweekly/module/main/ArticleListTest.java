/*
 * Tests the category article list against StandInServer. It covers opening with a category id and
 * name, paging in more rows when the list is scrolled to its end, a row tap that starts the reader
 * with a loader for that article, and a search that either replaces the rows or shows the empty
 * message. The helpers read adapter items with the list header at position 0, so article row n is
 * adapter item n+1.
 */
package cn.brarolor.phoenixweekly.module.main;

import static cn.brarolor.publisher.module.imageviewer.ImageViewerTest.nextStarted;
import static cn.brarolor.publisher.module.imageviewer.ImageViewerTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.brarolor.phoenixweekly.Ids;
import cn.brarolor.phoenixweekly.R;
import cn.brarolor.phoenixweekly.ViewIds;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticle;
import cn.brarolor.phoenixweekly.htmlviewer.PhoenixWeeklyHtmlViewerActivity;
import cn.brarolor.phoenixweekly.module.main.activity.ArticleListActivity;
import cn.brarolor.phoenixweekly.module.main.PhoenixWeeklyArticleHtmlLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

    @Before
    public void server() throws Exception {
        // Reuses HomeTest's setup for the server, the progress dialog static and the device id.
        new HomeTest().server();
    }

    static ArticleListActivity open(int categoryId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleListActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("channelName", name);
        intent.putExtra("current", -1);
        return Robolectric.buildActivity(ArticleListActivity.class, intent).setup().get();
    }

    /** Article rows (the list's header, the ads banner, not counted). */
    static ListAdapter rows(ArticleListActivity activity) {
        return ((ListView) activity.findViewById(Ids.articleList)).getAdapter();
    }

    static String title(ArticleListActivity activity, int row) {
        return ((PhoenixArticle) rows(activity).getItem(row + 1)).getTitle();
    }

    @Test
    public void firstPageThenTheNextPageWhenScrolledToTheEnd() throws Exception {
        final ArticleListActivity activity = open(3, "生活");
        // The first page holds ten articles plus the header.
        waitFor(() -> rows(activity).getCount() == 1 + 10);
        assertEquals("生活", ((android.widget.TextView) activity.findViewById(R.id.title_text)).getText().toString());

        ListView list = (ListView) activity.findViewById(Ids.articleList);
        // Reports a scroll where the visible items reach the 11th of 11, the list's end. The idle
        // state change that follows asks for the next page.
        activity.onScroll(list, 0, 11, 11);
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page adds two articles, making 12.
        waitFor(() -> rows(activity).getCount() == 1 + 12);
        // Row 11 is the twelfth article, the last one the second page brought.
        assertEquals("生活札记10", title(activity, 11));

        // a row tap opens the reader on that row's article
        list.performItemClick(rows(activity).getView(1, null, list), 1, 0);
        Intent reader = nextStarted(activity); // started on the notification center's thread
        assertEquals(PhoenixWeeklyHtmlViewerActivity.class.getName(), reader.getComponent().getClassName());
        // The reader intent carries a parcelable loader, and its article must be the tapped row's,
        // adapter item 1.
        PhoenixWeeklyArticleHtmlLoader loader = reader.getParcelableExtra("loader");
        assertEquals(((PhoenixArticle) rows(activity).getItem(1)).getId(), loader.getArticle().getId());
    }

    @Test
    public void searchReplacesTheRowsAndANoMatchShowsTheEmptyMessage() throws Exception {
        final ArticleListActivity activity = open(2, "文化");
        waitFor(() -> rows(activity).getCount() == 1 + 2);

        View searchButton = activity.findViewById(R.id.right_button);
        // The same right button opens the search bar on its first click and runs the search on
        // later clicks.
        searchButton.performClick(); // shows the search bar
        EditText input = (EditText) activity.findViewById(Ids.searchInput);

        input.setText("没有这个词");
        searchButton.performClick();
        // A query with no match hides the list and shows emptyView.
        waitFor(() -> activity.findViewById(ViewIds.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(Ids.articleList).getVisibility());

        input.setText("博物馆");
        searchButton.performClick();
        // A matching query brings the list back with a single article.
        waitFor(() -> activity.findViewById(Ids.articleList).getVisibility() == View.VISIBLE && rows(activity).getCount() == 1 + 1);
        assertEquals("博物馆之夜", title(activity, 0));
        assertEquals(View.GONE, activity.findViewById(ViewIds.emptyView).getVisibility());
    }
}
