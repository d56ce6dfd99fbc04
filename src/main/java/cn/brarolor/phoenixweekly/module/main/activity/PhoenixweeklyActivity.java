/*
 * Home screen. It shows a list of PhoenixArticleResult items, taking the first as currentResult
 * and keeping the rest in pendingResults, then messages handler and points the issue header at
 * that result's category. onCreate feeds it cached category-1 articles, then the app's preloaded
 * results, then starts a ListLoaderThread for fresh data. A list equal to the one already shown is
 * dropped unless forceRefresh is set, and refreshList sets it before reloading.
 */
package cn.brarolor.phoenixweekly.module.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.phoenixweekly.DrawableIds;
import cn.brarolor.phoenixweekly.Ids;
import cn.brarolor.phoenixweekly.LayoutIds;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.phoenixweekly.module.main.component.ArticleRepository;
import cn.brarolor.phoenixweekly.module.main.component.ArticleResultItemLayout;
import cn.brarolor.phoenixweekly.module.main.component.BannerCarousel;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.common.update.UpdateManager;
import cn.brarolor.publisher.common.vo.ActivityLaunch;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoenixweeklyActivity extends PhoenixWeeklyBaseActivity {

	ScrollView scrollView;
	BannerCarousel issueHeader;
	ArticleResultItemLayout topBanner;
	Handler handler = new PhoenixweeklyHandler(PhoenixweeklyActivity.this);

	boolean forceRefresh = false;

	private PhoenixArticleResult currentResult;
	/**
	 * Holds all but the first item of the shown list; it is the caller's list object itself, with
	 * element 0 removed.
	 */
	List pendingResults;

	int currentCategoryId = 0;// 当前的大分类id
	Map lastVisitTimes = new HashMap();// 访问时间和分类id对应map

	static void deliverResults(PhoenixweeklyActivity activity, List results) {
		activity.showResults(results);
	}

	/**
	 * Synchronized, so concurrent callers see pendingResults and currentResult change together.
	 */
	@SuppressWarnings("unchecked")
	private synchronized void showResults(List results) {

		if (results != null && results.size() > 0) {

			if (pendingResults != null) {
				// Rebuilds the previously shown list for comparison. For example, showing [A,B,C]
				// leaves current A and pending [B,C]; a new [A,B,C] makes pending equal again, so
				// A is removed and nothing is redrawn.
				pendingResults.add(0, currentResult);
				if (forceRefresh || !pendingResults.equals(results)) {
					pendingResults.clear();
					pendingResults = null;
				} else {
					pendingResults.remove(0);
					return;
				}
			}

			// Consumed here, so only the first list after a refresh bypasses the equality check.
			forceRefresh = false;

			currentResult = null;
			pendingResults = results;
			currentResult = (PhoenixArticleResult) pendingResults.get(0);
			pendingResults.remove(0);

			// Message 1 goes out only after currentResult and pendingResults are both set.
			UiUtil.sendEmpty(handler, 1);
			issueHeader.setCategoryId(currentResult.getCategoryId());
			issueHeader.setCategoryName(currentResult.getCategoryName());
		}
	}

	/**
	 * Measures the time since this category's last visit in lastVisitTimes and keeps only the
	 * minutes left after whole days and hours. 2 h 0 min 30 s leaves 0 and returns false, while 1
	 * h 5 min leaves 5 and returns true. A category with no recorded visit is always due.
	 */
	static boolean isRefreshDue(PhoenixweeklyActivity activity) {
		String key = String.valueOf(activity.currentCategoryId);
		if (activity.lastVisitTimes.containsKey(key)) {
			Date now = new Date();
			Date lastVisit = (Date) activity.lastVisitTimes.get(key);
			long diff = now.getTime() - lastVisit.getTime();
			long days = diff / 86400000L;
			long hours = diff / 3600000L - days * 24L;
			// 只比较去掉整天和整小时后剩余的分钟数
			if (diff / 60000L - days * 24L * 60L - hours * 60L <= 0L) {
				return false;
			}
		}
		return true;
	}

	static void requestForceRefresh(PhoenixweeklyActivity activity) {
		activity.forceRefresh = true;
	}

	final void loadIssue() {
		new ListLoaderThread(PhoenixweeklyActivity.this).start();
	}

	protected final int getTopBarBackground() {
		return DrawableIds.homeLeftButton;
	}

	protected final int getBottomBarBackground() {
		return DrawableIds.homeRightButton;
	}

	protected final int getLeftIconRes() {
		return DrawableIds.homeTitle;
	}

	protected final View.OnClickListener getBackClickListener() {
		return new SettingsClickListener(PhoenixweeklyActivity.this);
	}

	protected final View.OnClickListener getRightClickListener() {
		return new IssueClickListener(PhoenixweeklyActivity.this);
	}

	protected final void refreshList() {

		forceRefresh = true;

		loadIssue();
	}

	/**
	 * Returning false lets back press fall through to the platform default instead of finishing
	 * with the slide animation.
	 */
	protected final boolean isFinishOnBack() {
		return false;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code, result code and data are packed into an ActivityLaunch and broadcast as
		// note_on_activity_result.
		ActivityLaunch launch = new ActivityLaunch(this);

		launch.setRequestCode(requestCode);
		launch.setResultCode(resultCode);
		launch.setData(data);

		BaseCenterControl.getInstance().sendNotification("note_on_activity_result", launch);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.mainActivity);
		topBanner = new ArticleResultItemLayout(this);
		topBanner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		scrollView = (ScrollView) findViewById(Ids.scrollView);

		LinearLayout layout = (LinearLayout) findViewById(Ids.topBannerContainer);
		layout.addView(topBanner);

		// Created before the first showResults call, which sets its category.
		issueHeader = new BannerCarousel(this);

		currentCategoryId = 1;
		/* 读取首页文章 */
		showResults(ArticleRepository.loadCachedArticles(currentCategoryId));

		// The header image is 0.6 of the screen width tall, for example 432 px on a 720 px wide
		// screen; the issue header gets the same height.
		int imageHeight = (int) (BrarolorApp.displayMetrics.widthPixels * 0.6);
		findViewById(Ids.headerImage).getLayoutParams().height = imageHeight;

		issueHeader.imageHeight = imageHeight;//高度
		
		showResults(BrarolorApp.preloadedResults);

		/* 开始异步加载 */
		loadIssue();

		/* 检查版本 */
		new UpdateManager(this).checkUpdate();
	}

	@Override
	protected void onStart() {
		super.onStart();

		setTopMarginToHeader(findViewById(Ids.scrollView));
	}
}
