/*
 * Contract with three operations; each implementation decides what recycle frees and how
 * selectItem handles an index out of range.
 */
package cn.brarolor.publisher.common.component;

import android.view.ViewGroup;

/**
 * A view that can put itself into a parent, move its selection and free what it holds.
 */
public interface Attachable {

	void recycle();

	void selectItem(int index);

	void attachTo(ViewGroup parent);
}
