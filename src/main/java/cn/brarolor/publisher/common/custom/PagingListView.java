package cn.brarolor.publisher.common.custom;

import android.content.Context;
import android.widget.ListView;

/**
 * <p>
 * ListView that loads its items page by page through a PagingHelper.
 */
public final class PagingListView extends ListView
{
	private PagingHelper helper;

	/**
	 * <p>
	 * Request for data load.
	 */
	public final void reload()
	{
		if (helper != null)
		{
			helper.reload();
		}
	}

	/**
	 * <p>
	 * Set the data source of this list.
	 * 
	 * @param dataSource
	 *            a data source returns instantiated items.
	 */
	public final void setDataSource(PageDataSource dataSource)
	{
		// The new helper starts loading at once on a background thread.
		helper = new PagingHelper(this, dataSource);
	}

	/**
	 * <p>
	 * Releases the paging helper.
	 */
	public final void release()
	{
		if (helper != null)
		{
			helper.release();
			helper = null;
		}
	}

	@Override
	public final int getCount()
	{
		// Reports the paged adapter's count, or 0 before a data source is set or after release.
		return helper != null ? helper.getItemCount() : 0;
	}

	public PagingListView(Context context)
	{
		super(context);
	}

}
