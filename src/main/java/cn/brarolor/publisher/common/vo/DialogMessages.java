package cn.brarolor.publisher.common.vo;

import android.content.Context;

/**
 * Share data for one article page. ShareArticleThread writes it under share names; the share side
 * reads it under dialog names: neutral = article title, negative = description, cancel = page URL,
 * positive = image URL, message = image directory, title = image file name.
 */
public class DialogMessages extends ContextHolder {

	private Integer pageIndex;
	private String neutralText;
	private String negativeText;
	private String cancelText;
	private String positiveText;
	private String imageName;
	/** Directory under BrarolorApp.readerDir the share image is saved to. */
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
		return positiveText;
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
