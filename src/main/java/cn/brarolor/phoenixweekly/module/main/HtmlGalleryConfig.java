/*
 * Same shape as the article gallery config, but backed by PhoenixWeeklyHtmlLoader, whose
 * getImageDescriptor maps each gallery position to an image request.
 */
package cn.brarolor.phoenixweekly.module.main;

import android.widget.ImageView;

import cn.brarolor.publisher.common.download.image.model.ImageRequest;
import cn.brarolor.publisher.common.gallery.GalleryConfig;

/**
 * Gallery config for the deprecated loader. Each position is one article's single image, or null
 * out of range.
 */
final class HtmlGalleryConfig extends GalleryConfig {
	final PhoenixWeeklyHtmlLoader loader;

	HtmlGalleryConfig(PhoenixWeeklyHtmlLoader loader, boolean vertical,
			int count, int initialIndex, ImageView.ScaleType scaleType) {
		super(vertical, count, initialIndex, scaleType);
		this.loader = loader;
	}

	@Override
	public final ImageRequest getRequest(int position) {
		return this.loader.getImageDescriptor(position);
	}
}
