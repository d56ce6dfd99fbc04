package cn.brarolor.publisher.common.custom;

import android.view.View;

import cn.brarolor.publisher.common.custom.item.ListItem;

import java.util.List;

/**
 * Paging data source that loads data and yields views. Extend this class as a
 * data source providing reference.
 */
public abstract class PageDataSource
{
	private int totalCount;
	private int initialPosition = 0;

	/**
	 * this callback should return a view that encapsulates the data retrieved,
	 */
	public abstract View getItemView(ListItem listModel);

	/**
	 * place stuff to load list items associated with this list domain here,
	 * returns the items to be displayed.
	 */
	public abstract List loadItems();

	/**
	 * always called when a normal, short click action is captured.
	 */
	public abstract void onItemClick(View view);

	/** default return true. override to customize paging behavior. */
	public boolean hasMoreItems()
	{
		// Returning false disables loading on scroll; the first page still loads.
		return true;
	}

	public final int getTotalCount()
	{
		return totalCount;
	}

	public final int getInitialPosition()
	{
		// Row selected after the first page loads; nothing here sets it, so it is 0.
		return initialPosition;
	}
}
