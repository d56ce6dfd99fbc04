/*
 * Scrolling strip of numbered images, horizontal or vertical, that keeps item views only near the
 * scroll position and outlines the selected item with a FrameView. Its HorizontalGallery or
 * VerticalGallery calls updateScrollPosition and then refreshItems on each draw; refreshItems
 * swaps views between the container and an ItemViewPool and has an AsyncImageLoader fill them.
 * Clicks reach selectItem through ItemClickListener, and recycle releases the pool, loader and
 * placeholder.
 */
package cn.brarolor.publisher.common.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.component.Attachable;
import cn.brarolor.publisher.common.download.image.AsyncImageLoader;
import cn.brarolor.publisher.common.download.image.model.ImageLoadConfig;
import cn.brarolor.publisher.common.download.image.model.ImageRequest;

public final class GalleryLayout extends RelativeLayout implements Attachable {
	GalleryConfig config;
	private ItemViewPool viewRecycler;
	private AsyncImageLoader imageLoader;
	private ScrollView verticalScroll;
	private HorizontalScrollView horizontalScroll;
	private RelativeLayout itemContainer;
	private int selectedIndex;
	private FrameView frame;
	private Bitmap placeholder;
	private int itemSize;
	private int scrollPosition;
	private int visibleCount;
	private boolean scrollChanged;
	private RelativeLayout.LayoutParams frameParams;
	private int preloadRange = 10;
	private int itemLeftStep = 0;
	private int itemTopStep = 0;
	View.OnClickListener clickListener = new ItemClickListener(this);
	
	public GalleryLayout(Context context, GalleryConfig config) {
		super(context);
		this.config = config;

		this.setBackgroundColor(0xbb000000);

		// Pitch is item size plus 20 spacing, plus the 30 label on the vertical axis; e.g. width
		// 1080 at pitch 140 gives ceil(7.7) = 8 visible, and height 1920 at pitch 210 gives
		// ceil(9.1) = 10.
		itemSize = config.getItemWidth() + 20;
		visibleCount = (int) Math.ceil(BrarolorApp.displayMetrics.widthPixels * 1.0 / itemSize);
		if (config.vertical) {
			itemSize = config.getItemHeight() + 20 + 30;
			visibleCount = (int) Math.ceil(BrarolorApp.displayMetrics.heightPixels * 1.0 / itemSize);
		}
		// 预加载可见个数的项，最少是1个
		preloadRange = visibleCount;
		preloadRange = Math.max(preloadRange, 1);
		
		viewRecycler = new ItemViewPool(this);
		
		ImageLoadConfig loadConfig = new ImageLoadConfig(getContext(), preloadRange * 3);
		loadConfig.options.setWidth(config.getItemWidth());
		loadConfig.options.setHeight(config.getItemHeight());
		loadConfig.options.setCacheEnabled(true);
		imageLoader = AsyncImageLoader.create(getContext(), loadConfig);
        
		// This is the static bitmap shared through GalleryItemView, so after recycle frees it,
		// createFrame builds a new one next time.
		placeholder = GalleryItemView.createFrame(config);

		// container
		FrameLayout.LayoutParams parameters;
		itemContainer = new RelativeLayout(getContext());

		if (config.vertical) {
			itemTopStep = itemSize;
			// The container spans count times pitch so the scroll view can reach every index while
			// only a window of children exists.
			parameters = new FrameLayout.LayoutParams(config.getItemWidth(), config.getCount() * itemSize);
			verticalScroll = new VerticalGallery(getContext(), this);
			verticalScroll.addView(itemContainer);
			RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(config.getItemWidth() + 20, LayoutParams.MATCH_PARENT);
			scrollParams.leftMargin = 20;
			verticalScroll.setLayoutParams(scrollParams);
			addView(verticalScroll);
		} else {
			itemLeftStep = itemSize;
			parameters = new FrameLayout.LayoutParams(config.getCount() * itemSize, config.getItemHeight() + 30);
			horizontalScroll = new HorizontalGallery(getContext(), this);
			horizontalScroll.addView(itemContainer);
			RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, config.getItemHeight() + 30 + 20);
			scrollParams.topMargin = 20;
			horizontalScroll.setLayoutParams(scrollParams);
			addView(horizontalScroll);
		}
		itemContainer.setLayoutParams(parameters);

		// frame
		frame = new FrameView(getContext());
		frameParams = new RelativeLayout.LayoutParams(config.getItemWidth() + 8, config.getItemHeight() + 8);
		if (config.vertical) {
			frameParams.leftMargin = 16;
			// -1000 keeps the frame off-screen until refreshItems places it; 16 is the scroll
			// view's 20 margin minus the 4-pixel overhang of a frame 8 larger than an item.
			frameParams.topMargin = -1000;
		} else {
			frameParams.leftMargin = -1000;
			// 46 is the 20 top margin plus the 30 label minus the 4 overhang.
			frameParams.topMargin = 46;
		}
		frame.setLayoutParams(frameParams);
		addView(frame);

		selectItem(config.initialIndex);
	}

	@Override
	public final void recycle() {
		if (viewRecycler != null) {
			viewRecycler.release();
		}
		if (placeholder != null && !placeholder.isRecycled()) {
			placeholder.recycle();
			placeholder = null;
		}
		if (imageLoader != null) {
			imageLoader.shutdown();	
			imageLoader = null;
		}
	}

	@Override
	public final void selectItem(int index) {
		// Returns early when the index is already selected; selectedIndex starts at 0, so an
		// initial index of 0 causes no scroll.
		if (this.selectedIndex == index) {
			return;
		}
		this.selectedIndex = index;
		if (config.vertical) {
			// Puts the item's leading edge at mid-screen, e.g. index 10 at pitch 140 on a
			// 1080-wide screen scrolls to 1400 - 540 = 860.
			int position = itemSize * selectedIndex - BrarolorApp.displayMetrics.heightPixels / 2;
			verticalScroll.smoothScrollTo(0, position);
		} else {
			int position = itemSize * selectedIndex - BrarolorApp.displayMetrics.widthPixels / 2;
			horizontalScroll.smoothScrollTo(position, 0);
		}
	}

	@Override
	public final void attachTo(ViewGroup parent) {
		parent.addView(this);
	}

	/**
	 * 刷新显示的图片，无论滚动与否，均需刷新selected frame的位置
	 */
	public final void refreshItems() {
		final int scrollPosition = this.scrollPosition;
		if (scrollChanged) {
			// Keeps indices within preloadRange of the centre index; e.g. position 5, range 8 and
			// 20 items keeps 0 to 13.
			int minIndex = Math.max(scrollPosition - preloadRange, 0);
			int maxIndex = Math.min(scrollPosition + preloadRange, config.getCount());
			for (int i = 0; i < config.getCount(); i++) {
				final GalleryItemView view = (GalleryItemView) findViewById(i);
				// 不在 预加载图片索引范围内
				if (i < minIndex || i > maxIndex) {
					if (view != null) {
						view.getImage().setImageBitmap(null);
						view.setVisibility(View.GONE);
						view.setId(View.NO_ID);
						viewRecycler.recycle(view);
					}
				} else {
					// Only indices without a view get one, so images already shown are not
					// requested again.
					if (view == null) {
						// 重用之前的View，用于节约 GC
						final GalleryItemView recycledView = (GalleryItemView) viewRecycler.obtain();
						recycledView.setId(i);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recycledView.getLayoutParams();
						layoutParams.leftMargin = itemLeftStep * i;
						layoutParams.topMargin = itemTopStep * i;
						recycledView.setLayoutParams(layoutParams);
						// A new pooled view has no parent and gets added with the click listener;
						// one recycled earlier is still in the container but hidden.
						if (recycledView.getParent() == null) {
							recycledView.setOnClickListener(clickListener);
							itemContainer.addView(recycledView);
						} else {
							recycledView.setVisibility(View.VISIBLE);
						}
						ImageView image = recycledView.getImage();
	                    image.setScaleType(config.getScaleType());
						ImageRequest request = config.getRequest(i);
						imageLoader.display(image, request, placeholder);
					}
				}
			}
		}

		if (config.vertical) {
			// 30 skips the label and 4 is the overhang; the frame moves on every call, not only
			// when the centre index changes.
			int top = selectedIndex * itemSize + 30 - verticalScroll.getScrollY();
			frameParams.topMargin = top - 4;
		} else {
			int left = selectedIndex * itemSize - horizontalScroll.getScrollX();
			frameParams.leftMargin = left - 4;
		}
		frame.setLayoutParams(frameParams);
	}

	public final void updateScrollPosition(int position) {
		// True only when the centre index moves, so redraws at the same index skip the view
		// rebuilding in refreshItems.
		scrollChanged = position != this.scrollPosition;
		this.scrollPosition = position;
	}

	public final int getItemSize() {
		return itemSize;
	}

	public final int getVisibleCount() {
		return visibleCount;
	}

	public final GalleryConfig getConfig() {
		return config;
	}
}
