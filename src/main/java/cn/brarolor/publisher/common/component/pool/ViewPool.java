package cn.brarolor.publisher.common.component.pool;

import android.view.View;

import java.util.LinkedList;

/**
 * Adaptive view holder that automatically choose to create a new view or reuse
 * a scrap view.
 */
public abstract class ViewPool
{

	/**
	 * Views are added at the tail and taken from the head, so the oldest scrap is reused first.
	 */
	protected LinkedList scrapViews = new LinkedList();

	/** override this method to create a brand new view instance. */
	protected abstract View createView();

	/**
	 * yield a views to hold different data instances, whether it's been newly
	 * created, or not.
	 * 
	 */
	public View obtain()
	{
		View view;
		if (scrapViews.size() > 0)
		{
			view = (View) scrapViews.removeFirst();
		}
		else
		{
			view = createView();
		}
		return view;
	}

	/**
	 * recycle a view that is no longer used. call this after a view removed
	 * from a parent or ListView.
	 * 
	 * @param view
	 *            the view to put into store
	 */
	public void recycle(View view)
	{
		// Null views are ignored so obtain never returns a null scrap.
		if (view != null)
		{
			scrapViews.add(view);
		}
	}

	public void release()
	{
		// After release the list is null, so obtain and recycle must not be called again.
		scrapViews = null;
	}

}
