/*
 * Holds one table-of-contents entry parsed from JSON (id, issue id, title and page number) and can
 * be rebuilt from a Parcel through CREATOR. equals compares all four values.
 */
package cn.brarolor.publisher.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

public class Content extends Pojo {

	/**
	 * Builds an empty Content and lets the instance's inherited createFromParcel fill it from the
	 * parcel.
	 */
	public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {

		@Override
		public Content createFromParcel(Parcel in) {
			Content content = new Content();
			content.createFromParcel(in);
			return content;
		}

		@Override
		public Content[] newArray(int size) {
			return new Content[size];
		}
	};

	private String title;
	private int pageNo;
	private int issueId;

	public Content() {

	}

	/**
	 * The issue id and page number come from the lowercase keys "issueid" and "pageno".
	 */
	public Content(JSONObject value) {
		try {

			this.id = value.optInt("id");
			this.issueId = value.optInt("issueid");
			this.title = value.optString("title");
			this.pageNo = value.optInt("pageno");

		} catch (Exception e) {
			Log.e("Content", "Content translate error", e);
		}
	}

	@Override
	public boolean equals(Object value) {
		boolean result = true;

		do {

			if ((value == null) || !(value instanceof Content)) {
				result = false;
				break;
			}
			final Content other = (Content) value;
			// Titles match when they are the same reference, which covers two nulls, or when
			// equals reports them equal.
			if ((other.getId() != this.id)
					|| (other.getIssueId() != this.issueId)
					|| (other.getPageNo() != this.pageNo)
					|| ((other.getTitle() != this.title) && !other
							.getTitle().equals(this.title)))
				result = false;
		} while (false);

		return result;
	}

	public int getIssueId() {
		return issueId;
	}

	public int getPageNo() {
		return pageNo;
	}

	public String getTitle() {
		return title;
	}

	public void setIssueId(int issueId) {
		this.issueId = issueId;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
