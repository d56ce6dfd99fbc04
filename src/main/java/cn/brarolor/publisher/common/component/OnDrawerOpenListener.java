/*
 * Callback the drawer calls through its platform open listener.
 */
package cn.brarolor.publisher.common.component;

/**
 * Told when a {@link MySlidingDrawer} has opened.
 */
public interface OnDrawerOpenListener {
	void onDrawerOpened();
}
