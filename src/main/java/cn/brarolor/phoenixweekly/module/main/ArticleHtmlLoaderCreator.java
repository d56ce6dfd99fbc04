/*
 * Parcelable creator that rebuilds a PhoenixWeeklyArticleHtmlLoader by building it with the
 * no-argument constructor and letting it read its own state from the parcel; newArray returns
 * typed arrays.
 */
package cn.brarolor.phoenixweekly.module.main;

import android.os.Parcel;
import android.os.Parcelable;

final class ArticleHtmlLoaderCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		PhoenixWeeklyArticleHtmlLoader loader = new PhoenixWeeklyArticleHtmlLoader();
		loader.createFromParcel(parcel);
		return loader;
	}

	@Override
	public final Object[] newArray(int size) {
		return new PhoenixWeeklyArticleHtmlLoader[size];
	}
}
