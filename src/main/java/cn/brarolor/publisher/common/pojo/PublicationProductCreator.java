/*
 * Rebuilds a PublicationProduct from a Parcel: a new empty product reads its own fields through
 * its inherited createFromParcel, and newArray allocates the typed array.
 */
package cn.brarolor.publisher.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <pre>
 * PublicationProduct的Parcelable.Creator
 * </pre>
 */
class PublicationProductCreator implements Parcelable.Creator<PublicationProduct> {

	@Override
	public PublicationProduct createFromParcel(Parcel source) {
		PublicationProduct product = new PublicationProduct();
		product.createFromParcel(source);
		return product;
	}

	@Override
	public PublicationProduct[] newArray(int size) {
		return new PublicationProduct[size];
	}

}
