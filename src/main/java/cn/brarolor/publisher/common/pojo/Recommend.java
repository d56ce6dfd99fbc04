/*
 * Holds one recommendation, either an issue recommendation or an advertisement as marked by type,
 * parsed from JSON with an optional embedded Issue. Equality is by id alone, replacing Pojo's
 * field-by-field comparison.
 */
package cn.brarolor.publisher.common.pojo;

import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

/**
 * 推荐信息POJO，包括杂志推荐以及广告推荐 <br>
 */
public class Recommend extends Pojo {
	// 推荐类型
	/* 杂志推荐 */
	public static final int TYPE_RECOMMEND_ISSUE = 0;
	/* 广告页面 */
	public static final int TYPE_RECOMMEND_ADVERTISE = 1;

	// 图片路径
	private String imagePath;
	// 标题
	private String title;

	/**
	 * Page number inside the issue; the JSON constructor keeps it at 1 or above.
	 */
	private int pageId;
	// 推荐类型
	private int type;
	// URL地址
	private String url;

	private Issue issue;

	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator CREATOR = new RecommendCreator();

	public Recommend(JSONObject jsonObject) {

		try {
			this.id = jsonObject.optInt("id");
			this.imagePath = jsonObject.optString("imagePath");
			// Stored as given, without checking it against the two TYPE_ constants.
			this.type = jsonObject.optInt("type");
			this.url = jsonObject.optString("url");
			this.title = jsonObject.optString("title");
			// Read as text and parsed by getInt, so both "3" and 3 give 3; a missing, unparsable
			// or non-positive value ends as page 1.
			this.pageId = getInt(jsonObject.optString("pageId")); // 在杂志中的页码
			if (this.pageId <= 0) {
				this.pageId = 1;
			}

			// optString turns a nested object into its JSON text, so issuePojo may arrive as an
			// object or as a JSON string; anything else leaves issue null.
			JSONObject issueObject = getJSONObject(jsonObject.optString("issuePojo"));
			if (issueObject != null) {
				this.issue = new Issue(issueObject);
			}

		} catch (Exception e) {
			Log.e(getClass().getName(), getClass().getName() + " translate error", e);
		}
	}

	public Recommend() {

	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Recommend) {
			Recommend recommend = (Recommend) o;
			// Two recommendations whose ids are both null count as equal.
			if (recommend != null && (this.id == null ? recommend.id == null : this.id.equals(recommend.id))) {
				return true;
			}
		}
		return false;
	}

	public String getImagePath() {
		return imagePath;
	}

	public Issue getIssue() {
		return issue;
	}

	public int getPageId() {
		return pageId;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setIssue(Issue issue) {
		this.issue = issue;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
