/*
 * Stand-in for the Alipay mobile payment SDK's PayTask (com.alipay.sdk.app), which can't be had here.
 * It takes no payment: every order is answered as not paid (resultStatus 6001, the SDK's "cancelled"),
 * in the SDK's result string form, with an empty result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		// Returns at once, unlike the SDK's pay, which blocks until the user finishes.
		return "resultStatus={6001};memo={};result={}";
	}
}
