package cn.brarolor.publisher.common.vo;

import android.content.Context;

import cn.brarolor.publisher.common.resource.Md5Util;

/**
 * Share data for one article page. ShareArticleThread writes it under share names; the share side
 * reads it under dialog names: neutral = article title, negative = description, cancel = page URL,
 * positive = image URL's folder (+ title = image URL), message = image directory, title = image file name.
 */
public class DialogMessages extends ContextHolder {

	private Integer pageIndex;
	private String neutralText;
	private String negativeText;
	private String cancelText;
	private String positiveText;
	private String imageName;
	/** Directory under BrarolorApp.readerDir the share image is saved to; one for each image URL. */
	private String message = "cache/share/";

	public DialogMessages(Context context, Object data) {
		super(context, data);
	}

	public void setPageIndex(Integer pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getIndex() {
		return pageIndex;
	}

	public void setArticleName(String articleName) {
		this.neutralText = articleName;
	}

	public void setTitle(String title) {
		this.neutralText = title;
	}

	public void setDescription(String description) {
		this.negativeText = description;
	}

	public void setPageUrl(String pageUrl) {
		this.cancelText = pageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.positiveText = imageUrl;
		this.message = "cache/share/" + Md5Util.md5(imageUrl) + "/";
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getNeutralText() {
		return neutralText;
	}

	public String getNegativeText() {
		return negativeText;
	}

	public String getCancelText() {
		return cancelText;
	}

	public String getPositiveText() {
		return positiveText == null ? null : positiveText.substring(0, positiveText.lastIndexOf('/') + 1);
	}

	public String getMessage() {
		return message;
	}

	public String getTitle() {
		return imageName;
	}

	public String getShareImageUrl() {
		return positiveText;
	}

	public String getShareImagePath() {
		return message;
	}

	public String getShareImageName() {
		return imageName;
	}
}
