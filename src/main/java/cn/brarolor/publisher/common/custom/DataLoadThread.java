package cn.brarolor.publisher.common.custom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads one page off the main thread and hands the result to the handler.
 */
final class DataLoadThread extends Thread
{
	DataLoadThread(PagingHelper helper)
	{
		super();
		this.helper = helper;
	}

	@Override
	public final void run()
	{

		if (helper.dataSource != null)
		{
			PageDataSource dataSource = helper.dataSource;
			int begin = 0;
			if (helper.adapter != null)
			{
				// The number of loaded items decides the page: 0 means first page, anything else
				// means append.
				begin = helper.adapter.getCount();
			}
			Map pageParams = new HashMap();
			if (dataSource.hasMoreItems())
			{
				pageParams.put("begin", begin);
				pageParams.put("size", helper.pageSize);
			}
			List items = helper.dataSource.loadItems();
			if (items != null && items.size() > 0)
			{
				if (begin > 0)
				{
					// Appends to a copy of the shown list; the main thread gives it to the adapter as
					// it refreshes, so the list view never sees the count change unannounced.
					List shown = new ArrayList(helper.items);
					for (int index = 0, count = items.size(); index < count; index++)
					{
						shown.add(items.get(index));
					}
					helper.items = shown;
					helper.showItems(false);
				}
				else
				{
					helper.items = items;
					helper.showItems(true);
				}
				// hasMore is updated only for non-empty pages, so an empty page leaves further
				// loading off.
				helper.updateHasMore(items, helper.pageSize);
			}
			else
			{
				if (begin == 0)
				{
					// An empty first page shows the empty view and hides the list.
					helper.clearItems();
				}
				else
				{
					helper.showItems(false);
				}
			}
		}

	}

	final PagingHelper helper;
}
