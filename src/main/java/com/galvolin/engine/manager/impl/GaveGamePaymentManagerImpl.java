/*
 * Starts a payment by sending a create-order request to the server, and turns the payment
 * Activity's result code into success, failure, processing or cancel notifications. The result
 * arrives as an ActivityPayResultEvent at a handler registered on the shared event manager when
 * this object is built. toGaveGamePaymentActivity posts a task to the main thread that opens the
 * payment screen for an order id.
 */
package com.galvolin.engine.manager.impl;

import android.annotation.SuppressLint;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.event.Handle;
import com.galvolin.event.exevent.ActivityPayResultEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.utils.Debug;

@SuppressLint("JavascriptInterface")
public class GaveGamePaymentManagerImpl extends AbstractPaymentManager {

	protected static final String GAVEGAME_PLATFORM_NAME = "galvolin";

	public static final int GALVOLIN_RESPONSE_RESULT_FAILED = 1;
	public static final int GALVOLIN_RESPONSE_RESULT_OK = 0;
	public static final int GALVOLIN_RESPONSE_RESULT_CANCEL = 5;
	public static final int GALVOLIN_RESPONSE_RESULT_PROCESSING = 4;

	/**
	 * Each construction registers one more handler with the shared event manager.
	 */
	public GaveGamePaymentManagerImpl() {

		//注册支付结果回调事件
		GalvolinController.getInstance().getEventManager().registerEventHandler(new EventHandler() {
			@Handle(ActivityPayResultEvent.class)
			private void onActivityPayResult(ActivityPayResultEvent event) {
				switch (event.getResultCode()) {
					case GALVOLIN_RESPONSE_RESULT_OK:
						Debug.i("GalvolinPayManager", "onActivityResult returns result ok.");
						notifyPaySuccess(event.getOrderId(), event.getProductId());
						break;
					case GALVOLIN_RESPONSE_RESULT_FAILED:
						Debug.i("GalvolinPayManager", "onActivityResult returns result failed.");
						notifyPayFailed();
						break;
					case GALVOLIN_RESPONSE_RESULT_PROCESSING:
						Debug.i("GalvolinPayManager", "onActivityResult returns result processing.");
						notifyPayProcessing();
						break;
					case GALVOLIN_RESPONSE_RESULT_CANCEL:
						Debug.i("GalvolinPayManager", "onActivityResult returns result cancel.");
						notifyCancelPay();
						break;
					default:
				}
			}

		});
	}

	@Override
	protected void doPay(PaymentManager.PaymentRequest paymentRequest) {
		// 向服务器发送创建订单请求
		new GaveGameCreateOrderRequest(this , GAVEGAME_PLATFORM_NAME ,
				paymentRequest , paymentRequest)
				.connect();
	}

	/**
	 * 跳转到GaveGamePaymentActivity支付页面
	 */
	public void toGaveGamePaymentActivity(PaymentManager.PaymentRequest paymentRequest, String orderId) {
		// Only the order id reaches the task; paymentRequest is not passed on.
		GalvolinController.getInstance().post2MainThread(new StartPayActivityTask(this, orderId));
	}

	@Override
	public void notifyActivityPayResult(int resultType, String orderId, String productId) {
		// Only logs; payment outcomes are reported through the handler registered in the
		// constructor.
		Debug.d("GalvolinPayManager", "notifyActivityPayResult. responseCode = " + resultType +
				" , orderId = " + orderId + ", productId = " + productId);
	}

}
