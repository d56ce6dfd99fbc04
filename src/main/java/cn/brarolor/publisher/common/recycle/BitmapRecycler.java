/*
 * Thread that recycles its bitmaps after an optional sleep; start it to run off the caller's
 * thread.
 */
package cn.brarolor.publisher.common.recycle;

import android.graphics.Bitmap;

/** Recycles the given bitmaps on its own thread, after an optional delay. */
public final class BitmapRecycler extends Thread {

	long delayMillis;
	Bitmap[] bitmaps;
	
	public BitmapRecycler(long delayMillis, Bitmap... bitmaps) {
		super();
		this.delayMillis = delayMillis;
		this.bitmaps = bitmaps;
	}

	public BitmapRecycler(Bitmap... bitmaps) {
		this(0, bitmaps);
	}

	@Override
	public final void run() {
		if (bitmaps != null) {
			if (delayMillis > 0) {
				try {
					Thread.sleep(delayMillis);
				} catch (InterruptedException e) {
					// An interrupted sleep is logged and recycling goes ahead at once.
					e.printStackTrace();
				}
			}
			for (int i = 0; i < bitmaps.length; i++) {
				Bitmap b = bitmaps[i];
				if (b != null && !b.isRecycled()) {
					b.recycle();
				}
				// Slots are nulled in the array passed in, which for an explicit array is the
				// caller's own.
				bitmaps[i] = null;
			}
			bitmaps = null;
		}
	}

}
