/*
 * Rebuilds a Recommend from a Parcel by filling a new empty instance through its inherited
 * createFromParcel; newArray allocates the typed array.
 */
package cn.brarolor.publisher.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 * Recommend的Parcelable.Creator
 * </pre>
 */
class RecommendCreator implements Parcelable.Creator<Recommend> {

	@Override
	public Recommend createFromParcel(Parcel source) {
		Recommend recommend = new Recommend();
		recommend.createFromParcel(source);
		return recommend;
	}

	@Override
	public Recommend[] newArray(int size) {
		return new Recommend[size];
	}

}
