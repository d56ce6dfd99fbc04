/*
 * Shows a pageable HTML publication supplied by a parcelled HtmlLoader in the "loader" intent
 * extra. loadIntent is the central step: it tears down everything built before, sizes the content
 * area, and builds the pager, adapter and optional bottom drawer; it runs again on new intents and
 * configuration changes. The helper listener classes work through package fields. Drawer open and
 * close slide the header and fire pause then resume, or start then stop, on the loader callbacks,
 * and page changes update currentPage, slideDirection and the page label. A lazily created
 * MediaPlayer is paused in onPause and restarted in onResume.
 */
package cn.brarolor.publisher.module.htmlviewer.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brarolor.module.base.BaseCenterControl;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.activity.BaseActivity;
import cn.brarolor.publisher.common.component.Attachable;
import cn.brarolor.publisher.common.component.MySlidingDrawer;
import cn.brarolor.publisher.common.loader.HtmlLoader;
import cn.brarolor.publisher.common.resource.UiUtil;
import cn.brarolor.publisher.common.vo.ContextHolder;
import cn.brarolor.publisher.common.vo.ShareContent;
import cn.brarolor.publisher.module.htmlviewer.IdRes;
import cn.brarolor.publisher.module.htmlviewer.AnimIds;
import cn.brarolor.publisher.module.htmlviewer.LayoutRes;
import cn.brarolor.publisher.module.htmlviewer.StringIds;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlPageAdapter;
import cn.brarolor.publisher.module.htmlviewer.component.HtmlViewPager;

/**
 * 显示HTML页面内容的Activity，页面由{@link HtmlLoader}提供。
 */
public class PageContentActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Width the content is designed for; the displayed content is scaled from it.
	 */
	public static int DESIGN_WIDTH = 768;
	
	/**
	 * Design height, multiplied by scalePercent to give the pager's scaled height or width.
	 */
	public static int DESIGN_HEIGHT = 1024;

	/**
	 * Static, so the orientation chosen by the last loadIntent is shared by every instance and
	 * reapplied in onResume.
	 */
	private static int originalOrientation;

	/** 含HTML内容的{@link HtmlLoader} */
	protected HtmlLoader loader;

	/** 根布局 */
	protected RelativeLayout rootLayout;

	/** 左滑右滑的多个页面视图 */
	HtmlViewPager pager;

	/** 上面的头部视图 */
	protected View headerView;

	/** 显示页码的控件 */
	protected TextView pageNumberView;

	/** 下面的抽屉控件 */
	protected MySlidingDrawer drawer;

	/** 布局参数，{@code contentLayoutParams}用于{@code HtmlViewPager} */
	public RelativeLayout.LayoutParams fullLayoutParams, contentLayoutParams;

	/** 内容相对设计尺寸的缩放百分比 */
	public int scalePercent = 100;

	/** 头视图隐藏和显示的动画播放监听器 */
	Animation.AnimationListener hideAnimationListener = new HideAnimationListener(this);

	Animation.AnimationListener showAnimationListener = new ShowAnimationListener(this);

	/**
	 * Set in loadIntent from the chosen orientation; it decides which screen dimension drives the
	 * scaling.
	 */
	protected boolean portrait;


	/** {@code HtmlViewPager}填充页面使用的适配器 */
	HtmlPageAdapter pagerAdapter;

	/** 当前页面索引 */
	int currentPage;

	/** 底部抽屉的视图 */
	Attachable bottomBar;

	/** 按钮的点击状态 */
	protected SparseBooleanArray clickHandled;

	/** 媒体播放器 */
	MediaPlayer mediaPlayer;

	/** 是否在播放暂停后恢复播放 */
	private boolean resumePlayback;

	/** 最后滑动方向 */
	int slideDirection;


	/**
	 * A value of zero or less makes onCreate skip the header entirely.
	 */
	protected int getHeaderLayoutId() {
		return LayoutRes.pageHeader;
	}

	@Override
	protected int getBottomBarBackground() {
		return -1;
	}

	/**
	 * 隐藏或者显示头视图。
	 * @param view 视图
	 * @param fromY y轴开始坐标
	 * @param toY y轴结束坐标
	 * @param listener 动画监听器
	 */
	protected static void slideView(View view, int fromY, int toY, Animation.AnimationListener listener) {
		// fromY and toY are offsets from the view's own position: hiding a 96-pixel header runs 0
		// to -96, and showing it runs -96 to 0.
		if (view != null) {
			Animation anim = new TranslateAnimation(0, 0, fromY, toY);
			anim.setDuration(200);
			// Keeps the view at its end offset after the 200 ms run instead of snapping back.
			anim.setFillAfter(true);
			anim.setAnimationListener(listener);
			view.clearAnimation();
			view.startAnimation(anim);
		}
	}

	@Override
	protected int getContentBackground() {
		return -1;
	}


	/**
	 * 根据{@link Intent}里面包含的{@link HtmlLoader}加载内容
	 * @param intent
	 */
	private void loadIntent(Intent intent) {
		// Everything from an earlier call is torn down first, which also leaves pager null so it
		// is rebuilt below.
		releaseResources();

		// Every later step here and in onCreate reads this loader, so the extra must be present.
		loader = (HtmlLoader) intent.getParcelableExtra("loader");

		// In preview with deviceIdMissing and a single page, the header is hidden.
		if (BrarolorApp.isMagicEditorPreview() && BrarolorApp.deviceIdMissing && headerView != null && loader.getPageCount() == 1) {
			headerView.setVisibility(View.GONE);
		}

		// The loader's orientation applies only when deviceIdMissing is set; otherwise portrait is
		// fixed.
		if (BrarolorApp.deviceIdMissing) {
			originalOrientation = loader.getOrientation();
		} else {
			originalOrientation =ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}

		// && binds tighter than ||, so this reads PORTRAIT || (UNSPECIFIED &&
		// !BrarolorApp.isLandscape).
		portrait = originalOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				|| originalOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && !BrarolorApp.isLandscape;

		//创建布局参数
		fullLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		if (!BrarolorApp.deviceIdMissing) {
			contentLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			if (portrait) {
				// Example: a 720-pixel-wide portrait screen gives 72000 / 768 = 93 after integer
				// division, and the pager height becomes 1024 * 93 / 100 = 952.
				scalePercent = BrarolorApp.displayMetrics.widthPixels * 100 / DESIGN_WIDTH;
				contentLayoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						DESIGN_HEIGHT * scalePercent / 100);
			} else {
				// In landscape, the screen height is scaled against the design width and the
				// design height becomes the pager width; a 768-pixel-high screen gives 100 percent
				// and a 1024-pixel width.
				scalePercent = BrarolorApp.displayMetrics.heightPixels * 100 / DESIGN_WIDTH;
				contentLayoutParams = new RelativeLayout.LayoutParams(
						DESIGN_HEIGHT * scalePercent / 100,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
		if (headerView != null) {
			// Keeps the header as wide as the content area; with MATCH_PARENT this copies that
			// constant.
			headerView.getLayoutParams().width = contentLayoutParams.width;
		}

		// Always null here after releaseResources, so each load creates a fresh pager. Index 0
		// draws it beneath the header and the drawer.
		if (pager == null) {
			pager = new HtmlViewPager(this, loader);
			pager.setupPaging();
			pager.setupScrolling();
			pager.setLayoutParams(contentLayoutParams);
			pager.setOnPageChangeListener(new PageChangeListener(this));
			rootLayout.addView(pager, 0);
		}

		int displayPageIndex = loader.getDisplayPageIndex();
		// Starts at 1 unless the shown page is the last one; with 3 pages and index 2 it is 0.
		slideDirection = displayPageIndex < loader.getPageCount() - 1 ? 1 : 0;

		pagerAdapter = new HtmlPageAdapter(this, loader);
		pager.setAdapter(pagerAdapter);
		// Set before setCurrentItem, so any page change reported during that call is measured from
		// this index and saves it.
		currentPage = displayPageIndex;
		pager.setCurrentItem(displayPageIndex);
		// Only index 0 gets its label written here; any other index is left to PageChangeListener.
		if (displayPageIndex == 0) {
			updatePageNumber(0);
		}

		// Gallery clicks in the bottom bar move the pager through PageLoaderForwarder; a null bar
		// means no drawer is built.
		bottomBar = loader.createBottomBar(this, new PageLoaderForwarder(this));

		//加载底部抽屉視图
		if (bottomBar != null && BrarolorApp.deviceIdMissing) {
			int drawerLayoutId = LayoutRes.slidingDrawer;
			if (portrait) {
				drawerLayoutId = LayoutRes.slidingDrawerLandscape;
			}

			// Inflated against rootLayout only to obtain layout params; it is added below, after
			// the bar is attached.
			drawer = (MySlidingDrawer) LayoutInflater.from(this).inflate(drawerLayoutId, rootLayout, false);
			drawer.prepare();
			drawer.setOnDrawerCloseListener(new DrawerCloseListener(this));
			drawer.setOnDrawerOpenListener(new DrawerOpenListener(this));

			ViewGroup barContainer = (ViewGroup) drawer.findViewById(IdRes.drawerContent);
			bottomBar.attachTo(barContainer);
			rootLayout.addView(drawer);
			// Starts open; onAttachedToWindow posts a close two seconds later.
			drawer.open();
		}

		if (pager != null && !BrarolorApp.deviceIdMissing) {
			setTopMarginToHeader(pager);
		}
	}

	/**
	 * 释放每个组件资源，并把它们从布局中删除
	 */
	private void releaseResources() {
		// The adapter is released while pager is still set, then the views leave the layout, then
		// the pager is emptied and dropped.
		if (pagerAdapter != null) {
			pagerAdapter.release(pager);
			pagerAdapter = null;
		}
		if (rootLayout != null) {
			//移除控件
			if (pager != null && pager.getParent() != null) {
				rootLayout.removeView(pager);
			}
			if (drawer != null && drawer.getParent() != null) {
				rootLayout.removeView(drawer);
			}
		}
		if (pager != null) {
			pager.removeAllViews();
			pager = null;
		}
		if (bottomBar != null) {
			bottomBar.recycle();
			bottomBar = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// With loader null, notifyStart, notifyStop, notifyPause, notifyResume and
		// updatePageNumber do nothing until loadIntent sets a new loader.
		loader = null;
		fullLayoutParams = null;
		contentLayoutParams = null;
	}

	/**
	 * 刷新页码
	 * @param page
	 */
	protected final void updatePageNumber(final int page) {
		// The page index is zero-based: index 0 of 12 reads "1/12". When the total is hidden, the
		// bare number is shown only in preview with deviceIdMissing false; otherwise the text is
		// left unchanged.
		if (loader != null && pageNumberView != null) {
			if (loader.showsPageTotal()) {
				pageNumberView.setText(new StringBuilder(String.valueOf(page + 1)).append("/")
						.append(loader.getPageCount()).toString());
			} else if (BrarolorApp.isMagicEditorPreview() && !BrarolorApp.deviceIdMissing) {
				pageNumberView.setText(new StringBuilder(String.valueOf(page + 1)).toString());
			}

			// The loader callbacks hear of every label refresh, whether or not the text changed.
			if (loader != null) {
				HtmlLoader.HtmlViewerCallbacks callbacks = loader.getCallbacks();
				if (callbacks != null) {
					callbacks.onPageChanged();
				}
			}
		}
	}

	@Override
	protected final View.OnClickListener getBackClickListener() {
		// Finishes with the same slide animations as onBackPressed.
		return new BackClickListener(this);
	}

	/**
	 * 抽屉关闭时通知{@link HtmlLoader}的回调<br/>
	 * 详细参考{@link HtmlLoader.HtmlViewerCallbacks#onViewerStart()}
	 */
	protected final void notifyStart() {
		if (loader != null) {
			HtmlLoader.HtmlViewerCallbacks callbacks = loader.getCallbacks();
			if (callbacks != null) {
				callbacks.onViewerStart();
			}
		}
	}

	/**
	 * 头视图隐藏后通知{@link HtmlLoader}的回调<br/>
	 * 详细参考{@link HtmlLoader.HtmlViewerCallbacks#onViewerStop()}
	 */
	protected final void notifyStop() {
		if (loader != null) {
			HtmlLoader.HtmlViewerCallbacks callbacks = loader.getCallbacks();
			if (callbacks != null) {
				callbacks.onViewerStop();
			}
		}
	}

	/**
	 * 抽屉打开时通知{@link HtmlLoader}的回调<br/>
	 * 详细参考{@link HtmlLoader.HtmlViewerCallbacks#onViewerPause()}
	 */
	protected final void notifyPause() {
		if (loader != null) {
			HtmlLoader.HtmlViewerCallbacks callbacks = loader.getCallbacks();
			if (callbacks != null) {
				callbacks.onViewerPause();
			}
		}
	}

	/**
	 * Counterpart of notifyPause, fired by ShowAnimationListener once the header has slid back in.
	 */
	protected final void notifyResume() {
		if (loader != null) {
			HtmlLoader.HtmlViewerCallbacks callbacks = loader.getCallbacks();
			if (callbacks != null) {
				callbacks.onViewerResume();
			}
		}
	}

	/**
	 * 处理分享和目录按钮的点击，通过{@code BaseCenterControl}发送通知
	 * @param buttonId 按钮ID
	 */
	protected void handleToolbarClick(int buttonId) {
		if (buttonId == IdRes.shareButton) {   // share button
			// Sharing shows progress and sends a ShareContent for the pager's current page with
			// the notification; pages the loader refuses only get a toast.
			int displayPage = pager.getCurrentItem();
			if (loader.cannotShare(displayPage)) {
				UiUtil.showToastRes(StringIds.cannotShare);
			} else {
				UiUtil.showProgress(this);
				ShareContent shareContent = new ShareContent(this, loader);
				shareContent.setPageIndex(displayPage);
				BaseCenterControl.getInstance().sendNotification("note_show_article_share",
						shareContent);
			}
		} else if (buttonId == IdRes.listButton) { // list button
			// The current page is stored on the loader before the list notification is sent; when
			// offline, a message is shown instead.
			if (UiUtil.isOnline()) {
				loader.setSelectedPage(pager.getCurrentItem());
				ContextHolder contextHolder = new ContextHolder(this, loader);
				BaseCenterControl.getInstance().sendNotification("note_show_article_list",
						contextHolder);
			} else {
				UiUtil.showMessageRes(this, StringIds.offline);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (drawer != null) {
			// Two seconds after attaching, DelayedDrawerRunnable closes the drawer that loadIntent
			// opened.
			drawer.postDelayed(new DelayedDrawerRunnable(this), 2000);
		}
	}

	@Override
	public void onBackPressed() {
		if (BrarolorApp.useSlideTransition()) {
			// overridePendingTransition directly after finish sets the animations for this exit.
			finish();
			overridePendingTransition(AnimIds.backEnter, AnimIds.backExit);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Unset ids read false, so the first click on each button reaches handleToolbarClick;
		// because false is stored, later clicks pass too.
		if (!clickHandled.get(id)) {
			clickHandled.put(id, false);
			handleToolbarClick(id);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The whole content is rebuilt from the current intent, including sizing, since scaling
		// depends on the screen dimensions.
		super.onConfigurationChanged(newConfig);
		// 重新加载数据
		loadIntent(getIntent());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FEATURE_PROGRESS has to be requested before setContentView, hence this order.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		rootLayout = new RelativeLayout(this);

		setContentView(rootLayout);

		/**
		 * 初始化头视图，如果存在的情况下
		 */
		LayoutInflater inflater = LayoutInflater.from(this);
		int headerLayoutId = getHeaderLayoutId();
		// The header is built before loadIntent because loadIntent hides and resizes it, and
		// pageNumberView must exist for the first label.
		if (headerLayoutId > 0) {
			headerView = inflater.inflate(headerLayoutId, null,false);

			pageNumberView = (TextView) headerView.findViewById(IdRes.pageNumber);
			rootLayout.addView(headerView);
		}

		/**给内容视图添加布局参数*/
		loadIntent(getIntent());
        UiUtil.dismissProgress();
		// In preview with deviceIdMissing false, the page number is pinned to the right edge with
		// a 10-pixel margin.
		if (BrarolorApp.isMagicEditorPreview() && !BrarolorApp.deviceIdMissing && pageNumberView != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageNumberView.getLayoutParams();

			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);

			layoutParams.rightMargin = 10;
		}



		// Adds the header only when it has no parent, so it is never added twice.
		if (headerView != null && headerView.getParent() == null) {
			rootLayout.addView(headerView);
		}

		/**
		 * 判断标题是否为空，设置标题或者隐藏页码
		 */
		String title = loader.getTitle();
		if (headerView != null) {
			// A null or empty title hides the page number instead of setting a title.
			if (title != null && !"".equals(title)) {
				setTitleWithColor(title, Color.WHITE);
			} else if (pageNumberView != null) {
				pageNumberView.setVisibility(View.GONE);
			}
		}
		/**
		 * 初始化操作栏按钮(分享和目录)
		 */
		clickHandled = new SparseBooleanArray();
		// Only these two buttons get this activity as their listener, and they are hidden in
		// preview.
		int clickableViews[] = { IdRes.shareButton, IdRes.listButton };
		View clickableView;
		for (int i = 0; i < clickableViews.length; ++i) {
			clickableView = findViewById(clickableViews[i]);
			if (clickableView != null) {
				clickableView.setOnClickListener(this);
				if (BrarolorApp.isMagicEditorPreview()) {
					clickableView.setVisibility(View.GONE);
				}
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseCenterControl mediator = BaseCenterControl.getInstance();
		if (mediator != null) {
			// Announces the exit with this activity before its resources are released.
			mediator.sendNotification("note_show_issue_read_exit", this);
		}
		releaseResources();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, so a later configuration change reloads this intent
		// rather than the first one.
		setIntent(intent);
		loadIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pager != null) {
			pager.pause();
		}
		if (loader != null) {
			loader.saveLastPage(currentPage);
		}
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			// Remembers that audio was playing, so onResume restarts only playback that this
			// method paused.
			resumePlayback = true;
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		//恢复页面状态
		if (pager != null) {
			// Reads the same "viewPager" key that onSaveInstanceState writes.
			Parcelable state = savedInstanceState.getParcelable("viewPager");
			pager.onRestoreInstanceState(state);
		}
	}

	@Override
	protected void onResume() {
		// 恢复指定的屏幕方向
		if (originalOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
				&& getRequestedOrientation() != originalOrientation) {
			// Reapplied before super.onResume; UNSPECIFIED is left to the system.
			setRequestedOrientation(originalOrientation);
		}
		super.onResume();
		if (loader != null) {
			loader.refresh();
		}
		/**
		 * 恢复播放
		 */
		if (mediaPlayer != null && resumePlayback) {
			resumePlayback = false;
			mediaPlayer.start();
		}
		slideDirection = 0;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (pager != null) {
			outState.putParcelable("viewPager", pager.onSaveInstanceState());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (pager != null && !BrarolorApp.deviceIdMissing) {
			// Repeats the header margin step from loadIntent on each start, under the same
			// deviceIdMissing check.
			setTopMarginToHeader(pager);
		}
	}


	/**
	 * @return {@code MediaPlayer}
	 */
	public final MediaPlayer getMediaPlayer() {
		if (mediaPlayer == null) {
			// Created on first request with the music stream. onPause and onResume pause and
			// restart it, page changes stop it, and releaseResources frees it.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		return mediaPlayer;
	}

	/**
	 * @return pager
	 */
	public final HtmlViewPager getPager() {
		return pager;
	}

	/**
	 * @return drawer
	 */
	public final MySlidingDrawer getDrawer() {
		return drawer;
	}

	/**
	 * @return loader
	 */
	public final HtmlLoader getLoader() {
		return loader;
	}
}
