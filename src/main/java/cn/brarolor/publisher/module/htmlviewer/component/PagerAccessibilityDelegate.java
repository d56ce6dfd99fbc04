package cn.brarolor.publisher.module.htmlviewer.component;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
    final ViewPager pager;

    PagerAccessibilityDelegate(ViewPager viewpager) {
        this.pager = viewpager;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(ViewPager.class.getName());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat compat) {
        super.onInitializeAccessibilityNodeInfo(host, compat);
        compat.setClassName(ViewPager.class.getName());
        // Scrollable only with two or more pages.
        compat.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);
        // Forward is offered only when a next page exists, backward only when a previous one does.
        // With count 3 and current 2, only backward is offered.
        if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < pager.adapter.getCount() - 1) {
            compat.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.getCount()) {
            compat.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // A handler in the superclass wins. Otherwise the bounds below repeat the ones above, so
        // the pager moves one page and never past either end.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
                if (pager.adapter == null || pager.currentItem < 0 || pager.currentItem >= pager.adapter.getCount() - 1) {
                    return false;
                } else {
                    pager.setCurrentItem(pager.currentItem + 1);
                    return true;
                }
            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
                if (pager.adapter == null || pager.currentItem <= 0 || pager.currentItem >= pager.adapter.getCount()) {
                    return false;
                } else {
                    pager.setCurrentItem(pager.currentItem - 1);
                    return true;
                }
            default:
                return false;
        }
    }
}
