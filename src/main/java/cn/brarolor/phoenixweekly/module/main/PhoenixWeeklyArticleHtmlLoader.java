/*
 * Lays out a run of article pages and interleaved ads as a flat list of Pos entries, one per page.
 * It maps each page index to remote and local resource paths, image requests and read statistics.
 * The full constructor keys ads by zero-based article slot, stores per-article page counts, sets
 * the current article and then builds the positions. refreshPositions then points currentIndex at
 * the current article's first page and sets the page count to the list size. Most per-position
 * methods check the index against positions and return null, an empty string or nothing when it is
 * out of range.
 */
package cn.brarolor.phoenixweekly.module.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.widget.ImageView;

import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.component.Attachable;
import cn.brarolor.publisher.common.download.AppUrlCache;
import cn.brarolor.publisher.common.download.image.model.ImageRequest;
import cn.brarolor.publisher.common.gallery.GalleryConfig;
import cn.brarolor.publisher.common.gallery.GalleryLayout;
import cn.brarolor.publisher.common.loader.HtmlLoadListener;
import cn.brarolor.publisher.common.loader.HtmlLoader;
import cn.brarolor.publisher.common.loader.GalleryClickListener;
import cn.brarolor.publisher.common.pojo.HtmlAdvertise;
import cn.brarolor.publisher.common.pojo.Pojo;
import cn.brarolor.publisher.common.resource.StatRecorder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * html资源加载器
 */
@SuppressLint("UseSparseArrays")
public class PhoenixWeeklyArticleHtmlLoader extends HtmlLoader {

	/**
	 * Parcel creator that rebuilds instances through the no-argument constructor.
	 */
	public static final Parcelable.Creator CREATOR = new ArticleHtmlLoaderCreator();

	private int[] pageNumbers; // 各页面对应的article id

	/**
	 * Page count per article, aligned by index with the article id array.
	 */
	private int[] pageCounts;

	private ArrayList<Pos> positions; // 所有页面的位置定义, 每页可以是一篇新article的第一页或者广告

	/**
	 * Keyed by the ad's one-based position minus one, which is the index of the article the ad
	 * comes before.
	 */
	private HashMap<Integer, HtmlAdvertise> adsByPosition; // 不同位置的广告

	/**
	 * The current article: its id decides currentIndex, and it is the only article whose title and
	 * category are known.
	 */
	private PhoenixArticleResult article;

	/**
	 * 构造函数
	 * 
	 * @param readArticle
	 *            当前阅读的article
	 * @param articleIds
	 *            对应页面的article id
	 * @param pageCounts
	 *            每篇article对应的页面数
	 * @param ads
	 *            广告
	 */
	public PhoenixWeeklyArticleHtmlLoader(PhoenixArticleResult readArticle, int[] articleIds, int[] pageCounts, ArrayList<HtmlAdvertise> ads) {
		this();
		this.adsByPosition = new HashMap<Integer, HtmlAdvertise>();
		if (ads != null) {
			for (HtmlAdvertise ad : ads) {
				// Position 3 gives key 2, so the ad goes just before the third article's pages. An
				// ad with the same position as an earlier one replaces it, and a key past the last
				// article is never placed.
				adsByPosition.put(ad.getPosition() - 1, ad);
			}
		}
		// When articleIds is non-null, this array must be non-null and at least as long, because
		// buildPositions reads one entry per article.
		this.pageCounts = pageCounts;
		// setArticle runs refreshPositions while positions is still empty, so it only sets the
		// page count to 0. buildPositions refreshes again once the list is filled.
		setArticle(readArticle);
		buildPositions(articleIds);

		contentType = 1;
	}

	/**
	 * 默认构造函数
	 */
	public PhoenixWeeklyArticleHtmlLoader() {
		super();
		this.articleMode = true;
		// Both constructors start from an empty list; the parcel creator uses this one before it
		// reads state.
		this.positions = new ArrayList<Pos>();
	}

	/**
	 * 根据各页面对应的article id和广告构建页面的位置信息
	 * 
	 * @param articleIds
	 *            article id列表
	 */
	private void buildPositions(int[] articleIds) {
		// A null id array leaves positions empty and pageNumbers null, and the page count stays at
		// the 0 that setArticle set.
		if (articleIds == null) {
			return;
		}
		HashMap<Integer, HtmlAdvertise> ads = adsByPosition;
		int articleId;
		// Example: ids {10, 20}, page counts {2, 1} and one ad keyed 1 give [10 p1, 10 p2, ad p1,
		// 20 p1], which is four pages.
		for (int i = 0, count = articleIds.length; i < count; i++) {
			if (ads != null && ads.get(i) != null) { // 加入广告的位置信息
				HtmlAdvertise ad = ads.get(i);
				Pos position = new Pos();
				// An ad page always has page number 1 and keeps articleId 0, which is how the
				// other methods tell it apart from an article page.
				position.pageNumber = 1;
				position.advertisement = ad;
				positions.add(position);
			}
			articleId = articleIds[i];
			int pages = pageCounts[i];
			// A page count of zero or less adds no pages for that article.
			for (int j = 1; j <= pages; j++) {
				Pos position = new Pos(articleId, j);
				positions.add(position);
			}
		}
		// Stores the id array as given, one entry per article, not one per page.
		pageNumbers = articleIds;
		refreshPositions();
	}

	/**
	 * 每一页的位置定义
	 */
	public static class Pos extends Pojo {

		public static final Parcelable.Creator CREATOR = new ArticlePositionCreator();

		/**
		 * Used for ad entries and by the parcel creator; articleId and pageNumber stay 0 until
		 * set.
		 */
		public Pos() {
		}

		public Pos(int articleId, int pageNumber) {
			this.articleId = articleId;
			this.pageNumber = pageNumber;
		}

		/**
		 * article id
		 */
		int articleId;

		/**
		 * 页号, 某些资源(例如广告)可能有多页，这里定义页面的索引号(例如多页的广告)
		 */
		int pageNumber;

		/**
		 * 广告
		 */
		HtmlAdvertise advertisement;

	}

	/**
	 * 获取article内容的目录
	 * 
	 * @param articleId
	 *            article id
	 * @return article内容的目录
	 */
	public static String getArticleDirectory(int articleId) {
		// Remote directory: the resource base URL, then the id, then File.separator, e.g. base +
		// "42/" for id 42.
		return AppUrlCache.getResourceUrl().getBaseUrl() + articleId + File.separator;
	}

	/**
	 * 获得每篇article资源存放的相对路径
	 * 
	 * @param articleId
	 *            article id
	 * @return article资源的相对路径
	 */
	private static String buildArticlePath(int articleId) {
		// Local relative path, e.g. publications/articles/42/ for id 42. Ads use
		// publications/ads/<id>/ instead.
		return "publications/articles/" + articleId + File.separator;
	}

	/**
	 * 更新当前文章的页面位置
	 */
	private void refreshPositions() {
		if (positions != null) {
			if (article != null) {
				int articleId = article.getId();
				ArrayList<Pos> pos = positions;
				// Takes the first entry whose articleId matches, which is that article's first
				// page, because pages are added in order and ads keep articleId 0. If nothing
				// matches, currentIndex keeps its old value.
				for (int i = 0, size = pos.size(); i < size; i++) {
					if (pos.get(i) != null && articleId == pos.get(i).articleId) {
						currentIndex = i;
						break;
					}
				}
			}
			// The page count includes ad pages and is set even when no article is current.
			setPageCount(positions.size()); // 页面个数
		}
	}

	@Override
	public Attachable createImageTask(Context context, GalleryClickListener listener) {
		GalleryLayout scrollView = null;
		// The gallery is built only when BrarolorApp.deviceIdMissing is set; otherwise null is
		// returned.
		if (BrarolorApp.deviceIdMissing) {
			boolean vertical = !isHorizontal();
			// Passes this loader with pageCount and currentIndex, so refreshPositions must have
			// run with the final positions before this call.
			GalleryConfig config = new ArticleGalleryConfig(this, vertical, pageCount, currentIndex, ImageView.ScaleType.CENTER_CROP);
			config.setListener(listener);
			scrollView = new GalleryLayout(context, config);
		}
		return scrollView;
	}

	/**
	 * 根据页号获取当前图片的下载描述
	 * 
	 * @param position
	 *            页码
	 * @return 当前图片的下载描述
	 */
	public ImageRequest getImageDescriptor(int position) {
		if (positions == null || position < 0 || position >= positions.size()) {
			return null;
		}
		Pos pos = positions.get(position);
		if (pos == null) {
			return null;
		}
		// For article 42 page 2, the remote image is base + "42/2/pad_q2.jpg" and the local path
		// is publications/articles/42/. Ad pages built by buildPositions always use pad_q1.jpg.
		String articlePath = getPathForPosition(position);
		String articleDir = getImageDirectory(position);
		String imageName = "pad_q" + pos.pageNumber + ".jpg";
		String imagePath = articleDir + imageName;
		return new ImageRequest(imagePath, articlePath, imageName);
	}

	@Override
	public String getCategoryName() {
		return article != null ? article.getCategoryName() : super.getCategoryName();
	}

	/**
	 * 加载图片到本地目录
	 * 
	 * @param position
	 *            图片索引号
	 * @param listener
	 *            下载监听器
	 */
	@Override
	public void loadImage(int position, HtmlLoadListener listener) {
		if (positions == null || position < 0 || positions.size() <= position) {
			return;
		}
		Pos pos = positions.get(position);
		String destPath = null;
		String sourcePath = null;
		if (pos != null) {
			int pageNumber = pos.pageNumber;
			// A positive article id wins over an ad on the same entry. An entry with neither makes
			// no download call, so the listener is not called from here.
			if (pos.articleId > 0) {
				int articleId = pos.articleId;
				destPath = buildArticlePath(articleId);
				sourcePath = getArticleDirectory(articleId);
			} else if (pos.advertisement != null) {
				destPath = "publications/ads/" + pos.advertisement.getId() + File.separator;
				sourcePath = pos.advertisement.getUrl();
			}
			if (destPath != null && sourcePath != null) {
				// For an ad, the source is the ad's own URL rather than the resource base URL.
				downloadPage(listener, destPath, sourcePath, pageNumber);
			}
		}
	}

	/**
	 * 设置当前article
	 * 
	 * @param article
	 *            当前article
	 */
	public void setArticle(PhoenixArticleResult article) {
		this.article = article;
		// Recomputes currentIndex against the existing positions and sets the page count again.
		refreshPositions();
	}

	public PhoenixArticleResult getArticle() {
		return article;
	}

	@Override
	public boolean hasAdvertisement(int position) {
		if (positions != null && position >= 0 && positions.size() > position) {
			Pos pos = positions.get(position);
			if (pos != null) {
				return pos.advertisement != null;
			}
		}
		return false;
	}

	public int[] getPageNumbers() {
		return pageNumbers;
	}

	/**
	 * 获取指定页面对应资源的目录
	 * 
	 * @param position
	 *            页面索引号
	 * @return 对应页面的资源目录
	 */
	@Override
	public String getImageDirectory(int position) {
		if (positions == null || position < 0 || positions.size() <= position) {
			return "";
		}
		Pos pos = positions.get(position);
		if (pos == null) {
			return "";
		}
		if (pos.articleId > 0) {
			return getArticleDirectory(pos.articleId) + pos.pageNumber + File.separator;
		} else if (pos.advertisement != null) {
			// For an ad, the page number is added straight onto the ad URL, e.g. url + "1/".
			return pos.advertisement.getUrl() + pos.pageNumber + File.separator;
		}
		return "";
	}

	/**
	 * 获取指定页面资源下载相对路径
	 * 
	 * @param position
	 *            页面索引号
	 * @return article的相对路径
	 */
	public String getPathForPosition(int position) {
		if (positions == null || position < 0 || positions.size() <= position) {
			return "";
		}
		Pos pos = positions.get(position);
		// Gives the same local directories that loadImage uses as its download destination.
		if (pos.articleId > 0) {
			return buildArticlePath(pos.articleId);
		} else if (pos.advertisement != null) {
			return "publications/ads/" + pos.advertisement.getId() + File.separator;
		}
		return "";
	}

	@Override
	public String getPageDirectory(int position) {
		if (positions != null && position >= 0 && positions.size() > position) {
			Pos pos = positions.get(position);
			if (pos != null) {
				// E.g. publications/articles/42/2/ for article 42 page 2, or
				// publications/ads/<id>/1/ for an ad.
				final String path = getPathForPosition(position);
				return path + pos.pageNumber + File.separator;
			}
		}
		return "";
	}

	@Override
	protected void markAsRead(int position) {
		if (positions == null || position < 0 || positions.size() <= position) {
			return;
		}
		Pos pos = positions.get(position);
		if (pos != null) {
			// Article pages report article id and page number, ad pages report an ad view by ad
			// id, and entries with neither report nothing.
			if (pos.articleId > 0) {
				StatRecorder.reportArticleView(pos.articleId, pos.pageNumber);
			} else if (pos.advertisement != null) {
				StatRecorder.reportAdPv(pos.advertisement.getId());
			}
		}
	}

	public String getArticleName(int position) {
		// Only the current article's result is kept, so other positions have no name.
		if (article != null && article.getId().intValue() == findArticleIdAt(position)) {
			// Because findArticleIdAt moves from an ad to a nearby article, an ad page next to the
			// current article also returns its title.
			return article.getTitle();
		}
		return null;
	}

	/**
	 * 根据位置定义中找到当前页面上方(左方)的文章id
	 * 
	 * @param position
	 *            页面当前位置
	 * @return article id，如果没有找到返回0
	 */
	public int findArticleIdAt(int position) {
		// An ad whose one-based position is above 1 steps back to the article before it. An ad at
		// position 1, which comes before the first article, steps forward. Example: in [10 p1, 10
		// p2, ad(pos 2), 20 p1], index 2 steps to index 1 and returns 10. Walking off either end
		// returns 0.
		while (positions != null && position >= 0 && position < positions.size()) {
			Pos pos = positions.get(position);
			if (pos.articleId > 0) {
				return pos.articleId;
			} else if (pos.advertisement != null) {
				if (pos.advertisement.getPosition() - 1 > 0) { // 广告在右侧
					position--;
				} else {
					position++;
				}
			} else { // 既没有广告也不是article?
				return 0;
			}
		}
		return 0;
	}

}
