package cn.brarolor.publisher.module.htmlviewer.component;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses must override instantiateItem and destroyItem, whose defaults throw. Observers can
 * register here, but this class never notifies them.
 */
public abstract class PagerAdapter2 {
    private DataSetObservable observable = new DataSetObservable();

    // --------------------------------------------------------------------
    // ----------------------------辅助方法-public-------------------------
    // --------------------------------------------------------------------
    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        this.observable.unregisterObserver(observer);
    }
}
