/*
 * Listens to PageContainer's fade-out of the loading view. When the fade ends, it sets that view
 * to GONE so it stops covering the WebView, unless onDestroy has already cleared the field.
 */
package cn.brarolor.publisher.module.htmlviewer.component.pagecontainer;

import android.view.View;
import android.view.animation.Animation;

final class HideOnEndListener implements Animation.AnimationListener {
	HideOnEndListener (PageContainer container) {
		this.container = container;
	}

	public final void onAnimationEnd(Animation animation) {
		// hide loading view
		if (container.loadingView != null)
			container.loadingView.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationStart(Animation animation)
	{
	}
	final PageContainer container;
}
