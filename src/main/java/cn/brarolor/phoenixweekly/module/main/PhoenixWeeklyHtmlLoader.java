/*
 * Older loader that treats each article as one page: a position indexes articleIds directly, and
 * every page directory uses page 1. Remote paths are the resource base URL plus the id; local
 * paths are /publications/articles/<id>/. Image descriptors take their file name from
 * defaultImageName. markAsRead sends an asynchronous read request with the article id and the
 * current article's category and free flag.
 */
package cn.brarolor.phoenixweekly.module.main;

import android.content.Context;
import android.os.Parcelable;
import android.widget.ImageView;

import cn.brarolor.phoenixweekly.common.pojo.PhoenixArticleResult;
import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.component.Attachable;
import cn.brarolor.publisher.common.download.AssetsLoader;
import cn.brarolor.publisher.common.download.AppUrlCache;
import cn.brarolor.publisher.common.download.image.model.ImageRequest;
import cn.brarolor.publisher.common.gallery.GalleryConfig;
import cn.brarolor.publisher.common.gallery.GalleryLayout;
import cn.brarolor.publisher.common.loader.HtmlLoadListener;
import cn.brarolor.publisher.common.loader.HtmlLoader;
import cn.brarolor.publisher.common.loader.GalleryClickListener;
import cn.brarolor.publisher.common.loader.PageDownloadCallback;
import cn.brarolor.publisher.common.resource.ActionType;
import cn.brarolor.publisher.common.resource.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * html资源加载器
 */
@Deprecated
public class PhoenixWeeklyHtmlLoader extends HtmlLoader {

	private PhoenixArticleResult article;

	@Deprecated
	public PhoenixWeeklyHtmlLoader() {
	}

	/**
	 * 获取article文件的目录
	 * 
	 * @param articleId
	 *            article id
	 * @return article文件的目录，以'/'结尾
	 */
	private static String getDirectory(int articleId) {
		return AppUrlCache.getResourceUrl().getBaseUrl() + articleId + "/";
	}

	/**
	 * 获取article内容资源的路径
	 * 
	 * @param position
	 *            索引号
	 * @return article的相对路径，以'/'结尾
	 */
	private String getArticlePath(int position) {
		// An index outside the array gives id 0, e.g. /publications/articles/0/.
		return "/publications/articles/" + getArticleId(position) + "/";
	}

	/**
	 * 根据数组索引获取article id
	 * 
	 * @param position
	 *            索引号
	 * @return article id，如果索引号不在数组范围内返回0
	 */
	private int getArticleId(int position) {
		return articleIds != null && position >= 0 && articleIds.length > position ? articleIds[position] : 0;
	}

	@Override
	public Attachable createImageTask(Context context, GalleryClickListener listener) {
		GalleryLayout scrollView = null;
		if (BrarolorApp.deviceIdMissing) {
			boolean vertical = !isHorizontal();
			// Same as the article loader, except that the config is an HtmlGalleryConfig.
			GalleryConfig config = new HtmlGalleryConfig(this, vertical, pageCount, currentIndex, ImageView.ScaleType.CENTER_CROP);
			config.setListener(listener);
			scrollView = new GalleryLayout(context, config);
		}
		return scrollView;
	}

	/**
	 * 根据数组索引号获取当前图片的下载描述
	 * 
	 * @param position
	 *            索引号
	 * @return 当前图片的下载描述
	 */
	public ImageRequest getImageDescriptor(int position) {
		if (articleIds == null || position < 0 || position >= articleIds.length) {
			return null;
		}
		int articleId = articleIds[position];
		String articlePath = getArticlePath(position);
		String articleDir = getDirectory(articleId);
		// The remote image sits directly in the article directory, e.g. base + "42/pad_q1.jpg",
		// with no page subdirectory.
		String fileName = defaultImageName;
		String imageName = articleDir + fileName;
		return new ImageRequest(imageName, articlePath, fileName);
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
		if (articleIds == null || position < 0 || position >= articleIds.length) {
			return;
		}
		int articleId = articleIds[position];
		String articlePath = getArticlePath(position);
		String articleDir = getDirectory(articleId);
		// Page 1 is added with no separator, e.g. /publications/articles/42/1. The same callback
		// object is passed as both of the last two arguments.
		String destPath = articlePath + 1;
		PageDownloadCallback task = new PageDownloadCallback(this, destPath, listener);
		AssetsLoader.loadPublication(articlePath, articleDir, task, task);
	}

	@Override
	public String getImageDirectory(int position) {
		int articleId = getArticleId(position);
		// E.g. base + "42/1/" for id 42.
		return getDirectory(articleId) + 1 + "/";
	}

	@Override
	public String getPageDirectory(int index) {
		// E.g. /publications/articles/42/1/.
		return getArticlePath(index) + 1 + "/";
	}

	@Override
	protected void markAsRead(int position) {
		if (articleIds != null && position >= 0 && position < articleIds.length) {
			final Map<String, Object> requestVars = new HashMap<String, Object>();
			requestVars.put("phoenixArticleId", articleIds[position]);
			// article is read without a null check, so it must be set before any in-range position
			// is marked read.
			requestVars.put("phoenixCategoryId", article.getCategoryId());
			requestVars.put("isFree", article.getIsFree());
			HttpUtil.requestAsync(ActionType.ACTION_ARTICLE_READ, requestVars);
		}
	}

	/**
	 * Public and mutable; getImageDescriptor uses it as the file name for every position.
	 */
	public String defaultImageName = "pad_q1.jpg";

	public static final Parcelable.Creator CREATOR = new HtmlLoaderCreator();

	/**
	 * When null, id lookups give 0, and loadImage, getImageDescriptor and markAsRead do nothing or
	 * return null.
	 */
	private int[] articleIds;

}
