/*
 * Parcelable creator for PhoenixWeeklyArticleHtmlLoader.Pos: it makes an empty Pos, lets it read
 * its fields from the parcel, and newArray returns typed Pos arrays.
 */
package cn.brarolor.phoenixweekly.module.main;

import android.os.Parcel;
import android.os.Parcelable;

final class ArticlePositionCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		PhoenixWeeklyArticleHtmlLoader.Pos pos = new PhoenixWeeklyArticleHtmlLoader.Pos();
		pos.createFromParcel(parcel);
		return pos;
	}

	@Override
	public final Object[] newArray(int size) {
		return new PhoenixWeeklyArticleHtmlLoader.Pos[size];
	}
}
