/*
 * Vertical counterpart of HorizontalGallery, reporting the centre item index from the vertical
 * scroll offset on every draw.
 */
package cn.brarolor.publisher.common.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ScrollView;

public final class VerticalGallery extends ScrollView {

	private GalleryLayout gallery;
	
	public VerticalGallery(Context context, GalleryLayout gallery) {
		super(context);
		this.gallery = gallery;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(gallery != null) {
			// E.g. scrollY 1050, pitch 210 and 10 visible gives 5 + 5 = 10.
			final int index = getScrollY() / gallery.getItemSize() + gallery.getVisibleCount() / 2;
			gallery.updateScrollPosition(index);
			gallery.refreshItems();
		}
	}

}
