/*
 * A one-method callback that passes back the index of the picked item.
 */
package cn.brarolor.publisher.common.loader;

/**
 * Told which item of a gallery was picked.
 */
public interface GalleryClickListener {

	void onItemClick(int index);
}
