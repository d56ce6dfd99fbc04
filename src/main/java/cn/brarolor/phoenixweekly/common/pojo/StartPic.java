/*
 * Launcher picture entry, built either from JSON or from a bare path.
 */
package cn.brarolor.phoenixweekly.common.pojo;

import cn.brarolor.publisher.common.pojo.Pojo;

import org.json.JSONObject;

/**
 * A launcher picture: a server path (cached under launcher/) or a bundled asset name.
 * Type 3 pans the picture.
 */
public class StartPic extends Pojo {

	private String picPath;
	private String picLink;
	private Integer type;

	public StartPic() {
	}

	public StartPic(JSONObject json) {
		this.id = json.optInt("id");
		this.picPath = json.optString("picPath");
		this.picLink = json.optString("picLink");
		// optInt gives 0 when the key is missing, the same type the path-only constructor sets.
		this.type = json.optInt("type");
	}

	public StartPic(String picPath) {
		// The path-only form leaves picLink null and id unset, so such a picture carries no link.
		this.picPath = picPath;
		this.type = 0;
	}

	public String getPicPath() {
		return picPath;
	}

	public String getPicLink() {
		return picLink;
	}

	public Integer getType() {
		return type;
	}
}
