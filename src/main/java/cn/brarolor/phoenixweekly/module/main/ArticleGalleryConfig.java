/*
 * Passes the gallery's orientation, count, start index and scale type to GalleryConfig. It answers
 * each position's image request by asking the article loader, so the count and the loader's page
 * indexing must agree.
 */
package cn.brarolor.phoenixweekly.module.main;

import android.widget.ImageView;

import cn.brarolor.publisher.common.download.image.model.ImageRequest;
import cn.brarolor.publisher.common.gallery.GalleryConfig;

/**
 * Gallery config that asks the article loader for each page's image. Positions outside the page
 * list yield null.
 */
final class ArticleGalleryConfig extends GalleryConfig {
	final PhoenixWeeklyArticleHtmlLoader loader;

	ArticleGalleryConfig(PhoenixWeeklyArticleHtmlLoader loader, boolean vertical,
			int count, int initialIndex, ImageView.ScaleType scaleType) {
		super(vertical, count, initialIndex, scaleType);
		this.loader = loader;
	}

	@Override
	public final ImageRequest getRequest(int position) {
		return this.loader.getImageDescriptor(position);
	}
}
