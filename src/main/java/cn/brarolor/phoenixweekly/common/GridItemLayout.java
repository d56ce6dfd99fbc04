/*
 * Lays out child tiles in a two-column grid of equal squares whose side is half the screen width.
 * setItems copies the list, and populate rebuilds every child through createItemView, calling
 * onItemBound after each one, so setItems must come first. refreshHandler runs on the main looper,
 * so any thread may post a cover to it. recycle() frees and empties coverCache.
 */
package cn.brarolor.phoenixweekly.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brarolor.phoenixweekly.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Square tiles, two a row. Subclasses build each tile's view; a loaded cover is posted to
 * refreshHandler with what = the tile's view id and set on its ViewIds.categoryIcon.
 */
public abstract class GridItemLayout extends ViewGroup {

	private static final int COLUMNS = 2;

	public int itemWidth;
	/**
	 * Raw map: recycle() casts every value to Bitmap, so only bitmaps may be stored here.
	 */
	public Map coverCache = new HashMap();
	public Handler refreshHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// msg.what must be a tile's view id. findViewById searches this grid and its
			// descendants, so a tile that is no longer present gives null and the bitmap is
			// dropped.
			View item = findViewById(msg.what);
			if (item != null) {
				((ImageView) item.findViewById(ViewIds.categoryIcon)).setImageBitmap((Bitmap) msg.obj);
			}
		}
	};
	private List items = new ArrayList();

	public GridItemLayout(Context context) {
		super(context);
		initDimensions(context);
		// getItemLayoutId is a virtual call from the constructor, so an override runs before the
		// subclass's own fields are initialised and must not rely on them.
		setId(getItemLayoutId());
	}

	public abstract View createItemView(Object item);

	protected void initDimensions(Context context) {
		// Integer division: a 1080-pixel-wide screen gives 540-pixel tiles, and a 1081-pixel width
		// also gives 540.
		itemWidth = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
	}

	protected int getItemLayoutId() {
		return View.NO_ID;
	}

	protected void onItemBound(Object item) {
	}

	public void setItems(List items) {
		// Null becomes an empty list, and anything else is copied, so later changes to the
		// caller's list never reach populate.
		this.items = items == null ? new ArrayList() : new ArrayList(items);
	}

	public void populate() {
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			addView(createItemView(items.get(i)));
			onItemBound(items.get(i));
		}
	}

	public void recycle() {
		for (Iterator it = coverCache.values().iterator(); it.hasNext();) {
			((Bitmap) it.next()).recycle();
		}
		coverCache.clear();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int spec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(spec, spec);
		}
		// Ceiling division: 5 tiles give (5 + 1) / 2 = 3 rows, and 0 tiles give 0 rows and zero
		// height.
		int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
		// Width is resolved against the parent's spec, while height is always rows times the tile
		// side, whatever heightMeasureSpec says.
		setMeasuredDimension(resolveSize(itemWidth * COLUMNS, widthMeasureSpec), rows * itemWidth);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// Row-major placement: index 3 lands in column 1 of row 1, at left = itemWidth and top
			// = itemWidth.
			int left = (i % COLUMNS) * itemWidth;
			int top = (i / COLUMNS) * itemWidth;
			getChildAt(i).layout(left, top, left + itemWidth, top + itemWidth);
		}
	}
}
