/*
 * Rebuilds a Publication from a Parcel by creating an empty instance and letting its inherited
 * createFromParcel read the fields; newArray only allocates the typed array.
 */
package cn.brarolor.publisher.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 * Publication的Parcelable.Creator
 * </pre>
 */
class PublicationCreator implements Parcelable.Creator<Publication> {

	@Override
	public Publication createFromParcel(Parcel source) {
		Publication publication = new Publication();
		publication.createFromParcel(source);
		return publication;
	}

	@Override
	public Publication[] newArray(int size) {
		return new Publication[size];
	}

}
