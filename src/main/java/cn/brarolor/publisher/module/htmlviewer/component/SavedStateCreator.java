package cn.brarolor.publisher.module.htmlviewer.component;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Rebuilds ViewPager.SavedState from a parcel, using the class loader passed in.
 */
final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
	public final Object[] newArray(int size) {
		return new ViewPager.SavedState[size];
	}

	public final Object createFromParcel(Parcel in, ClassLoader loader) {
		return new ViewPager.SavedState(in, loader);
	}
}
