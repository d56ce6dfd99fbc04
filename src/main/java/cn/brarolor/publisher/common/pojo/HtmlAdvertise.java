/*
 * Holds one HTML advertisement parsed from JSON: an ad id, type, show type, position, a base
 * address and an optional end date. It can be rebuilt from a Parcel through CREATOR. The JSON
 * constructor makes the address end in a separator and parses the end date with the shared
 * year-month-day format, which toString also uses.
 */
package cn.brarolor.publisher.common.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class HtmlAdvertise extends Pojo {
	/**
	 * A single formatter instance is shared by every HtmlAdvertise, both for parsing and for
	 * printing offtime.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());
	private int adtype;
	private int showtype;
	private int position;
	private String url;
	private Date offtime;


	public static final Parcelable.Creator<HtmlAdvertise> CREATOR = new Parcelable.Creator<HtmlAdvertise>() {

		@Override
		public HtmlAdvertise createFromParcel(Parcel in) {
			HtmlAdvertise advertise = new HtmlAdvertise();
			advertise.createFromParcel(in);
			return advertise;
		}

		@Override
		public HtmlAdvertise[] newArray(int size) {
			return null;
		}
	};

	public HtmlAdvertise() {
	}

	public HtmlAdvertise(JSONObject value) {
		try {
			this.id = value.optInt("adid");
			this.adtype = value.optInt("adtype");
			this.showtype = value.optInt("showtype");
			this.url = value.optString("url");
			// A missing "url" reads as an empty string and so becomes just the separator;
			// "ad/page" becomes "ad/page/" where the separator is a slash.
			if(!url.endsWith(File.separator)) {
				url += File.separator;
			}
			this.position = value.optInt("position");
			String date = value.optString("offtime");
			// An empty date leaves offtime null. Text that fails to parse throws into the catch,
			// and because offtime is set last, only offtime stays null.
			if (!"".equals(date))
				offtime = format.parse(date);
		} catch (Exception e) {
			Log.e(getClass().getName(), getClass().getName()
					+ " translate error", e);
		}
	}

	public int getAdtype() {
		return adtype;
	}

	public Date getOfftime() {
		return offtime;
	}

	public int getPosition() {
		return position;
	}

	public int getShowtype() {
		return showtype;
	}

	public String getUrl() {
		return url;
	}

	public void setAdtype(int adtype) {
		this.adtype = adtype;
	}

	public void setOfftime(Date offtime) {
		this.offtime = offtime;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public String toString() {
		return new StringBuilder().append("{adid:").append(id)
				.append(", adtype:").append(adtype).append(", showtype:")
				.append(showtype).append(", position:").append(position)
				.append(", url:\"").append(url).append("\"")
				.append(",offtime:\"").append(offtime == null ? "" : format.format(offtime))
				.append("\"}").toString();
	}

}
