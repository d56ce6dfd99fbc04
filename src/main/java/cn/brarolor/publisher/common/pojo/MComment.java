/*
 * Holds one comment parsed from JSON together with its replies, which the constructor builds
 * recursively from the "ccList" array into further MComment objects. Most numeric fields go
 * through the inherited getInt and getLong on their string forms, while id uses optInt. Every step
 * sits in one try block whose catch prints the stack trace, so a failure leaves all later fields
 * unset.
 */
package cn.brarolor.publisher.common.pojo;

import cn.brarolor.publisher.BrarolorApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MComment extends Pojo{

	private String issueName;
	private String issuePath;
	private int status;
	private int param;
	private Date  createdTime;
	private String type;
	private String content;
	private int objectId;
	private int commonCommentCount;
	private Long userId;
	/**
	 * Raw list of MComment replies; it is null when "ccList" is absent or empty, or when parsing
	 * stops before reaching it.
	 */
	private List cList;
	
	public MComment(){
		
	}
	
	public MComment(JSONObject value){
		
		try {
			this.issueName = value.optString("issueName");
			this.issuePath = value.optString("issuePath");
			this.status = getInt(value.optString("status"));
			this.param = getInt(value.optString("param"));

			String createdText = value.optString("createdTime");
			this.type = value.optString("type");
			this.id = value.optInt("id");
			
			this.content = value.optString("content");
			this.objectId = getInt(value.optString("objectId"));
			this.commonCommentCount = getInt(value.optString("commonCommentCount"));
			this.userId = getLong(value.optString("userId"));

			
			
			// Text without a 'T' past its first character leaves createdTime null; a parse failure
			// jumps to the catch and skips the replies below.
			if ((createdText != null) && (createdText.indexOf('T') > 0))
			{
				createdText = createdText.replace('T', ' ');
				this.createdTime = BrarolorApp.dateTimeFormat.parse(createdText);
			}
			
			
			// Each element becomes an MComment through this same constructor, so replies nest as
			// deep as the JSON does. A child catches its own errors, but an element that is not an
			// object makes getJSONObject throw here, which ends the loop and keeps the replies
			// already added.
			JSONArray array = getJSONArray(value.optString("ccList"));
			if (array != null && array.length() > 0) {
				this.cList = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					MComment pojo = new MComment(object);
					cList.add(pojo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public int getCommonCommentCount() {
		return commonCommentCount;
	}

	public String getContent() {
		return content;
	}

	public Date getCreatedTime() {
		return createdTime;
	}
	
	public String getIssueName() {
		return issueName;
	}

	public String getIssuePath() {
		return issuePath;
	}

	public int getObjectId() {
		return objectId;
	}

	public int getParam() {
		return param;
	}

	public int getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public Long getUserId() {
		return userId;
	}

	public List getcList() {
		return cList;
	}

	public void setCommonCommentCount(int commonCommentCount) {
		this.commonCommentCount = commonCommentCount;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public void setIssueName(String issueName) {
		this.issueName = issueName;
	}

	public void setIssuePath(String issuePath) {
		this.issuePath = issuePath;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public void setParam(int param) {
		this.param = param;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setcList(List cList) {
		this.cList = cList;
	}

}
