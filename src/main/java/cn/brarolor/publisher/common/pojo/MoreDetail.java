package cn.brarolor.publisher.common.pojo;

/**
 * One entry of a page's "more" panel: a titled link of a type (1 to 4, each with its icon).
 */
public class MoreDetail {

	private String title;

	private int type;

	private String url;

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
