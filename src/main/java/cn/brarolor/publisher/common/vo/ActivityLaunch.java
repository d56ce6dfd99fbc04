/*
 * A mutable holder whose setters fill in the codes and data after a result arrives. The activity
 * is fixed at construction.
 */
package cn.brarolor.publisher.common.vo;

import android.app.Activity;
import android.content.Intent;

/**
 * An activity result handed on as a notification body: request and result codes and the data
 * intent.
 */
public class ActivityLaunch {

	private final Activity activity;
	private int requestCode;
	private int resultCode;
	private Intent data;

	public ActivityLaunch(Activity activity) {
		this.activity = activity;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public Intent getIntent() {
		return data;
	}

	/**
	 * setData and getIntent read and write the same data field.
	 */
	public void setData(Intent data) {
		this.data = data;
	}
}
