/*
 * Reports a payment outcome as one of the six result constants, plus the order and product it
 * concerns. PaymentHandler switches on the result to choose which callback runs.
 */
package com.galvolin.event;

public final class PaymentEvent implements Event {
	/** 成功 **/
	public static final int SUCCESS = 0;
	/** 失败 **/
	public static final int FAILED = 1;
	/** 用户token失效 **/
	public static final int TOKEN_UNAVAILABLE = 2;
	/** 服务器错误 **/
	public static final int SERVER_ERROR = 3;
	/** 处理中 **/
	public static final int PROCESSING = 4;
	/** 取消 **/
	public static final int USER_CANCEL = 5;

	/**
	 * One of SUCCESS through USER_CANCEL; any other value reaches no PaymentHandler callback.
	 */
	private int result;
	private String orderId;
	private String productId;

	public PaymentEvent(int result, String orderId, String productId) {
		this.result = result;
		this.orderId = orderId;
		this.productId = productId;
	}

	public int getResult() {
		return result;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}
}
