/*
 * Runs once per opening swipe against its PageContainer's fields. It reads the js interface's
 * touch status, then either starts slideInAnim on moreList or resets the two state flags the swipe
 * had set.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import android.view.View;

import cn.brarolor.publisher.module.htmlviewer.jsinterface.BrarolorJsInterface;

/**
 * Posted 300 ms after an opening swipe. It slides in only if the touch status is null or its right
 * flag is set. Otherwise it rolls back moreShown and animating.
 */
final class SlideInTask implements Runnable {
	public void run () {
		BrarolorJsInterface jsInterface = container.webView.getJsInterface();
        boolean atRightEdge = jsInterface.getTouchStatus() == null
                || jsInterface.getTouchStatus().right;
		// All three conditions must hold. A missing list or animation also takes the rollback
		// branch, so the flags are not left set with nothing playing.
		if (container.moreList != null && container.slideInAnim != null && atRightEdge) {
			// Drops any animation still attached before the new one is set.
			container.moreList.clearAnimation();
			container.moreList.setVisibility(View.VISIBLE);
			container.moreList.setAnimation(container.slideInAnim); //开始动画
			container.slideInAnim.startNow();
		} else {
			container.state.moreShown = false;
			container.state.animating = false;
		}
	}

	SlideInTask (PageContainer container) {
		this.container = container;
	}
	final PageContainer container;
}
