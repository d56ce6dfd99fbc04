/*
 * Holds one category with an id and a name, parsed from a JSON object whose missing keys give 0
 * and an empty string, or rebuilt from a Parcel through SortCreator.
 */
package cn.brarolor.publisher.common.pojo;

import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

/**
 * 类型对象
 * 
 */
public class Sort extends Pojo {
	private String name; //类型名称
	
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new SortCreator();

	public Sort() {

	}
	
	public Sort(JSONObject jsonObject) {
		try {
			this.id = jsonObject.optInt("id");
			this.name = jsonObject.optString("name");
		} catch (Exception e) {
			Log.e(getClass().getName(), getClass().getName() + " translate error", e);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
