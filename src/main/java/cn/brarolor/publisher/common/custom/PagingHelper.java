package cn.brarolor.publisher.common.custom;

import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;

import cn.brarolor.publisher.common.resource.UiUtil;

import java.util.List;

/**
 * Helper that loads the items of a list page by page as it is scrolled to its
 * end.
 */
public final class PagingHelper implements OnScrollListener,
		OnItemClickListener, OnItemLongClickListener
{

	/** simple handler that takes care of main thread jobs */
	private Handler handler = new PagingHandler(this);
	/** reveal when the list view should be empty. */
	private View emptyView;
	/** last viewable item index. */
	private int lastVisibleEnd = 0;
	/** page index handed to the adapter. */
	int pageIndex;
	/** customizable size of a page. */
	public int pageSize = 10;
	/** indicates whether the list has more to be loaded. */
	private boolean hasMore = false;

	/**
	 * Created on the constructing thread's looper, so the helper must be built on the main thread.
	 */
	AbsListView listView;
	/** current data items. */
	List items;
	/** adapter of the list. */
	PagingAdapter adapter;
	/** item maker that yield views for each data item. */
	PageDataSource dataSource;

	void setEmptyVisible(int visible)
	{
		if (emptyView == null)
		{
			if (listView.getRootView() != null && dataSource != null)
			{
				// Looked up once and cached; only tried when a data source is present.
				emptyView = listView.getRootView().findViewById(android.R.id.empty);
			}
		}
		if (emptyView != null)
		{
			emptyView.setVisibility(visible);
		}
	}

	public final void clearItems()
	{
		// Posted so that the views change on the main thread, not the loading thread.
		UiUtil.sendEmpty(handler, 2);
	}

	/**
	 * <p>
	 * Requests to load items from the data source.
	 */
	public final void reload()
	{
		// Emptying the adapter makes the next load start from index 0 and be treated as the first
		// page.
		if (adapter != null)
		{
			adapter.setItems(null);
			adapter.notifyDataSetChanged();
		}
		DataLoadThread loadThread = new DataLoadThread(this);
		loadThread.start();
	}

	public final void updateHasMore(List items, int pageSize)
	{
		if (dataSource != null)
		{
			// getTotalCount() is always 0, since nothing in PageDataSource assigns it, so this
			// reduces to size >= pageSize. With pageSize 10, 10 items means more may follow and 7
			// means none.
			if (items == null
					|| items.size() >= pageSize - dataSource.getTotalCount())
			{
				hasMore = true;
			}
			else
			{
				hasMore = false;
			}

		}

	}

	public final void showItems(boolean initialized)
	{
		// arg1 of 1 marks the first page, after which the list jumps to the initial position.
		UiUtil.sendWithArgs(handler, 3, initialized ? 1 : 0, 0);
	}

	public final int getItemCount()
	{
		return adapter == null ? 0 : adapter.getCount();
	}

	public final void release()
	{
		if (adapter != null)
		{
			adapter.clearAll();
			adapter = null;
		}
		if (dataSource != null)
		{
			dataSource = null;
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		if (dataSource != null)
		{
			dataSource.onItemClick(view);
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		if (dataSource != null)
		{

		}
		// Returning false leaves long clicks unconsumed.
		return false;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		lastVisibleEnd = firstVisibleItem + visibleItemCount;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (dataSource == null || !dataSource.hasMoreItems())
		{
			return;
		}
		// Loads the next page only when scrolling has stopped with the last item visible.
		if (adapter != null && lastVisibleEnd == adapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE)
		{
			if (hasMore)
			{
				// Cleared before loading so repeated idle events start no duplicate load; only a
				// non-empty result sets it again.
				hasMore = false;
				// The empty view doubles as a loading sign until the page arrives.
				setEmptyVisible(View.VISIBLE);
				DataLoadThread loadThread = new DataLoadThread(this);
				loadThread.start();
			}
		}
		else
		{
			// clear the empty sign if it's accessible
			if (!hasMore)
			{
				setEmptyVisible(View.GONE);
			}
		}
	}

	public PagingHelper(AbsListView listView, PageDataSource dataSource)
	{
		super();
		this.listView = listView;
		this.dataSource = dataSource;
		if (dataSource != null)
		{
			this.pageSize = 10;
		}
		if (listView != null)
		{
			// The first load starts before the listeners are attached; its results are delivered
			// through the handler.
			DataLoadThread loadThread = new DataLoadThread(this);
			loadThread.start();
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
		}
	}
}
