package cn.brarolor.publisher.common.custom;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brarolor.publisher.common.custom.item.ListItem;
import cn.brarolor.publisher.common.download.image.AsyncImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Paging adapter compatible with GridView.
 */
public final class PagingAdapter extends BaseAdapter
{

	/**
	 * <p>
	 * Set the list to empty and clear the cache.
	 */
	public final void clearAll()
	{
		if (items != null)
		{
			// Clears the list in place; it may be the same list passed to setItems by the helper.
			items.clear();
			items = null;
		}
		viewCache.clear();
		if (loader != null)
		{
			loader.release();
			loader = null;
		}
	}

	/**
	 * <p>
	 * Sets the index of this list representing position in domain.
	 * 
	 * @param pageIndex
	 *            index
	 */
	public final void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	/**
	 * <p>
	 * Add a list item to tail.
	 * 
	 * @param item
	 *            item added.
	 */
	@SuppressWarnings("unchecked")
	public final void addItem(Object item)
	{
		// Ignored until setItems has given a list.
		if (items != null)
		{
			items.add(item);
		}

	}

	/**
	 * <p>
	 * Specify items for this adapter.
	 * 
	 * @param items
	 *            items
	 */
	public final void setItems(List items)
	{
		// Keeps the caller's list itself, so later addItem and clearAll calls change that list.
		this.items = items;
	}

	/** index handed to each list item. */
	private int pageIndex = -1;

	/** multiple view states registered. */
	@SuppressLint("UseSparseArrays")
	private Map viewCache = new HashMap();

	/** image loader handed to each list item. */
	private AsyncImageLoader loader = null;

	@Override
	public final int getCount()
	{
		return items == null ? 0 : items.size();
	}

	/** get model data object at specified index. */
	@Override
	public final Object getItem(int position)
	{
		return items == null ? null : items.get(position);
	}

	/** always get id by its position. */
	@Override
	public final long getItemId(int position)
	{
		// Ids are positions, so they change when items shift.
		return position;
	}

	/** fetch views by type and layout specification. */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Without a data source the recycled view is returned as is, possibly null. Every item
		// shares viewCache and loader.
		return dataSource == null ? convertView
				: dataSource.getItemView(new ListItem(position,
						convertView, parent, viewCache, getItem(position),
						loader, this.pageIndex));
	}

	/** item list. */
	private List items;
	/** data source that builds/ fetches corresponding view for items. */
	private PageDataSource dataSource;

	public PagingAdapter(PageDataSource dataSource)
	{
		super();
		this.dataSource = dataSource;
	}
}
