/*
 * Wraps the order info string that AlipayPayment.pay reads through getOrderInfo and hands
 * unchanged to the SDK.
 */
package cn.brarolor.publisher.common.vo;

/**
 * An order as the payment SDK takes it: the signed order info string.
 */
public class PayOrder {

	private final String orderInfo;

	public PayOrder(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public String getOrderInfo() {
		return orderInfo;
	}
}
