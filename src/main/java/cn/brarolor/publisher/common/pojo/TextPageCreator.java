/*
 * Rebuilds a TextPage through its Parcel constructor, which reads the fields in the order
 * writeToParcel wrote them.
 */
package cn.brarolor.publisher.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 * TextPage的Parcelable.Creator
 * </pre>
 */
class TextPageCreator implements Parcelable.Creator<TextPage> {

	@Override
	public TextPage createFromParcel(Parcel source) {
		return new TextPage(source);
	}

	@Override
	public TextPage[] newArray(int size) {
		return new TextPage[size];
	}

}
