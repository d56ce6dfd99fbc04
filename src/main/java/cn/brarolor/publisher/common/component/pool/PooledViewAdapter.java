package cn.brarolor.publisher.common.component.pool;

import android.view.View;

/**
 * View pool whose views are bound to data when they are obtained.
 */
public abstract class PooledViewAdapter extends ViewPool
{
	/**
	 * Binds the given data to a pooled or newly created view.
	 * 
	 * @param view
	 *            the view to bind.
	 * @param spec
	 *            the data to bind to the view.
	 */

	protected abstract void bindView(View view, Object spec);

	@Override
	@Deprecated
	public final View obtain()
	{
		// Always returns null here; use obtainBoundView so every view is bound.
		return null;
	}

	/** reuses a scrap view or creates a new one, then binds the data to it. */
	public final View obtainBoundView(Object data)
	{
		// Reuses the oldest scrap view first; a reused view keeps its old state until bindView
		// overwrites it.
		View view;
		if (scrapViews.size() > 0)
		{
			view = (View) scrapViews.removeFirst();
		}
		else
		{
			view = createView();
		}
		bindView(view, data);
		return view;
	}
}
