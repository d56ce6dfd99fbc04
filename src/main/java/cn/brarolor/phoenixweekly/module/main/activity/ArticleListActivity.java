/*
 * Shows one category's articles as a paged list under a FlipBanner header, with an optional search
 * bar. Each ArticleListLoader thread advances offset by pageSize and fetches a page, using search
 * results while searching is set and the category list otherwise. It then messages the result to
 * handler and calls updateHasMore. Scrolling to the bottom while idle starts the next page only
 * when hasMore is set. refreshList and the search listeners reset offset to -pageSize, so the next
 * load starts from the first page.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import cn.brarolor.phoenixweekly.DrawableIds;
import cn.brarolor.phoenixweekly.Ids;
import cn.brarolor.phoenixweekly.LayoutIds;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticle;
import cn.brarolor.phoenixweekly.module.main.PhoenixWeeklyArticleHtmlLoader;
import cn.brarolor.phoenixweekly.module.main.component.ArticleListAdapter;
import cn.brarolor.phoenixweekly.module.main.component.FlipBanner;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.util.List;

public class ArticleListActivity extends PhoenixWeeklyBaseActivity implements AbsListView.OnScrollListener {

	List<PhoenixArticle> articles;

	PhoenixWeeklyArticleHtmlLoader loader;
	FlipBanner header;
	ArticleListAdapter adapter;
	/**
	 * Created during construction, on the UI thread, so messages and Runnables posted here from
	 * loader threads run on the UI thread.
	 */
	Handler handler = new ArticleListHandler(ArticleListActivity.this);

	ListView listView;
	long categoryId;
	String channelName;
	int currentArticleId;

	int pageSize = 10;

	/**
	 * Starts one page below zero because each load adds pageSize first: the first load asks for
	 * begin 0 and the next for begin 10.
	 */
	int offset = -pageSize;

	View searchBar;
	/**
	 * ExitClickListener finishes only while this is true; SearchClickListener clears it and
	 * ClearSearchClickListener sets it back.
	 */
	boolean exitOnBack = true;

	EditText searchInput;

	private boolean hasMore = false;

	boolean searching = false;
	String searchQuery = null;

	private int lastVisibleItem = 0;// 当前屏幕显示的最后一个item的位置

	protected final int getTopBarBackground() {
		return DrawableIds.backButton;
	}

	protected final int getBottomBarBackground() {
		return DrawableIds.searchButton;
	}

	/**
	 * Called after each load, when articles holds only the latest page. A full page (10 of 10)
	 * means more may follow, while 7 items, none or null mean the end.
	 */
	public final void updateHasMore() {

		if (articles != null && articles.size() > 0) {
			if (articles.size() == pageSize) {
				hasMore = true;
			} else {
				hasMore = false;
			}
		} else {
			hasMore = false;
		}
	}

	protected final View.OnClickListener getBackClickListener() {
		return new ExitClickListener(ArticleListActivity.this);
	}

	protected final View.OnClickListener getRightClickListener() {
		return new SearchClickListener(ArticleListActivity.this);
	}

	@Override
	protected final void refreshList() {

		if (adapter != null) {
			adapter.setArticles(null);
		}

		UiUtil.sendEmpty(handler, 3);

		// Reset after clearing so the loader's increment lands on begin 0. searching is left as it
		// is, so a refresh during a search reloads the search results.
		offset = -pageSize;

		new ArticleListLoader(ArticleListActivity.this).start();

	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(LayoutIds.articleListActivity);

		Intent intent = getIntent();

		categoryId = intent.getIntExtra("categoryId", 0);
		channelName = intent.getStringExtra("channelName");
		currentArticleId = intent.getIntExtra("current", -1);

		loader = (PhoenixWeeklyArticleHtmlLoader) intent
				.getParcelableExtra("loader");

		setTitleWithColor(channelName, Color.WHITE);
		// The banner is half the screen width tall, for example 360 px on a 720 px wide screen.
		int headerHeight = (int) (BrarolorApp.displayMetrics.widthPixels * 0.5);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);

		header = new FlipBanner(this);
		header.directOpen = true;
		header.flipperHeight = headerHeight;

		header.setCategoryName(channelName);
		header.setCategoryId((int) categoryId);
		header.setLayoutParams(params);
		header.init(this);

		listView = (ListView) findViewById(Ids.articleList);
		// The header is added before setAdapter, which older Android releases require for header
		// views.
		listView.addHeaderView(header);
		// Row children do not take focus, so taps reach the list's item click listener.
		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new ArticleItemClickListener(ArticleListActivity.this));

		adapter = new ArticleListAdapter(ArticleListActivity.this);
		adapter.enableDateHeaders();
		listView.setAdapter(adapter);

		/* 加载 */
		new ArticleListLoader(ArticleListActivity.this).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (adapter != null) {
			adapter.release();
		}
		adapter = null;
		
		if (listView != null) {
			listView.removeHeaderView(header);
		}

		if (header != null) {
			header.clear();
		}
	}

	/** 
	 * 滚动时调用
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 计算最后可见条目的索引
		lastVisibleItem = firstVisibleItem + visibleItemCount;

	}

	/**
	 * 滚动状态改变时调用
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {//页面滚动状态_FLING=2 _TOUCH_SCROLL=1 _IDLE = 0  
		

		// Loads only when the list is idle and the last visible position is at or past the adapter
		// count. lastVisibleItem also counts the header row, so it reaches the count once the
		// final article shows.
		if (adapter != null && lastVisibleItem >= adapter.getCount()
				&& scrollState == SCROLL_STATE_IDLE) {

			if (hasMore) {
				// Cleared before the loader starts so further idle events do not start a second
				// load for the same page; updateHasMore sets it again once the page arrives.
				hasMore = false;

				findViewById(Ids.loadingMore).setVisibility(View.VISIBLE);

				// 显示更多条目
				new ArticleListLoader(ArticleListActivity.this).start();
			}

		}else{
			// Runs when the list is scrolling or not at the bottom; the loading indicator is
			// hidden once no further page is expected.
			if(hasMore==false){
				findViewById(Ids.loadingMore).setVisibility(View.GONE);
			}
			
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

}
