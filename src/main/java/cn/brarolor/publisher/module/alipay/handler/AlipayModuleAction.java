/*
 * Receives "note_alipay" notifications and turns each into one Alipay payment; the body must be a
 * ContextHolder carrying a PayOrder and an Activity, or the casts throw ClassCastException.
 */
package cn.brarolor.publisher.module.alipay.handler;

import android.app.Activity;

import cn.brarolor.module.NotificationHandler;
import cn.brarolor.publisher.common.vo.ContextHolder;
import cn.brarolor.publisher.common.vo.PayOrder;
import cn.brarolor.publisher.module.alipay.AlipayPayment;

public final class AlipayModuleAction implements NotificationHandler {
	
	@Override
	public final String getInterest() {
		return "note_alipay";
	}
	
	@Override
	public final void handle(cn.brarolor.module.INotification notification) {
		
		ContextHolder contextHolder = (ContextHolder)notification.getBody();
		PayOrder order = (PayOrder)contextHolder.getData();
		Activity activity = (Activity)contextHolder.getContext();
		
		AlipayPayment payment = new AlipayPayment(activity);
		// Callbacks are attached before pay so that its outcome reaches the holder's success or
		// failure task.
		payment.setCallbacks(contextHolder.getSuccessTask(), contextHolder.getFailureTask());
		payment.pay(order);
	}
}
