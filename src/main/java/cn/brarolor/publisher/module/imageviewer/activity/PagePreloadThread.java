/*
 * Started for a new centre position by a type-0 message. It first recycles every position farther
 * than preloadRadius from the centre. When the loader prefers thumbnails, it starts thumbnail
 * loads for positions within thumbRadius that lack a bitmap. It then loads full pages in stages:
 * the centre, then after a second the neighbour in the direction of travel, then after another
 * second the other neighbour when the last move jumped more than one. Each stage runs only while
 * currentPosition still equals the centre, so a quick scroll stops older preloads.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import java.lang.ref.WeakReference;

final class PagePreloadThread extends Thread {
	private int centerPosition;
	private WeakReference activityRef;
	/**
	 * With radius 1 and centre 5, positions 4 to 6 are kept and all others are recycled.
	 */
	static int preloadRadius = 1;
	static int thumbRadius = 1;

	public PagePreloadThread(int position, IssueContentActivity activity) {
		this.centerPosition = position;
		this.activityRef = new WeakReference(activity);
	}

	public final void run() {
		IssueContentActivity activity = (IssueContentActivity) activityRef.get();
		if (activity != null && activity.galleryAdapter != null) {
			int i = 0;

			for (; i < activity.galleryAdapter.getCount(); ++i) {
				if (i < this.centerPosition - preloadRadius || i > this.centerPosition + preloadRadius) {
					activity.recyclePage(i);
				}
			}

			if (IssueContentActivity.imageLoader.isThumbLoadedFirst()) {
				for (i = -thumbRadius; i <= thumbRadius; ++i) {
					int position = this.centerPosition + i;
					boolean isValidPosition = position >= 0 && position < activity.galleryAdapter.getCount();
					if (isValidPosition && activity.getPageBitmap(position) == null) {
						(new PageBitmapLoader(this.activityRef, position, true)).start();
					}
				}
			}

			try {
				if (IssueContentActivity.imageLoader.isThumbLoadedFirst()) {
					// The 300 ms pause lets the thumbnail loaders start before the full page.
					Thread.sleep(300L);
				}

				// load the current page first, then its neighbours while the position stays unchanged
				if (IssueContentActivity.currentPosition == this.centerPosition) {
					(new PageBitmapLoader(this.activityRef, this.centerPosition, false)).start();
					Thread.sleep(1000L);
					if (IssueContentActivity.currentPosition == this.centerPosition) {
						int direction;
						// Arriving from a higher position means moving backwards; for example,
						// previous 6 and centre 5 load position 4 next.
						if (IssueContentActivity.previousPosition > this.centerPosition) {
							direction = -1;
						} else {
							direction = 1;
						}

						(new PageBitmapLoader(this.activityRef, this.centerPosition + direction, false)).start();
						Thread.sleep(1000L);
						// For example, a jump from 9 to 5 loads 4, then 6; after a single step
						// only the forward neighbour is loaded.
						if (IssueContentActivity.currentPosition == this.centerPosition && Math.abs(IssueContentActivity.previousPosition - this.centerPosition) > 1) {
							(new PageBitmapLoader(this.activityRef, this.centerPosition + direction * -1, false)).start();
						}

						return;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

}
