/*
 * Holds one user comment parsed from a JSON object, including the commenting user's nickname and
 * avatar addresses, which come from a nested "user" object. The constructor reads the flat fields
 * first, then the user fields, then parses the creation time. All of this runs inside one try
 * block whose catch logs the exception, so a failure at any step leaves the remaining fields
 * unset. Getters and setters cover each field declared here.
 */
package cn.brarolor.publisher.common.pojo;

import android.util.Log;

import cn.brarolor.publisher.BrarolorApp;

import java.util.Date;

import org.json.JSONObject;

/**
 * 评论数据类
 */
public class Comment extends Pojo {

	private int objectId;

	private String type;

	private int param;

	private int userId;

	private String content;

	private int status;

	/**
	 * Stays null unless the creation text passes the check below and parses.
	 */
	private Date createdTime;
	
	private String nickName;
	
	private String avatar;
	
	private String avatar60;
	
	private String avatar46;
	
	private String avatar30;

	public Comment(JSONObject value)
	{
		try
		{
			this.id = value.optInt("id");
			this.objectId = value.optInt("objectId");
			this.type = value.optString("type");
			this.param = value.optInt("param");
			this.userId = value.optInt("userId");

			this.content = value.optString("content");
			this.status = value.optInt("status");

			// The raw creation text is kept here but parsed only after the user fields, so a date
			// is set only when those reads succeed.
			String createdText = value.optString("createdTime");
			
			// optJSONObject yields null when "user" is missing or not an object; the next call
			// then throws, the catch logs it, and the nickname, avatars and createdTime all stay
			// null.
			JSONObject userObject = value.optJSONObject("user");
			this.nickName = userObject.optString("nickName");
			this.avatar = userObject.optString("avatar");
			this.avatar60 = userObject.optString("avatar60");
			this.avatar46 = userObject.optString("avatar46");
			this.avatar30 = userObject.optString("avatar30");
			

			// Only strings with a 'T' after the first character are parsed. Every 'T' becomes a
			// space before BrarolorApp.dateTimeFormat parses it; otherwise createdTime stays null.
			if ((createdText != null) && (createdText.indexOf('T') > 0))
			{
				createdText = createdText.replace('T', ' ');
				this.createdTime = BrarolorApp.dateTimeFormat.parse(createdText);
			}

		}
		catch (Exception e)
		{
			Log.e("Content", "Content translate error", e);
		}
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAvatar30() {
		return avatar30;
	}

	public String getAvatar46() {
		return avatar46;
	}

	public String getAvatar60() {
		return avatar60;
	}

	public String getContent() {
		return content;
	}

	public Date getCreatedTime() {
		return createdTime;
	}

	public String getNickName() {
		return nickName;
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

	public int getUserId() {
		return userId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatar30(String avatar30) {
		this.avatar30 = avatar30;
	}

	public void setAvatar46(String avatar46) {
		this.avatar46 = avatar46;
	}

	public void setAvatar60(String avatar60) {
		this.avatar60 = avatar60;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatedTime(Date createdTime) {
		this.createdTime = createdTime;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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

	public void setUserId(int userId) {
		this.userId = userId;
	}

	
}
