/*
 * A shared end listener for both slide animations. At the end it clears the animating flag and,
 * after a slide-out (moreShown false), detaches the panel; each repeat redraws the container.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import android.view.animation.Animation;

final class RemoveOnEndListener implements Animation.AnimationListener {
	public void onAnimationStart (Animation animation) { }
	public void onAnimationRepeat (Animation animation) {
		container.invalidate();
	}

	public void onAnimationEnd (Animation animation) {
		container.state.animating = false;
		if (!container.state.moreShown) container.removeView(container.moreList); //删除“更多”view
	}

	RemoveOnEndListener (PageContainer container) {
		this.container = container;
	}
	final PageContainer container;
}
