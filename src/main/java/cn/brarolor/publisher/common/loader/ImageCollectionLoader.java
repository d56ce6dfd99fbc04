/*
 * Serves a fixed list of photo names as pages. Each page is decoded from localDir plus its name,
 * with a fallback to fetching urlPrefix plus that name. The page count comes from the list once
 * load() is called. downloadPage saves a full-size copy into photoDir on a worker thread and
 * reports through a Handler. The display flags, start page and part mode go to a Parcel and come
 * back in a fixed order.
 */
package cn.brarolor.publisher.common.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.PageImageLoader;
import cn.brarolor.publisher.common.resource.FileUtil;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The photos of a page's image collection (imageViewer.show): each is read from the local folder
 * under readerDir, or from the server under the url prefix when it is not there. It has no issue.
 */
public class ImageCollectionLoader extends ImageLoader {

	private String localDir;
	private String urlPrefix;
	private String[] images;
	private boolean verticalSlideEnabled = true;
	private boolean showPageNumber = true;
	private boolean showTitle = true;

	public ImageCollectionLoader(String localDir, String urlPrefix, String[] images) {
		this.localDir = localDir;
		this.urlPrefix = urlPrefix;
		this.images = images;
	}

	/** Page number (1-based) of the photo shown first. */
	public void setStartIndex(int startIndex) {
		this.startPage = startIndex;
	}

	public void setVerticalSlideEnabled(boolean enabled) {
		this.verticalSlideEnabled = enabled;
	}

	public void setShowPageNumber(boolean show) {
		this.showPageNumber = show;
	}

	public void setShowTitle(boolean show) {
		this.showTitle = show;
	}

	/**
	 * pageCount stays 0 until this runs, because neither the constructor nor the setters set it.
	 */
	public void load() {
		pageCount = images.length;
	}

	@Override
	public Bitmap loadPage(int pageIndex, boolean thumbnail) {
		// An index outside the list gives null rather than an exception.
		if (pageIndex < 0 || pageIndex >= images.length) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 decodes a quarter of each side, so a 2000x1600 file gives a 500x400
		// thumbnail.
		options.inSampleSize = thumbnail ? 4 : 1;
		Bitmap bitmap = FileUtil.decodeFile(FileUtil.resolveFile(localDir + images[pageIndex], null), options);
		// A null decode falls back to fetching urlPrefix plus the same name.
		if (bitmap == null) {
			bitmap = PageImageLoader.downloadBitmap(urlPrefix + images[pageIndex]);
		}
		return bitmap;
	}

	@Override
	public Bitmap getThumbnail(int page) {
		// Page numbers are 1-based, so page 1 loads index 0.
		return loadPage(page - 1, true);
	}

	@Override
	public void downloadPage(final Handler handler, final int position) {
		new Thread() {
			public void run() {
				boolean saved = false;
				// The page is loaded at full size on this worker thread, from disk or from the
				// network.
				Bitmap bitmap = loadPage(position, false);
				if (bitmap != null) {
					File dir = new File(BrarolorApp.photoDir);
					dir.mkdirs();
					// Only the last path segment is kept, so "a/b/c.png" is saved as "c.png" in
					// photoDir and replaces any file with that name.
					String name = new File(images[position]).getName();
					try {
						FileOutputStream out = new FileOutputStream(new File(dir, name));
						// Names ending in ".png" are saved as PNG and all others as JPEG at
						// quality 90. PNG ignores the quality value.
						saved = bitmap.compress(name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The bitmap is recycled after saving, so it must not be used after this
					// point.
					bitmap.recycle();
				}
				// The reply is sent whether or not a bitmap was found, so the caller always hears
				// back.
				UiUtil.sendArg(handler, 2, saved ? 1 : 0);
			}
		}.start();
	}

	/** Without page numbers the thumbnails are the small ones with no number label. */
	@Override
	public boolean isCompact() {
		return !showPageNumber;
	}

	@Override
	public boolean isSwipeToCloseEnabled() {
		return verticalSlideEnabled;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match CREATOR: two strings, the array, the start page, the count,
		// then four flags. doublePage and issue are not written, so they come back as false and
		// null.
		dest.writeString(localDir);
		dest.writeString(urlPrefix);
		dest.writeStringArray(images);
		dest.writeInt(startPage);
		dest.writeInt(pageCount);
		dest.writeBooleanArray(new boolean[] { verticalSlideEnabled, showPageNumber, showTitle, partMode });
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Object createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the three reads match the write order of
			// localDir, urlPrefix and images.
			ImageCollectionLoader loader = new ImageCollectionLoader(source.readString(), source.readString(), source.createStringArray());
			loader.startPage = source.readInt();
			loader.pageCount = source.readInt();
			// The flag indexes follow the array built in writeToParcel.
			boolean[] flags = source.createBooleanArray();
			loader.verticalSlideEnabled = flags[0];
			loader.showPageNumber = flags[1];
			loader.showTitle = flags[2];
			loader.partMode = flags[3];
			return loader;
		}

		public Object[] newArray(int size) {
			return new ImageCollectionLoader[size];
		}
	};
}
