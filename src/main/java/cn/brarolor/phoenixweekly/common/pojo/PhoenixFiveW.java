/*
 * Banner entry parsed from JSON. type, link and imageUrl come back as empty strings when their
 * keys are missing, and no setters exist, so the entry is fixed after construction.
 */
package cn.brarolor.phoenixweekly.common.pojo;

import cn.brarolor.publisher.common.pojo.Pojo;

import org.json.JSONObject;

/**
 * A banner item: an ad ("ad", opens its link) or an article of the category.
 */
public class PhoenixFiveW extends Pojo {

	private String type;
	private String link;
	private String imageUrl;

	public PhoenixFiveW() {
	}

	public PhoenixFiveW(JSONObject json) {
		this.id = json.optInt("id");
		this.type = json.optString("type");
		this.link = json.optString("link");
		this.imageUrl = json.optString("imageUrl");
	}

	public String getType() {
		return type;
	}

	public String getLink() {
		return link;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
