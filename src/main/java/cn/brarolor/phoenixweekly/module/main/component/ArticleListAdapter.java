/*
 * Fills the main article list from a list of PhoenixArticle objects, one row per entry, each with
 * a title, a shortened summary, a cover image fetched through the shared AsyncImageLoader and,
 * when enabled, a date group header. setArticles hands in the list; getView builds or reuses a row
 * layout and binds its ArticleViewHolder. It then asks the loader to draw the cover with one
 * DisplayOptions object that is resized before every request. Header decisions depend on
 * lastDateHeader and headerVisibility, which persist across getView calls, so the order in which
 * rows are first requested fixes which positions show a header. release should be called once the
 * list is no longer shown.
 */
package cn.brarolor.phoenixweekly.module.main.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brarolor.phoenixweekly.DimenResIds;
import cn.brarolor.phoenixweekly.R;
import cn.brarolor.phoenixweekly.StringResIds;
import cn.brarolor.phoenixweekly.ViewResIds;
import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticle;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.AppUrlCache;
import cn.brarolor.publisher.common.download.image.AsyncImageLoader;
import cn.brarolor.publisher.common.download.image.model.DisplayOptions;
import cn.brarolor.publisher.common.download.image.model.ImageLoadConfig;
import cn.brarolor.publisher.common.download.image.model.ImageRequest;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the main article listing.
 */
@SuppressLint("UseSparseArrays")
public final class ArticleListAdapter extends BaseAdapter {

	/**
	 * The caller's own list is stored, not copied, so addArticle changes it in place; null means
	 * zero rows.
	 */
	private List articles;

	/**
	 * 图片Loader
	 */
	private AsyncImageLoader imageLoader;
	private LayoutInflater inflater;
	/**
	 * Shared by every cover request; getView sets width and height on it just before each display
	 * call.
	 */
	private DisplayOptions imageOptions;

	/**
	 * 日期分组显示
	 * 0: not visible, 1: visible
	 */
	private int headerMode = 0;
	/**
	 * Maps a position to whether that row shows its header. Once a position is recorded the value
	 * is reused on later binds, so scrolling back does not recompute it against a different
	 * lastDateHeader.
	 */
	private Map headerVisibility = new HashMap();
	/**
	 * Header label of the row bound most recently, compared with the next row's label to decide
	 * whether a new group starts.
	 */
	private String lastDateHeader;

	/**
	 * true：表示有首条推荐文章
	 */
	private boolean hasHeroItem = false;
	/**
	 * Weak, so the adapter does not keep the activity alive; getView skips the colour setup once
	 * it has been cleared.
	 */
	private WeakReference activityRef;

	/**
	 * Constructor.
	 * 
	 * @param activity
	 */
	public ArticleListAdapter(Activity activity) {
		super();
		this.activityRef = new WeakReference(activity);
		this.inflater = LayoutInflater.from(activity);

		ImageLoadConfig config = new ImageLoadConfig(activity, 15);
		imageLoader = AsyncImageLoader.getInstance(activity, config);
		// Options come from the loader and are then set to a white background, no fade and the
		// placeholder drawable.
		imageOptions = imageLoader.getDisplayOptions();
		imageOptions.setBackgroundColor(Color.WHITE);
		imageOptions.setFadeIn(false);
		imageOptions.setDefaultImage(R.drawable.default_article_bg);
	}

	/**
	 * Looks up the views of one row layout once, so recycled rows can reuse them through the tag;
	 * the cover starts on the placeholder until a load replaces it.
	 */
	private ArticleViewHolder buildViewHolder(View convertView) {
		ArticleViewHolder viewHolder = new ArticleViewHolder(this);
		viewHolder.titleView = (TextView) convertView.findViewById(R.id.article_title);
		viewHolder.summaryView = (TextView) convertView.findViewById(R.id.article_summary);
		viewHolder.coverView = (ImageView) convertView.findViewById(R.id.article_cover);
		viewHolder.coverView.setImageResource(R.drawable.default_article_bg);
		viewHolder.dateHeaderView = convertView.findViewById(R.id.article_date_header);
		viewHolder.dateHeaderText = (TextView) convertView.findViewById(R.id.article_date_header_text);
		return viewHolder;
	}

	public final void enableDateHeaders() {
		headerMode = 1;
	}

	/**
	 * Appends only when a list has already been set; without one the article is dropped. The
	 * adapter is not notified here, so the caller has to call notifyDataSetChanged.
	 */
	public final void addArticle(PhoenixArticle article) {
		if (articles != null) {
			articles.add(article);
		}
	}

	/**
	 * 设置数据源
	 * 
	 * @param resultList
	 */
	public final void setArticles(List resultList) {
		this.articles = resultList;
	}

	/**
	 * 释放资源
	 */
	public final void release() {
		// Clears cached header decisions and frees the image loader; imageLoader is left null, so
		// getView must not bind a row with a cover URL afterwards.
		headerVisibility.clear();
		if (imageLoader != null) {
			imageLoader.release();
			imageLoader = null;
		}
		if (activityRef != null) {
			activityRef.clear();
		}
	}

	/**
	 * 获取数据个数
	 */
	@Override
	public final int getCount() {
		return articles == null ? 0 : articles.size();
	}

	/**
	 * 获取某数据项
	 */
	@Override
	public final Object getItem(int position) {
		return articles == null ? null : articles.get(position);
	}

	/**
	 * 获取数据ID
	 */
	@Override
	public final long getItemId(int position) {
		// The Long id is cut to an int before being widened back to long.
		return (articles == null ? 0 : ((PhoenixArticle) articles.get(position)).getId().intValue());
	}

	/**
	 * Main article listing view.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parentView) {
		// With no list set, the given view is returned unchanged.
		if (articles == null) return convertView;
		ImageView imageView = null;
		PhoenixArticle phoenixArticle = (PhoenixArticle) articles.get(position);
		int displayWidth;
		// Normal covers are square, because displayWidth is set to this same dimension below.
		int displayHeight = UiUtil.getDimensionPx(DimenResIds.listCoverSize);

		// 首条推荐文章
		boolean isHeroItem = false;
		// Hero row: when hasHeroItem is set, position 0 gets its own layout at full screen width
		// and a quarter of the screen height, e.g. 480 pixels on a 1920-pixel-tall screen.
		if (hasHeroItem && position == 0) {
			isHeroItem = true;
			displayHeight = (int) (BrarolorApp.displayMetrics.heightPixels * 0.25);
			convertView = inflater.inflate(R.layout.article_hero_list_item, null);
			imageView = (ImageView) convertView.findViewById(R.id.article_cover);
			if (imageView != null) {
				imageView.setTag(phoenixArticle);
			}
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, displayHeight));
			convertView.setId(phoenixArticle.getId().intValue());
			displayWidth = BrarolorApp.displayMetrics.widthPixels;
		} else {
			isHeroItem = false;
			displayWidth = displayHeight;
		}

		if (!isHeroItem) {
			ArticleViewHolder viewHolder;
			// Recycling happens only when there is no hero row, because a recycled view could
			// otherwise be the hero layout, which carries no holder tag; with a hero every row is
			// inflated fresh.
			if (!hasHeroItem) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.article_list_item, null);
					viewHolder = buildViewHolder(convertView);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ArticleViewHolder) convertView.getTag();
				}
			} else {
				convertView = inflater.inflate(R.layout.article_list_item, null);
				viewHolder = buildViewHolder(convertView);
			}

			viewHolder.coverView.setTag(phoenixArticle);
			// The row id follows the article id, the same value getItemId returns.
			convertView.setId(phoenixArticle.getId().intValue());

			// setup date header
			if (headerMode == 1) {
				String currentDateHeader;
				// Cover stories are grouped under one fixed label regardless of their date.
				if (phoenixArticle.getIsCoverStory().intValue() == 1) {
					currentDateHeader = UiUtil.getString(StringResIds.coverStory);
				} else {
					Date today = new Date();
					Date articleDate = phoenixArticle.getUpdateTime();

					// Both dates are moved to midnight so the difference counts calendar days. For
					// example, an article updated yesterday at 23:00 becomes yesterday 00:00:00,
					// about 86400000 ms before today 00:00:00, and dividing by the milliseconds in
					// a day gives 1, shown as yesterday.
					today.setHours(0);
					today.setMinutes(0);
					today.setSeconds(0);
					articleDate.setHours(0);
					articleDate.setMinutes(0);
					articleDate.setSeconds(0);

					long diff = today.getTime() - articleDate.getTime();
					diff = diff / (1000 * 60 * 60 * 24);
					// A date later than today gives a negative difference and also falls into
					// today.
					if (diff < 1) {
						currentDateHeader = UiUtil.getString(StringResIds.today);
					} else if (diff == 1) {
						currentDateHeader = UiUtil.getString(StringResIds.yesterday);
					} else {
						currentDateHeader = BrarolorApp.dateFormatPrimary.format(articleDate);
					}
				}

				boolean show;
				// The first row bound, or any row whose label differs from the previous one,
				// starts a new group and shows its header.
				if (lastDateHeader == null) {
					lastDateHeader = currentDateHeader;
					show = true;
				} else if (!lastDateHeader.equals(currentDateHeader)) {
					lastDateHeader = currentDateHeader;
					show = true;
				} else {
					show = false;
				}

				// The first bind of a position records the decision; later binds replay it and
				// ignore the value just computed.
				if (!headerVisibility.containsKey(position)) {
					headerVisibility.put(position, show);
				} else {
					show = (Boolean) headerVisibility.get(position);
				}

				if (show)
					viewHolder.dateHeaderView.setVisibility(View.VISIBLE);
				else
					viewHolder.dateHeaderView.setVisibility(View.GONE);
				viewHolder.dateHeaderText.setText(currentDateHeader);
			} else {
				viewHolder.dateHeaderView.setVisibility(View.GONE);
			}

			// setup title
			String title = phoenixArticle.getTitle();
			viewHolder.titleView.setText(title);

			// Colours need the activity's resources and are left as they are if the activity is
			// gone.
			if (activityRef.get() != null) {
				Activity activity = (Activity) activityRef.get();
				Resources resources = activity.getResources();
				viewHolder.titleView.setTextColor(resources.getColor(ViewResIds.titleTextColor));
				viewHolder.summaryView.setTextColor(resources.getColor(ViewResIds.summaryTextColor));
			}

			viewHolder.titleView.setSingleLine(true);
			viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);

			// 摘要处理，中英混排的问题
			String summary = phoenixArticle.getDescription();
			// Summaries over 23 characters keep the first 23 and gain an ellipsis, e.g. 30
			// characters become 24.
			if (summary != null && !summary.equals("") && summary.length() > 23) {
				summary = summary.substring(0, 23) + "…";
			}

			// Full-width Chinese punctuation is swapped for ASCII equivalents after truncation;
			// each replacement swaps one character for one, so the length set above is kept.
			if (summary != null) {
				summary = summary.replace("，", ",");
				summary = summary.replace("。", ".");
				summary = summary.replace("！", "!");
				summary = summary.replace("？", "?");
				summary = summary.replace("“", "\"");
				summary = summary.replace("”", "\"");
				summary = summary.replace("；", ";");
				summary = summary.replace("：", ":");
				summary = summary.replace("（", "(");
				summary = summary.replace("）", ")");
			}

			// setup summary
			viewHolder.summaryView.setText(summary);

			imageView = viewHolder.coverView;
		}

		// Drops any cached drawing of the previous article and shows the placeholder background
		// while the new cover loads.
		imageView.destroyDrawingCache();
		imageView.setBackgroundResource(R.drawable.default_article_bg);

		String imgUrl = phoenixArticle.getImgUrl();
		// The literal text "null" is treated like a missing URL.
		if (imgUrl == null || imgUrl.equals("null") || imgUrl.equals("")) {
			// set default if none
			imageView.setImageResource(R.drawable.default_article_bg);
		} else {
			// The cache file name is the part after the last slash, e.g. "a/b/cover.jpg" gives
			// "cover.jpg", while the full relative path is appended to the server prefix for
			// downloading; files are kept under cache/categoryId/id/.
			int lastIndex = imgUrl.lastIndexOf("/");
			String fileName = imgUrl.substring(lastIndex + 1);
			String srcUrl = AppUrlCache.getResourceUrl().getImageUrlPrefix() + phoenixArticle.getImgUrl();
			String cacheDir = "cache/" + phoenixArticle.getCategoryId() + "/" + phoenixArticle.getId() + "/";
			ImageRequest request = new ImageRequest(srcUrl, cacheDir, fileName);

			// Sizes are set on the shared options right before each request because hero and
			// normal rows need different sizes.
			imageOptions.setWidth(displayWidth);
			imageOptions.setHeight(displayHeight);
			if (imageView != null) {
				imageLoader.display(imageView, request, imageOptions);
			}
		}
		return convertView;
	}

}
