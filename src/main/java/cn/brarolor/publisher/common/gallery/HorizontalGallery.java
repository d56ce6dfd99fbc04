/*
 * Horizontal scroll view that reports the gallery's centre item index and refreshes it on every
 * draw.
 */
package cn.brarolor.publisher.common.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.HorizontalScrollView;

public final class HorizontalGallery extends HorizontalScrollView {
	
	private GalleryLayout gallery;

	public HorizontalGallery(Context context, GalleryLayout gallery) {
		super(context);
		this.gallery = gallery;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(gallery != null) {
			// E.g. scrollX 700, pitch 140 and 8 visible gives 5 + 4 = 9.
			final int index = getScrollX() / gallery.getItemSize() + gallery.getVisibleCount() / 2;
			gallery.updateScrollPosition(index);
			gallery.refreshItems();
		}
	}
}
