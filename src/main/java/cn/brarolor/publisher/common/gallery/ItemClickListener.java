/*
 * Shared click handler: a view's id is its item index, which it selects and then reports to the
 * config's listener when one is set.
 */
package cn.brarolor.publisher.common.gallery;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
	final GalleryLayout gallery;

	ItemClickListener(GalleryLayout gallery) {
		this.gallery = gallery;
	}

	@Override
	public final void onClick(View view) {
		final int index = view.getId();
		gallery.selectItem(index);
		if (gallery.config.listener != null) {
			gallery.config.listener.onItemClick(index);
		}
	}
}
