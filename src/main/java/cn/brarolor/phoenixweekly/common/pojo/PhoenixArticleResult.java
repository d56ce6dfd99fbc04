/*
 * Adds a free flag and a page count to an article. It can be built from JSON, from a plain
 * PhoenixArticle, or from a Parcel through CREATOR.
 */
package cn.brarolor.phoenixweekly.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A category of the home screen (its tile: the category's newest article), or the article to open
 * in the reader.
 */
public class PhoenixArticleResult extends PhoenixArticle {

	/** Carried in the reader's loader; rebuilt through the no-arg constructor and createFromParcel. */
	public static final Parcelable.Creator<PhoenixArticleResult> CREATOR = new Parcelable.Creator<PhoenixArticleResult>() {

		@Override
		public PhoenixArticleResult createFromParcel(Parcel in) {
			PhoenixArticleResult article = new PhoenixArticleResult();
			// Fills the new object through its own createFromParcel, which must read fields in the
			// same order they were written.
			article.createFromParcel(in);
			return article;
		}

		@Override
		public PhoenixArticleResult[] newArray(int size) {
			return new PhoenixArticleResult[size];
		}
	};

	private Integer isFree;
	private int totalPages;

	public PhoenixArticleResult() {
	}

	public PhoenixArticleResult(JSONObject json) {
		super(json);
		this.isFree = json.optInt("isFree");
		// optInt gives 0 for a missing key, so a response without totalPages means zero pages.
		this.totalPages = json.optInt("totalPages");
	}

	public PhoenixArticleResult(PhoenixArticle article) {
		// Copies only the id and the text fields. isCoverStory, updateTime and isFree stay null,
		// and totalPages stays 0.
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
