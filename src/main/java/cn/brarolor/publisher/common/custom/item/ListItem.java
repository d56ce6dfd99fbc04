package cn.brarolor.publisher.common.custom.item;

import android.view.View;
import android.view.ViewGroup;

import cn.brarolor.publisher.common.download.image.ImageLoader2;

import java.util.Map;

/**
 * What PagingAdapter hands its data source for one row: the position, the recycled view
 * (view), the parent, the shared view cache, the row's data, the shared image loader and the
 * list's page index.
 */
public class ListItem {

	public final int position;
	public final View view;
	public final ViewGroup parent;
	public final Map viewCache;
	public final Object data;
	public final ImageLoader2 loader;
	public final int pageIndex;

	public ListItem(int position, View view, ViewGroup parent, Map viewCache, Object data, ImageLoader2 loader,
			int pageIndex) {
		this.position = position;
		this.view = view;
		this.parent = parent;
		this.viewCache = viewCache;
		this.data = data;
		this.loader = loader;
		this.pageIndex = pageIndex;
	}
}
