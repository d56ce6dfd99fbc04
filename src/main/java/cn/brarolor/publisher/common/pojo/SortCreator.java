/*
 * Rebuilds a Sort by letting a new empty instance read the Parcel through its inherited
 * createFromParcel.
 */
package cn.brarolor.publisher.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 * Sort的Parcelable.Creator
 * </pre>
 */
class SortCreator implements Parcelable.Creator<Sort> {

	@Override
	public Sort createFromParcel(Parcel source) {
		Sort sort = new Sort();
		sort.createFromParcel(source);
		return sort;
	}

	@Override
	public Sort[] newArray(int size) {
		return new Sort[size];
	}

}
