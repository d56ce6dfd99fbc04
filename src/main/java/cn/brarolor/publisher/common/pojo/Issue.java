/*
 * Holds one magazine issue parsed from JSON, along with client-side reading state such as the
 * bookmark mark, current page and load index. The JSON constructor copies the scalar keys and
 * forces issueType to either image or HTML. It builds a nested Publication from the
 * "publicationPo" text when that text yields an object, and finally keeps the whole JSON text in
 * jsonString. Instances can be rebuilt from a Parcel through CREATOR.
 */
package cn.brarolor.publisher.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import cn.brarolor.ioc.annotation.IgnoreField;

import org.json.JSONObject;

public class Issue extends Pojo {
	/**
	 * Only ISSUE_TYPE_IMAGE and ISSUE_TYPE_HTML survive the JSON constructor; any other value,
	 * ISSUE_TYPE_PDF included, is turned into image there.
	 */
	public static final int ISSUE_TYPE_IMAGE = 0;
	public static final int ISSUE_TYPE_PDF = 1;
	public static final int ISSUE_TYPE_HTML = 2;
	/** 免费 */
	public static final int PERMISSION_FREE = 0;
	/** 未购买 */
	public static final int PERMISSION_NEED_TO_BUY = 1;
	/** 已购买 */
	public static final int PERMISSION_ALREADY_PAYED = 2;
	/** 密码访问 */
	public static final int PERMISSION_PASSWORD_REQUIRED = 3;

	public static final int HTML_PAGE_READ_ORIENTATION_HORIZONTAL = 1;
	public static final int HTML_PAGE_READ_ORIENTATION_VERTICAL = 2;
	/**
	 * Belongs to the fileType scale, where PDF is 2, which is separate from the issueType scale,
	 * where PDF is 1.
	 */
	public static final int FILE_TYPE_PDF = 2;

	private Integer bookcase;
	private Integer down;
	private String downloadDate; // 下载时间
	/**
	 * Starts at -1 and is not read from JSON, so a parsed issue keeps -1 until setMark is called.
	 */
	private Integer mark = -1;
	private Integer orientation; // 横竖版, 1:横版, 2:竖版
	private Integer permission; // 购买权限, 0,免费; 1,需要购买; 2,已经购买
	private Integer status;
	private Integer issueCode;

	private Long publicationId;

	private String publicationName;

	private String issueNumber;

	private String description;

	private String fileName;

	private String publishDate;

	private Integer fileType;

	private Integer issueType = ISSUE_TYPE_IMAGE;// 默认为图片期刊

	@IgnoreField
	private Publication publication;

	@IgnoreField
	/** 当前浏览页号 */
	private int curPage;

	@IgnoreField
	private int loadIndex;

	/**
	 * Creates an empty Issue and fills it through the inherited instance createFromParcel.
	 */
	public static final Parcelable.Creator<Issue> CREATOR = new Parcelable.Creator<Issue>() {

		@Override
		public Issue createFromParcel(Parcel in) {
			Issue issue = new Issue();
			issue.createFromParcel(in);
			return issue;
		}

		@Override
		public Issue[] newArray(int size) {
			return null;
		}
	};

	@IgnoreField
	private String jsonString;

	public Issue() {
	}

	/**
	 * Integer keys missing from the JSON read as 0; permission instead goes through the inherited
	 * getInt on its string form.
	 */
	public Issue(JSONObject value) {
		try {

			this.id = value.optInt("id");
			this.issueCode = value.optInt("issueCode");
			this.publicationId = value.optLong("publicationId");
			this.publicationName = value.optString("publicationName");
			this.issueNumber = value.optString("issueNumber");
			this.description = value.optString("description");
			this.fileName = value.optString("fileName");
			this.publishDate = value.optString("publishDate");
			this.fileType = value.optInt("fileType");
			this.status = value.optInt("status");
			this.orientation = value.optInt("orientation");
			this.permission = getInt(value.optString("permission"));
			// totalPages is assigned here even though its declaration sits further down, among the
			// getters.
			this.totalPages = value.optInt("totalPages");

			// A missing "issueType" reads as 0 and the check below keeps it as image; 1 also
			// becomes 0, while 2 stays HTML.
			this.issueType = value.optInt("issueType");

			/** 非2的值，都认为是图片杂志 */
			if (issueType != ISSUE_TYPE_HTML)
				issueType = ISSUE_TYPE_IMAGE;

			// publication stays null when getJSONObject returns null for the "publicationPo" text.
			JSONObject publicationObject = getJSONObject(value.optString("publicationPo"));
			if (publicationObject != null)
				this.publication = new Publication(publicationObject);

			// Set last, so jsonString is null whenever any earlier step threw; when it is set, it
			// holds the whole input object, not only the keys copied above.
			this.jsonString = value.toString();

		} catch (Exception e) {
			Log.e(getClass().getName(), getClass().getName()
					+ " translate error", e);
		}
	}

	/**
	 * Returning 0 tells Parcelable that the flattened form holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public Integer getBookcase() {
		return bookcase;
	}

	public int getCurPage() {
		return curPage;
	}

	public String getDescription() {
		return description;
	}

	public Integer getDown() {
		return down;
	}

	public String getDownloadDate() {
		return downloadDate;
	}

	public String getFileName() {
		return fileName;
	}

	public Integer getFileType() {
		return fileType;
	}

	public Integer getIssueCode() {
		return issueCode;
	}

	public String getIssueNumber() {
		return issueNumber;
	}

	public Integer getIssueType() {
		return issueType;
	}

	public String getJsonString() {
		return jsonString;
	}

	public int getLoadIndex() {
		return loadIndex;
	}

	public Integer getMark() {
		return mark;
	}

	public Integer getOrientation() {
		return orientation;
	}

	public Integer getPermission() {
		return permission;
	}

	public Publication getPublication() {
		return publication;
	}

	public Long getPublicationId() {
		return publicationId;
	}

	public String getPublicationName() {
		return publicationName;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * 杂志的总页数
	 */
	private Integer totalPages;

	public Integer getTotalPages() {
		return totalPages;
	}

	public void setBookcase(Integer bookcase) {
		this.bookcase = bookcase;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDown(Integer down) {
		this.down = down;
	}

	public void setDownloadDate(String downloadDate) {
		this.downloadDate = downloadDate;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileType(Integer fileType) {
		this.fileType = fileType;
	}

	public void setIssueCode(Integer issueCode) {
		this.issueCode = issueCode;
	}

	public void setIssueNumber(String issueNumber) {
		this.issueNumber = issueNumber;
	}

	public void setIssueType(Integer issueType) {
		this.issueType = issueType;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

	public void setLoadIndex(int loadIndex) {
		this.loadIndex = loadIndex;
	}

	public void setMark(Integer mark) {
		this.mark = mark;
	}

	public void setOrientation(Integer orientation) {
		this.orientation = orientation;
	}

	public void setPermission(Integer permission) {
		this.permission = permission;
	}

	public void setPublication(Publication publication) {
		this.publication = publication;
	}

	public void setPublicationId(Long publicationId) {
		this.publicationId = publicationId;
	}

	public void setPublicationName(String publicationName) {
		this.publicationName = publicationName;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTotalPages(Integer totalPages) {
		this.totalPages = totalPages;
	}
}
