package cn.brarolor.phoenixweekly.common.pojo;

import cn.brarolor.publisher.common.pojo.Pojo;

import org.json.JSONObject;

/**
 * A category of the home screen (its tile), or the article to open in the reader.
 */
public class PhoenixArticleResult extends Pojo {

	private Integer categoryId;
	private String categoryName;
	private String title;
	private String description;
	private String imgUrl;
	private Integer isFree;
	private int totalPages;

	public PhoenixArticleResult() {
	}

	public PhoenixArticleResult(JSONObject json) {
		this.id = json.optInt("id");
		this.categoryId = json.optInt("categoryId");
		this.categoryName = json.optString("categoryName");
		this.title = json.optString("title");
		this.description = json.optString("description");
		this.imgUrl = json.optString("imgUrl");
		this.isFree = json.optInt("isFree");
		this.totalPages = json.optInt("totalPages");
	}

	public PhoenixArticleResult(PhoenixArticle article) {
		this.id = article.getId();
		this.categoryId = article.getCategoryId();
		this.categoryName = article.getCategoryName();
		this.title = article.getTitle();
		this.description = article.getDescription();
		this.imgUrl = article.getImgUrl();
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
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

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public Integer getIsFree() {
		return isFree;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
}
