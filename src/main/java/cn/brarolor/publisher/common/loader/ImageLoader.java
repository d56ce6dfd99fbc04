/*
 * Base for parcelable page sources. Subclasses supply decoding, thumbnails and saving. This class
 * holds the shared page state and the default display switches the viewer reads, and most switches
 * return fixed defaults that each source overrides.
 */
package cn.brarolor.publisher.common.loader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcelable;

import cn.brarolor.publisher.common.pojo.Issue;

/**
 * Source of the page images shown by IssueContentActivity, passed to it as the Parcelable extra
 * "image_loader". Page indexes are 0-based; thumbnails are asked for by page number (1-based).
 */
public abstract class ImageLoader implements Parcelable {

	protected Issue issue;
	/** Two pages a screen. */
	protected boolean doublePage;
	protected boolean partMode;
	protected int pageCount;
	/** Page number (1-based) shown first. */
	protected int startPage = 1;

	/**
	 * The thumbnail flag asks for a reduced decode of the page.
	 */
	public abstract Bitmap loadPage(int pageIndex, boolean thumbnail);

	public abstract Bitmap getThumbnail(int page);

	/** Saves the page of the position and replies to the handler with arg1 2, arg2 1 when saved, 0 when not. */
	public abstract void downloadPage(Handler handler, int position);

	public Issue getIssue() {
		return issue;
	}

	/**
	 * Part mode is one-way: nothing here turns it off again.
	 */
	public void enablePartMode() {
		partMode = true;
	}

	public boolean isDoublePage() {
		return doublePage;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getStartPage() {
		return startPage;
	}

	/**
	 * A pageCount of 10 gives 9, and an empty source gives -1.
	 */
	public int getLastPageIndex() {
		return pageCount - 1;
	}

	public boolean isCompact() {
		return false;
	}

	public boolean hasCover() {
		return false;
	}

	public boolean isThumbLoadedFirst() {
		return true;
	}

	public boolean isPlaceholderEnabled() {
		return false;
	}

	public boolean isFitWidth() {
		return false;
	}

	public boolean isFitHeight() {
		return false;
	}

	public boolean isSwipeToCloseEnabled() {
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
