package cn.brarolor.publisher.common.loader;

/**
 * Told which item of a gallery was picked.
 */
public interface LoadListener {

	void onItemClick(int index);
}
