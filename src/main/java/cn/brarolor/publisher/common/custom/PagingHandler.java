/*
 * Runs PagingHelper's list updates on the main thread: message 2 empties the list and shows the
 * android.R.id.empty view, message 3 attaches or refreshes the adapter with the helper's current
 * items. The helper is held weakly so queued messages do not keep it alive, and any progress
 * indicator is dismissed on every message, even when the helper is gone.
 */
package cn.brarolor.publisher.common.custom;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import cn.brarolor.publisher.common.resource.UiUtil;

import java.lang.ref.WeakReference;

final class PagingHandler extends Handler
{
	private WeakReference helperRef;

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message message)
	{
		PagingHelper helper = (PagingHelper) helperRef.get();
		UiUtil.dismissProgress();
		if (helper == null)
		{
			return;
		}
		PageDataSource dataSource = helper.dataSource;
		switch (message.what)
		{
		
		case 2:
			// show the empty view and hide the list
			View emptyView = null;
			if (helper.listView.getRootView() != null)
			{
				if (dataSource != null)
				{
					emptyView = helper.listView.getRootView().findViewById(android.R.id.empty);
				}
			}
			if (emptyView != null)
			{
				emptyView.setVisibility(View.VISIBLE);
			}
			helper.listView.setVisibility(View.GONE);
			if (helper.adapter != null)
			{
				// A null list makes the adapter report a count of zero.
				helper.adapter.setItems(null);
				helper.adapter.notifyDataSetChanged();
			}
			break;

		case 3:
			// The adapter is created on the first page and set on whichever of GridView or
			// ListView the helper's list is.
			if (helper.adapter == null)
			{
				helper.adapter = new PagingAdapter(dataSource);
				if (helper.listView instanceof GridView)
				{
					((GridView) helper.listView)
							.setAdapter(helper.adapter);
				}
				if (helper.listView instanceof ListView)
				{
					((ListView) helper.listView)
							.setAdapter(helper.adapter);
				}

			}
			// Each page arrives through helper.items, later pages appended to a copy of the shown
			// list.
			if (helper.items != null)
			{
				helper.adapter.setItems(helper.items);
			}
			helper.adapter.setPageIndex(helper.pageIndex);
			helper.listView.setVisibility(View.VISIBLE);
			helper.setEmptyVisible(View.GONE);
			if (helper.adapter != null)
			{
				helper.adapter.notifyDataSetChanged();
				// arg1 is 1 only for a first page, so only then does the list jump to the data
				// source's initial position.
				if (message.arg1 == 1)
				{
					int position = dataSource.getInitialPosition();
					helper.listView.setSelection(position);
				}

			}

			break;
		default:
			break;
		}
	}

	public PagingHandler(PagingHelper helper)
	{
		helperRef = new WeakReference(helper);
	}
}
