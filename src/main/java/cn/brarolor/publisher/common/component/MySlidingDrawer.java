/*
 * Wraps SlidingDrawer with the app's own listener interfaces and two helpers. Each listener setter
 * adapts the app listener into the platform one, replacing any listener set before. closeDrawer
 * closes only when open, while toggleDrawer always animates.
 */
package cn.brarolor.publisher.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * Bottom drawer of the page viewer; handle and content come from its layout.
 */
@SuppressWarnings("deprecation")
public class MySlidingDrawer extends SlidingDrawer {

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Readies the drawer before it is added: it can be opened and closed. */
	public void prepare() {
		// unlock re-enables touch handling on the handle after a lock() call.
		unlock();
	}

	public void setOnDrawerCloseListener(final cn.brarolor.publisher.common.component.OnDrawerCloseListener listener) {
		super.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				listener.onDrawerClosed();
			}
		});
	}

	public void setOnDrawerOpenListener(final cn.brarolor.publisher.common.component.OnDrawerOpenListener listener) {
		super.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				listener.onDrawerOpened();
			}
		});
	}

	public void closeDrawer() {
		// Only animates when open, so calling it on a closed drawer does nothing.
		if (isOpened()) {
			animateClose();
		}
	}

	public void toggleDrawer() {
		animateToggle();
	}
}
