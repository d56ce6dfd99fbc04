/*
 * Holds a publication's id, name and description, filled from a JSON object or rebuilt from a
 * Parcel through PublicationCreator.
 */
package cn.brarolor.publisher.common.pojo;

import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

/**
 * 出版物对象
 * 
 */
public class Publication extends Pojo {

	private String publicationName;
	private String description;

	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new PublicationCreator();

	public Publication() {

	}

	/**
	 * Reads the object directly rather than through Pojo's envelope constructor, so resultCode
	 * stays 0; the JSON key "name" fills publicationName, and missing keys give 0 or an empty
	 * string.
	 */
	public Publication(JSONObject jsonObject) {
		try {
			this.id = jsonObject.optInt("id");
			this.description = jsonObject.optString("description");
			this.publicationName = jsonObject.optString("name");
		} catch (Exception e) {
			Log.e(getClass().getName(), getClass().getName() + " translate error", e);
		}
	}

	public String getDescription() {
		return description;
	}

	public String getPublicationName() {
		return publicationName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPublicationName(String publicationName) {
		this.publicationName = publicationName;
	}

}
