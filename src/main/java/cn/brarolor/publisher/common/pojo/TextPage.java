/*
 * Holds the text content of one page in an issue, read from JSON or carried in a Parcel. Unlike
 * the other pojos it writes and reads its own Parcel layout, so writeToParcel and the Parcel
 * constructor must keep the same order: id, issueId, pageNo, content.
 */
package cn.brarolor.publisher.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

public class TextPage extends Pojo implements Parcelable {
	/**
	 * 文章的主体内容
	 */
	private String content;
	/**
	 * 所属刊物的ID
	 */
	private Integer issueId;
	/**
	 * 在期刊内的页面索引
	 */
	private Integer pageNo;

	public static final Creator<TextPage> CREATOR = new TextPageCreator();

	public TextPage() {

	}

	public TextPage(Parcel parcel) {
		this.id = parcel.readInt();
		this.issueId = parcel.readInt();
		this.pageNo = parcel.readInt();
		this.content = parcel.readString();
	}

	public TextPage(JSONObject jsonObject) {
		try {
			// A failure here is dropped silently so that the remaining fields are still attempted.
			this.id = jsonObject.optInt("id");
		} catch (Exception e) {

		}

		try {
			this.issueId = jsonObject.optInt("issueId");
			this.pageNo = jsonObject.optInt("pageNo");
			this.content = jsonObject.optString("content");
		} catch (Exception e) {
			Log.e("TextPage", "TextPage translate error", e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getContent() {
		return content;
	}

	public Integer getIssueId() {
		return issueId;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIssueId(int issueId) {
		this.issueId = issueId;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeInt unboxes id, issueId and pageNo, so all three must be non-null; the no-argument
		// constructor leaves them null.
		dest.writeInt(this.id);
		dest.writeInt(this.issueId);
		dest.writeInt(this.pageNo);
		dest.writeString(this.content);
	}

}
