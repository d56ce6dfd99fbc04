package cn.brarolor.phoenixweekly.common.pojo;

import org.json.JSONObject;

/**
 * A category of the home screen (its tile: the category's newest article), or the article to open
 * in the reader.
 */
public class PhoenixArticleResult extends PhoenixArticle {

	private Integer isFree;
	private int totalPages;

	public PhoenixArticleResult() {
	}

	public PhoenixArticleResult(JSONObject json) {
		super(json);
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

	public void setTitle(String title) {
		this.title = title;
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
