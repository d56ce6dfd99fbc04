/*
 * Holds one catalog or category entry parsed from a JSON object, with setters for building or
 * changing it by hand. The JSON constructor copies each key into a field and logs any exception
 * under the runtime class name, so a subclass logs under its own name. The default constructor
 * leaves every field null.
 */
package cn.brarolor.publisher.common.pojo;

import android.util.Log;

import org.json.JSONObject;

public class CategoryCatalog extends Pojo{
	private String title;
	private Integer issueId;
	private Integer isBoutique;
	private String categoryName;
	private String description;
	private Integer pageNo;
	private Integer isCatalog;
	private Integer isCategory;
	private Integer status;

	public CategoryCatalog() {
	}

	/**
	 * optInt returns 0 for a missing or non-numeric key and the result is boxed, so once this
	 * constructor completes without an exception the Integer fields are never null; only the
	 * default constructor leaves them null.
	 */
	public CategoryCatalog(JSONObject value) {
		try {

			this.id = value.optInt("id");
			this.title = value.optString("title");
			this.issueId = value.optInt("issueId");
			this.isBoutique = value.optInt("isBoutique");
			this.categoryName = value.optString("categoryName");
			this.description = value.optString("description");
			// The page number is read from the lowercase key "pageno", unlike the camelCase keys
			// around it.
			this.pageNo = value.optInt("pageno");

			this.isCatalog = value.optInt("isCatalog");
			this.isCategory = value.optInt("isCategory");
			this.status = value.optInt("status");

		} catch (Exception e) {
			Log.e(getClass().getName(), getClass().getName()
					+ " translate error", e);
		}

	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getDescription() {
		return description;
	}

	public Integer getIsBoutique() {
		return isBoutique;
	}

	public Integer getIsCatalog() {
		return isCatalog;
	}

	public Integer getIsCategory() {
		return isCategory;
	}

	public Integer getIssueId() {
		return issueId;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public Integer getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIsBoutique(Integer isBoutique) {
		this.isBoutique = isBoutique;
	}

	public void setIsCatalog(Integer isCatalog) {
		this.isCatalog = isCatalog;
	}

	public void setIsCategory(Integer isCategory) {
		this.isCategory = isCategory;
	}

	public void setIssueId(Integer issueId) {
		this.issueId = issueId;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
