/*
 * A single-method hook for cleanup tied to an owner's teardown.
 */
package cn.brarolor.publisher.common.lifecycle;

/**
 * Something told when its owner (the app or a screen) is destroyed.
 */
public interface Destroyable {

	public void onDestroy();
}
