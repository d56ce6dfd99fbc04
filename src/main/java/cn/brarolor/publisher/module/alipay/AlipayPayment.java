/*
 * Runs one payment per pay call. The order info goes to the SDK's PayTask, isPaid judges the
 * returned string, and the chosen callback is posted to the UI thread. setCallbacks has to come
 * before pay, since pay reads the fields only at the end; a null callback is skipped.
 */
package cn.brarolor.publisher.module.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import cn.brarolor.publisher.common.vo.PayOrder;
import cn.brarolor.publisher.module.alipay.sign.AlipayNotifyVerifier;
import cn.brarolor.publisher.module.alipay.sign.ParamsParser;

/**
 * Wraps the Alipay SDK. pay() blocks until the SDK answers, so it is called off the UI thread
 * (note_alipay is handled on BaseCenterControl's HandlerThread); the callback runs on the UI thread.
 */
public class AlipayPayment {

	private final Activity activity;
	private Runnable successTask;
	private Runnable failureTask;

	public AlipayPayment(Activity activity) {
		this.activity = activity;
	}

	public void setCallbacks(Runnable successTask, Runnable failureTask) {
		this.successTask = successTask;
		this.failureTask = failureTask;
	}

	public void pay(PayOrder order) {
		String result = new PayTask(activity).pay(order.getOrderInfo());
		// Any result that fails isPaid, whether cancelled or malformed, picks failureTask.
		Runnable task = isPaid(result) ? successTask : failureTask;
		if (task != null) {
			activity.runOnUiThread(task);
		}
	}

	/**
	 * Paid only when the SDK answers 9000 and the result carries a valid Alipay signature.
	 */
	static boolean isPaid(String result) {
		// Both checks must hold. Any exception, such as a null result, a pair without '=' or no
		// resultStatus key, counts as unpaid.
		try {
			return "{9000}".equals(ParamsParser.parseParams(result, ";").getString("resultStatus"))
					&& new AlipayNotifyVerifier(result).verify() == 2;
		} catch (Exception ex) {
			return false;
		}
	}
}
