/*
 * Parcelable creator that rebuilds a PhoenixWeeklyHtmlLoader through its no-argument constructor
 * and the loader's own createFromParcel; newArray returns typed arrays.
 */
package cn.brarolor.phoenixweekly.module.main;

import android.os.Parcel;
import android.os.Parcelable;

final class HtmlLoaderCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		PhoenixWeeklyHtmlLoader loader = new PhoenixWeeklyHtmlLoader();
		loader.createFromParcel(parcel);
		return loader;
	}

	@Override
	public final Object[] newArray(int size) {
		return new PhoenixWeeklyHtmlLoader[size];
	}
}
