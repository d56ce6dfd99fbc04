/*
 * Pairs a row's view with its data in final fields, so the data source reads both from one object
 * and cannot reassign either one.
 */
package cn.brarolor.publisher.common.custom.item;

import android.view.View;
import android.view.ViewGroup;

import cn.brarolor.publisher.common.download.image.AsyncImageLoader;

import java.util.Map;

/**
 * What PagingAdapter hands its data source for one row; the data source reads the recycled view
 * (view) and the row's data.
 */
public class ListItem {

	public final View view;
	public final Object data;

	public ListItem(int position, View view, ViewGroup parent, Map viewCache, Object data, AsyncImageLoader loader,
			int pageIndex) {
		this.view = view;
		this.data = data;
	}
}
