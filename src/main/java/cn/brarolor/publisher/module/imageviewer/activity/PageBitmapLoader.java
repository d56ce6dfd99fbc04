/*
 * Loads one gallery position's bitmap, either as a thumbnail or as a full page, on its own thread.
 * The bitmap is stored in the activity's pageBitmaps, and a type-1 message then lets
 * ActivityMessageHandler show it. Per-position flags in loadingPages or loadingThumbnails mark a
 * load of that kind as running. In double-page mode a position holds two pages, which are merged
 * into one bitmap. A thumbnail load for a publisher also fetches that page's ads. A position that
 * has left the secondary range is recycled afterwards.
 */
package cn.brarolor.publisher.module.imageviewer.activity;

import android.graphics.Bitmap;
import android.util.Log;

import cn.brarolor.publisher.BrarolorApp;
import cn.brarolor.publisher.common.download.PojoLoader;
import cn.brarolor.publisher.common.pojo.Advertise;
import cn.brarolor.publisher.common.recycle.BitmapRecycler;
import cn.brarolor.publisher.common.resource.BitmapUtil;
import cn.brarolor.publisher.common.resource.UiUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class PageBitmapLoader extends Thread {
	private boolean thumbnail;
	private WeakReference activityRef;
	private int position;

	public PageBitmapLoader(WeakReference activityRef, int position, boolean thumbnail) {
		this.activityRef = activityRef;
		this.position = position;
		this.thumbnail = thumbnail;
	}

	public final void run() {
		int pos = this.position;
		boolean isThumbnail = this.thumbnail;
		IssueContentActivity activity = (IssueContentActivity) activityRef.get();
		if (activity != null && !activity.finishing) {
			// Positions outside the adapter's item count are ignored.
			if (pos >= 0 && pos < activity.galleryAdapter.getCount()) {
				Bitmap loadedPageBitmap = activity.getPageBitmap(pos);
				// For a full-page request, a cached bitmap counts as missing unless the position
				// is marked fully loaded, so a thumbnail gets replaced. A thumbnail request is
				// satisfied by any cached bitmap.
				if (!isThumbnail && !activity.isPageLoaded(pos)) {
					loadedPageBitmap = null;
				}

				if (loadedPageBitmap == null) {
					// The busy flag is read from the map for the requested kind; a null entry
					// counts as not loading.
					Boolean currentStatus = activity.loadingPages.get(pos);
					if (thumbnail) {
						currentStatus = activity.loadingThumbnails.get(pos);
					}

					if (currentStatus == null || !currentStatus.booleanValue()) {
						if (thumbnail) {
							activity.loadingThumbnails.put(pos, true);
						} else {
							activity.loadingPages.put(pos, true);
						}

						// isInPrimaryRange is checked again between slow steps because the user may
						// scroll away meanwhile.
						if (IssueContentActivity.isInPrimaryRange(activity, pos)) {
							long beginTime = System.currentTimeMillis();
							if (IssueContentActivity.isDoublePage()) {
								// A position covers pages pos*2 and pos*2+1; for example, position
								// 3 loads page indexes 6 and 7.
								Bitmap leftBmp = IssueContentActivity.imageLoader.loadPage(pos * 2, isThumbnail);
								int rightPageIndex = pos * 2 + 1;
								Bitmap rightBmp = null;
								if (IssueContentActivity.isInPrimaryRange(activity, pos)) {
									rightBmp = IssueContentActivity.imageLoader.loadPage(rightPageIndex, isThumbnail);
								}

								// With a cover, position 0 has no left page, so it is built from
								// the right bitmap. A right page past the last index is built from
								// the left bitmap in the same way.
								if (IssueContentActivity.imageLoader.hasCover()) {
									if (leftBmp == null && pos == 0) {
										leftBmp = IssueContentActivity.createPageBitmap(activity, rightBmp, true);
									} else if (rightBmp == null && rightPageIndex > IssueContentActivity.imageLoader.getLastPageIndex()) {
										rightBmp = IssueContentActivity.createPageBitmap(activity, leftBmp, false);
									}
								}

								if (IssueContentActivity.isInPrimaryRange(activity, pos)) {
									loadedPageBitmap = BitmapUtil.mergeBitmaps(2, leftBmp, rightBmp);
								}

								// The two halves are recycled on another thread once merged, or
								// once skipped if the position went out of range.
								new BitmapRecycler(new Bitmap[]{leftBmp, rightBmp}).start();
							} else {
								loadedPageBitmap = IssueContentActivity.imageLoader.loadPage(pos, isThumbnail);
							}

							long duration = System.currentTimeMillis() - beginTime;
							if (IssueContentActivity.isInPrimaryRange(activity, pos) && loadedPageBitmap != null) {
								// A thumbnail never overwrites a position that is already fully
								// loaded.
								if (!isThumbnail || !activity.isPageLoaded(pos)) {
									activity.pageBitmaps.put(pos, loadedPageBitmap);
								}

								if (!isThumbnail) {
									activity.loadedPages.put(pos, true);
								} else if (pos > 0 && BrarolorApp.isPublisher() && IssueContentActivity.imageLoader
										.getIssue() != null) {
									int issueId = IssueContentActivity.imageLoader.getIssue().getId();
									Map pageLoadParams = new HashMap();
									pageLoadParams.put("issueId", issueId);
									// Ads are asked for the position's page, the first page of a
									// spread; a null result is stored as an empty list.
									pageLoadParams.put("pageNo", IssueContentActivity.isDoublePage() ? pos * 2 : pos + 1);
									// For example, position 3 asks for pageNo 6 in double-page
									// mode and 4 otherwise; positions at or below 0 fetch no ads.
									PojoLoader pojoLoader = new PojoLoader("/app/pad!ads.action",
											"adLst", Advertise.class, pageLoadParams);
									ArrayList ads = pojoLoader.loadList();
									if (ads == null) {
										ads = new ArrayList();
									}

									activity.pageAds.put(pos, ads);
								}

								Log.i("load time", "load page! page position=" + pos + ",time=" + duration + ", " +
										"curPosition=" + IssueContentActivity.currentPosition);
								// Type 1 makes the handler put this bitmap into the position's
								// view if it is visible.
								UiUtil.sendArg(activity.messageHandler, 1, pos);
							} else {
								Log.i("skip", String.format("load position=%d, skipped! bitmap is null = %b", pos, loadedPageBitmap == null));
								// A bitmap for a position no longer in the primary range is
								// recycled rather than cached.
								if (loadedPageBitmap != null) {
									loadedPageBitmap.recycle();
								}
							}
						}

						// This check runs even when nothing was loaded, so a position that
						// scrolled far away is freed.
						if (!IssueContentActivity.isInSecondaryRange(activity, pos)) {
							activity.recyclePage(pos);
						}

						// Once the activity is finishing, the busy flag is left as it is.
						if (!activity.finishing) {
							if (thumbnail) {
								activity.loadingThumbnails.put(pos, false);
							} else {
								activity.loadingPages.put(pos, false);
							}
						}

					}
				}
			}
		}
	}
}
