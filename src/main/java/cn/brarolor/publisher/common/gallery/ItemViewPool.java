/*
 * Pool that creates GalleryItemView cells for one gallery, holding it through a weak reference so
 * the pool does not keep it reachable.
 */
package cn.brarolor.publisher.common.gallery;

import android.view.View;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import cn.brarolor.publisher.common.component.pool.ViewPool;

/**
 * 创建GalleryItemView的View池
 */
public final class ItemViewPool extends ViewPool {
	
	private WeakReference galleryRef;

	public ItemViewPool(GalleryLayout gallery) {
		this.galleryRef = new WeakReference<GalleryLayout>(gallery);
	}

	@Override
	protected final View createView() {
		if (galleryRef != null) {
			final GalleryLayout gallery = (GalleryLayout) galleryRef.get();
			if (gallery != null) {
				final GalleryItemView view = new GalleryItemView(gallery);
				// Height adds the 30-pixel label; refreshItems casts these params to
				// RelativeLayout.LayoutParams to set margins.
				view.setLayoutParams(new RelativeLayout.LayoutParams(gallery.getConfig().getItemWidth(), gallery.getConfig().getItemHeight() + 30));
				return view;
			}
		}
		// Returns null once the gallery has been collected or the pool released.
		return null;
	}
	
	@Override
	public final void release() {
		super.release();
		if (galleryRef != null) {
			galleryRef.clear();
			galleryRef = null;
		}
	}
}
