package cn.brarolor.publisher.module.htmlviewer.component;

import android.database.DataSetObserver;

/**
 * Adapter changes and invalidations are both handled by the same pager call.
 */
final class PagerDataObserver extends DataSetObserver {
	final ViewPager pager;
	
	PagerDataObserver(ViewPager pager) {
		this.pager = pager;
	}

	public final void onChanged() {
		pager.e();
	}

	public final void onInvalidated() {
		pager.e();
	}
	
}
