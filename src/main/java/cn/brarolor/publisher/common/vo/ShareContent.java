/*
 * Collects share fields through setters and gives them out through getters, two pairs of which
 * return the same fields: getShareImagePath matches getImageDir, and getShareImageName matches
 * getImageName. setImageUrl is the only setter with a side effect. It also moves imageDir to a
 * folder named by the MD5 of the URL, so a new URL never finds a file saved for an earlier one.
 */
package cn.brarolor.publisher.common.vo;

import android.content.Context;

import cn.brarolor.publisher.common.resource.Md5Util;

/**
 * Share data for one article page: the article title, description and page URL, and the share
 * image (its URL, the URL's folder, the directory it is saved to and its file name).
 */
public class ShareContent extends ContextHolder {

	private Integer pageIndex;
	private String articleTitle;
	private String description;
	private String pageUrl;
	private String imageUrl;
	private String imageName;
	/** Directory under BrarolorApp.readerDir the share image is saved to; one for each image URL. */
	private String imageDir = "cache/share/";

	public ShareContent(Context context, Object data) {
		super(context, data);
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * Unboxes pageIndex, so calling this before setPageIndex, or after setting null, throws
	 * NullPointerException.
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * setArticleName and setTitle write the same field, so whichever is called last wins;
	 * ShareTest calls setTitle last and expects its value.
	 */
	public void setArticleName(String articleName) {
		this.articleTitle = articleName;
	}

	public void setTitle(String title) {
		this.articleTitle = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		this.imageDir = "cache/share/" + Md5Util.md5(imageUrl) + "/";
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public String getDescription() {
		return description;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public String getImageFolderUrl() {
		return imageUrl == null ? null : imageUrl.substring(0, imageUrl.lastIndexOf('/') + 1);
	}

	public String getImageDir() {
		return imageDir;
	}

	public String getImageName() {
		return imageName;
	}

	public String getShareImageUrl() {
		return imageUrl;
	}

	public String getShareImagePath() {
		return imageDir;
	}

	public String getShareImageName() {
		return imageName;
	}
}
