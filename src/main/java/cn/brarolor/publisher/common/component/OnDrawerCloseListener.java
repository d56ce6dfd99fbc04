/*
 * Callback the drawer calls through its platform close listener.
 */
package cn.brarolor.publisher.common.component;

/**
 * Told when a {@link MySlidingDrawer} has closed.
 */
public interface OnDrawerCloseListener {
	void onDrawerClosed();
}
