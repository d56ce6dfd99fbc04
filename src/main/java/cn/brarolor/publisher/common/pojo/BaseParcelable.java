package cn.brarolor.publisher.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brarolor.publisher.common.resource.BeanMapUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Parcels a pojo as the map of its fields (BeanMapUtil); the creators read it back into a new
 * instance through createFromParcel.
 */
public abstract class BaseParcelable implements Parcelable {

	public void createFromParcel(Parcel source) {
		Map map = new HashMap();
		source.readMap(map, getClass().getClassLoader());
		BeanMapUtil.fillBean(map, this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(BeanMapUtil.toMap(this));
	}
}
