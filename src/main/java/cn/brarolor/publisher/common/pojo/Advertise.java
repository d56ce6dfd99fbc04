/*
 * Holds one advertisement parsed from a JSON object: its type, texts, image, link and media
 * addresses, and a page position. The JSON constructor fills the fields in order, rewrites a .flv
 * media address to .mp4, and scales the raw position by one hundredth. Any exception stops the
 * fill and is logged, so fields after the failing step keep their defaults. The default
 * constructor and setters let callers build or adjust an instance by hand.
 */
package cn.brarolor.publisher.common.pojo;

import android.util.Log;

import org.json.JSONObject;

/**
 * 广告对象
 */
public class Advertise extends Pojo {
	public static final int AD_TYPE_PICTURE = 2;
	public static final int AD_TYPE_VIDEO = 3; // 视频
	private String desc;
	private double posX;
	private double posY;
	private int pageNo;
	private String imgUrl;
	private String linkurl;
	private String mediaurl; // 视频广告，视频地址
	private int adType; // 广告类型，2:图片广告; 3:视频
	private String title;

	public Advertise() {

	}

	/**
	 * Missing integer keys read as 0, so an object without "adType" matches neither
	 * AD_TYPE_PICTURE nor AD_TYPE_VIDEO.
	 */
	public Advertise(JSONObject value) {
		try {

			this.id = value.optInt("id");
			this.adType = value.optInt("adType");
			this.imgUrl = value.optString("imgurl");
			this.linkurl = value.optString("linkurl");
			this.mediaurl = value.optString("mediaurl");
			// replace swaps every ".flv" in the string, not only the suffix; for example
			// "clip.flv" becomes "clip.mp4".
			if (this.mediaurl != null && this.mediaurl.endsWith(".flv"))
				this.mediaurl = this.mediaurl.replace(".flv", ".mp4");
			this.desc = value.optString("description");
			this.title = value.optString("title");
			JSONObject positionObject = value.optJSONObject("adPosition");
			// A missing "adPosition" leaves positionObject null. The resulting exception is logged and
			// pageNo, posX and posY stay unset.
			this.pageNo = positionObject.optInt("pageNo");
			this.posX = positionObject.optDouble("posx");
			this.posY = positionObject.optDouble("posy");
			// Raw positions are scaled by one hundredth, so a posx of 50 is stored as 0.5; a
			// missing key reads as NaN and stays NaN.
			this.posX *= 0.01;
			this.posY *= 0.01;
		}
		catch (Exception e) {
			Log.e("Advertise", "Advertise translate error", e);
		}
	}

	public int getAdType() {
		return adType;
	}

	public String getDesc() {
		return desc;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public String getMediaurl() {
		return mediaurl;
	}

	public int getPageNo() {
		return pageNo;
	}

	public double getPosX() {
		return posX;
	}

	public double getPosY() {
		return posY;
	}

	public String getTitle() {
		return title;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public void setMediaurl(String mediaurl) {
		this.mediaurl = mediaurl;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPosX(double posX) {
		this.posX = posX;
	}

	public void setPosY(double posY) {
		this.posY = posY;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
