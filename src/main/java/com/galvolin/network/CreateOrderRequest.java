/*
 * Builds the create-order request for a payment from a PaymentRequest and the chosen payment type.
 * It sends the user's credentials plus the product, price, game server and character details.
 * Amounts are formatted to two decimals, and the PaymentRequest's private extraMap is read by
 * reflection and sent as a JSON string. A CreateOrderCallback built around this request handles
 * the reply for the abstract success and failure methods.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.exception.SdkException;
import com.galvolin.manager.PaymentManager;
import com.galvolin.utils.Debug;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/** 创建订单请求 **/
public abstract class CreateOrderRequest extends GalvolinRequest {
	protected String paymentType;
	protected PaymentManager.PaymentRequest paymentRequest;

	public CreateOrderRequest(String paymentType, PaymentManager.PaymentRequest pr) {
		this.paymentType = paymentType;
		this.paymentRequest = pr;
		setRequestAddress(NetworkUtil.getServerUrl() + "/api/pay/create_order");

		// The active user is dereferenced without a check, so an order can only be built while
		// someone is logged in.
		addParam("user_id", GalvolinController.getInstance().getUserSession()
				.getActiveUser().getUserId());
		addParam("login_token", GalvolinController.getInstance()
				.getUserSession().getActiveUser().getToken());

		addParam("product_id", pr.getProductId());
		addParam("product_name", pr.getProductName());
		addParam("product_description", pr.getProductDescription());
		addParam("currency", pr.getCurrency());
		addParam("amount", formatAmount(pr.getAmount()));
		addParam("game_coin_amount", formatAmount(pr.getGameCoinAmount()));
		addParam("count", pr.getCount() + "");
		addParam("server_id", pr.getServerId());
		addParam("game_user_id", pr.getGameUserId());
		addParam("game_user_name", pr.getGameUsername());
		// extraMap is private to PaymentRequest, hence the reflection. If the field is missing or
		// is not a HashMap, the error is logged and the order is still sent without extra_data.
		try {
			Field field = PaymentManager.PaymentRequest.class.getDeclaredField("extraMap");
			field.setAccessible(true);
			@SuppressWarnings("unchecked")
			HashMap<String, String> data = (HashMap<String, String>) field
					.get(pr);
			if (data != null) {
				JSONObject extraDataJson = new JSONObject(data);
				addParam("extra_data", extraDataJson.toString());
			}
		} catch (Exception e) {
			Debug.w("CreateOrderRequest", "Cannot get extraMap field.");
			Debug.w(e);
			Debug.e(new SdkException("CreateOrderRequest Error "
					+ e.getMessage()));
		}
		// game_extra is sent only when it is set.
		if (pr.getGameExtra() != null) {
			addParam("game_extra", pr.getGameExtra());
		}
		addParam("payment_type", paymentType);
		addParam("server_name", pr.getServerName());
		addParam("game_user_level", pr.getGameUserLevel());

		setResponse(new CreateOrderCallback(this));
	}

	/** 格式化,保留2位小数，四舍5入 **/
	private String formatAmount(float amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	protected abstract void onCreateOrderSuccess(String orderId,
			JSONObject data);

	protected abstract void onCreateOrderFailed(int code, String codeMsg);

}
