/*
 * Holds one record tied to a publication and one of its issues, with a creation time, a message
 * and a reMark text, filled only through its setters. Comparison, copying, column listing and
 * ContentValues conversion all come from Pojo, which works on these fields by reflection through
 * BeanMapUtil.
 */
package cn.brarolor.publisher.common.pojo;

import java.util.Date;

public class Mark extends Pojo{
	private Long publicationId;
	private String publicationName;
	private Long issueId;
	private String issueNumber;
	private Date createdTime;
	private String message;
	private String reMark;

	/**
	 * Pojo's no-argument constructor leaves resultCode at 0 and id null.
	 */
	public Mark() {
		super();
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public Long getIssueId() {
		return issueId;
	}

	public String getIssueNumber() {
		return issueNumber;
	}

	public String getMessage() {
		return message;
	}

	public Long getPublicationId() {
		return publicationId;
	}

	public String getPublicationName() {
		return publicationName;
	}

	public String getReMark() {
		return reMark;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public void setIssueId(Long issueId) {
		this.issueId = issueId;
	}

	public void setIssueNumber(String issueNumber) {
		this.issueNumber = issueNumber;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPublicationId(Long publicationId) {
		this.publicationId = publicationId;
	}

	public void setPublicationName(String publicationName) {
		this.publicationName = publicationName;
	}

	public void setReMark(String reMark) {
		this.reMark = reMark;
	}

}
