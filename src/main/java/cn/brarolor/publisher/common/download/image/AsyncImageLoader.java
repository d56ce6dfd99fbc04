/*
 * Keeps one LruCache keyed by directory plus file name, a two-thread pool, and a weak map from
 * each ImageView to its latest request. load checks the cache first. On a miss it records the
 * view's request and queues the decode. The result is posted to the main looper and shown only if
 * the map still holds that same request for the view. cancelAll clears the map so pending results
 * are dropped. release also empties the cache and lets getInstance build a new loader. shutdown
 * also stops the pool, after which load queues no more work.
 */
package cn.brarolor.publisher.common.download.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import cn.brarolor.publisher.common.download.bitmap.util.SampleSizeCalculator;
import cn.brarolor.publisher.common.download.image.model.DisplayOptions;
import cn.brarolor.publisher.common.download.image.model.ImageLoadConfig;
import cn.brarolor.publisher.common.download.image.model.ImageRequest;
import cn.brarolor.publisher.common.image.display.BitmapDisplayer;
import cn.brarolor.publisher.common.image.display.DefaultBitmapDisplayer;
import cn.brarolor.publisher.common.image.filter.BitmapFilter;
import cn.brarolor.publisher.common.image.filter.LocalFileFilter;
import cn.brarolor.publisher.common.resource.FileUtil;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a request's image in an ImageView: on a worker thread the file is fetched into the
 * request's directory/name when missing (LocalFileFilter → FileHelper/HttpDownloader), decoded to
 * the options' size and kept in a memory cache; the bitmap is then set on the main thread, unless
 * the view was given another request meanwhile.
 */
public class AsyncImageLoader {

	private static AsyncImageLoader instance;

	private final ImageLoadConfig config;
	private final LruCache<String, Bitmap> cache;
	/**
	 * At most two decodes run at once, and further requests wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Weak keys let a discarded ImageView drop out of the map; every access is guarded by
	 * synchronized(targets).
	 */
	private final Map<ImageView, ImageRequest> targets = new WeakHashMap<ImageView, ImageRequest>();
	private final BitmapDisplayer displayer = new DefaultBitmapDisplayer();
	private final BitmapFilter filter = new LocalFileFilter();

	private AsyncImageLoader(ImageLoadConfig config) {
		this.config = config;
		// LruCache's default sizeOf counts entries, so the config's cache size is an entry count
		// here. Math.max turns 0 or a negative size into 1, since LruCache rejects sizes below 1.
		this.cache = new LruCache<String, Bitmap>(Math.max(config.getCacheSize(), 1));
	}

	public static AsyncImageLoader create(Context context, ImageLoadConfig config) {
		return new AsyncImageLoader(config);
	}

	/** One loader shared by the screens that ask for it; release() lets the next call build anew. */
	public static synchronized AsyncImageLoader getInstance(Context context, ImageLoadConfig config) {
		// A later call returns the first loader even if it passes a different config.
		if (instance == null) {
			instance = create(context, config);
		}
		return instance;
	}

	public DisplayOptions getDisplayOptions() {
		return config.options;
	}

	public void display(ImageView view, ImageRequest request, Bitmap placeholder) {
		// The placeholder is set first, and the load always uses the loader's own default options.
		if (view != null && placeholder != null) {
			view.setImageBitmap(placeholder);
		}
		load(view, request, config.options);
	}

	public void display(ImageView view, ImageRequest request, DisplayOptions options) {
		// A loading image id of 0 or below means none, so the view keeps what it showed.
		if (view != null && options.getLoadingImage() > 0) {
			view.setImageResource(options.getLoadingImage());
		}
		load(view, request, options);
	}

	private void load(final ImageView view, final ImageRequest request, final DisplayOptions options) {
		if (view == null || request == null) {
			return;
		}
		// Requests with the same directory and file name share one cache entry.
		final String key = request.getDirectory() + request.getFileName();
		final boolean cacheable = options.isCacheEnabled();
		final int width = options.getTargetWidth();
		final int height = options.getHeight();
		final int defaultImage = options.getDefaultImage();
		if (options.hasBackgroundColor()) {
			view.setBackgroundColor(options.getBackgroundColor());
		}
		Bitmap cached = cache.get(key);
		// A recycled bitmap counts as a miss and is loaded again.
		if (cached != null && !cached.isRecycled()) {
			synchronized (targets) {
				// Dropping the view's pending request makes any in-flight result for it be
				// ignored, so that result cannot replace the cached image shown here.
				targets.remove(view);
			}
			displayer.showBitmap(view, cached);
			return;
		}
		synchronized (targets) {
			targets.put(view, request);
		}
		// After shutdown the request stays recorded in targets, but no work runs for it.
		if (executor.isShutdown()) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// filter.accept runs on the worker and may fetch the file first; a rejected
				// request gives a null bitmap.
				final Bitmap bitmap = filter.accept(request) ? decode(request, width, height) : null;
				if (bitmap != null && cacheable) {
					// Stored even if the view has since moved on, so the next request for this key
					// hits memory.
					cache.put(key, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (targets) {
							// Identity check: only the exact request object recorded last for this
							// view is shown, and a newer display call for the view supersedes
							// older ones.
							if (targets.get(view) != request) {
								return;
							}
							targets.remove(view);
						}
						if (bitmap != null) {
							displayer.showAnimated(view, bitmap, options);
						} else if (defaultImage > 0) {
							displayer.showResource(view, defaultImage);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(ImageRequest request, int width, int height) {
		File file = FileUtil.resolveFile(request.getDirectory(), request.getFileName());
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Without a positive width and height the file is decoded at full size.
		if (width > 0 && height > 0) {
			// First pass reads only the dimensions into options, so no pixels are allocated before
			// the sample size is chosen.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			options.inSampleSize = SampleSizeCalculator.calculateInSampleSize(options, width, height);
			options.inJustDecodeBounds = false;
		}
		return FileUtil.decodeFile(file, options);
	}

	public void cancelAll() {
		synchronized (targets) {
			targets.clear();
		}
	}

	public void release() {
		// Pending results are dropped before the cache is emptied, so none can show after release.
		cancelAll();
		cache.evictAll();
		synchronized (AsyncImageLoader.class) {
			// Only clears the shared instance if it is this loader, so releasing a loader made by
			// create leaves the shared one in place.
			if (instance == this) {
				instance = null;
			}
		}
	}

	public void shutdown() {
		release();
		// shutdownNow interrupts running decodes, and the pool accepts no new work afterwards.
		executor.shutdownNow();
	}
}
