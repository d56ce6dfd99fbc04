package cn.brarolor.publisher.module.htmlviewer.component;

import android.view.View;

import java.util.Comparator;

final class ViewOrderComparator implements Comparator {
	public final int compare(Object left, Object right) {
		View lView = (View)left;
		View rView = (View)right;
		ViewPager.LayoutParams lLp = (ViewPager.LayoutParams)lView.getLayoutParams();
		ViewPager.LayoutParams rLp = (ViewPager.LayoutParams)rView.getLayoutParams();
		// Views whose a flag is true sort after those where it is false; ties go by ascending e.
		return (lLp.a != rLp.a) ? (lLp.a ? 1 : -1) : (lLp.e - rLp.e);
	}
}
