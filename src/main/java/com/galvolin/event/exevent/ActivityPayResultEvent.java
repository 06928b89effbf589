/*
 * Event carrying a payment result code together with the order and product IDs it refers to. Only
 * the result code can change after construction.
 */
package com.galvolin.event.exevent;

import com.galvolin.event.Event;

public class ActivityPayResultEvent implements Event {
	private int resultCode;
	private String orderId;
	private String productId;

	public ActivityPayResultEvent(int resultCode, String orderId, String productId) {
		this.resultCode = resultCode;
		this.orderId = orderId;
		this.productId = productId;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}

}
