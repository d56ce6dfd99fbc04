/*
 * Plays the more list's slide-out from its PageContainer's fields, but only when both the list and
 * the animation exist.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import android.view.View;

/**
 * Posted 300 ms after a closing swipe. It plays the slide-out, or ends animating when there is
 * nothing to slide.
 */
final class SlideOutTask implements Runnable {
	//启动滑出动画
	public void run () {
		if (container.moreList != null && container.slideOutAnim != null) {
			container.moreList.clearAnimation();
			container.moreList.setAnimation(container.slideOutAnim); //开始动画
			// Made visible so the slide-out can be seen even if the list had been hidden.
			container.moreList.setVisibility(View.VISIBLE);
			container.slideOutAnim.startNow();
		} else {
			// Clears animating so the state does not stay marked as animating when no animation
			// runs.
			container.state.animating = false;
		}
	}

	SlideOutTask (PageContainer container) {
		this.container = container;
	}

	final PageContainer container;
}
