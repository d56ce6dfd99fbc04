/*
 * Article fields read from JSON with optInt and optString, so a missing key gives 0 or an empty
 * string instead of an exception. After JSON parsing the boxed Integer fields are never null; only
 * the no-arg constructor leaves them null.
 */
package cn.brarolor.phoenixweekly.common.pojo;

import cn.brarolor.publisher.common.pojo.Pojo;

import java.util.Date;

import org.json.JSONObject;

/**
 * One article row of a category list or a search result.
 */
public class PhoenixArticle extends Pojo {

	protected Integer categoryId;
	protected String categoryName;
	protected String title;
	protected String description;
	protected String imgUrl;
	private Integer isCoverStory;
	private Date updateTime;

	public PhoenixArticle() {
	}

	public PhoenixArticle(JSONObject json) {
		// id is inherited from Pojo.
		this.id = json.optInt("id");
		this.categoryId = json.optInt("categoryId");
		this.categoryName = json.optString("categoryName");
		this.title = json.optString("title");
		this.description = json.optString("description");
		this.imgUrl = json.optString("imgUrl");
		this.isCoverStory = json.optInt("isCoverStory");
		// getDate is inherited from Pojo.
		this.updateTime = getDate(json, "updateTime");
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
		// Narrowing cast: a long above Integer.MAX_VALUE wraps, so 2147483648 is stored as
		// -2147483648.
		this.categoryId = (int) categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public Integer getIsCoverStory() {
		return isCoverStory;
	}

	public Date getUpdateTime() {
		return updateTime;
	}
}
