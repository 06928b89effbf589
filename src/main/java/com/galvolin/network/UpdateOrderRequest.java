/*
 * Reports a payment's final status for an order to the update-order endpoint, with optional extra
 * fields. An UpdateOrderCallback built around this request handles the reply. The request runs
 * without a progress dialog and does not need a logged-in user.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.entity.User;
import com.galvolin.utils.GalvolinString;

import java.util.Map;

public abstract class UpdateOrderRequest extends GalvolinRequest {
	/** 错误 **/
	public static final int FAILED = 1;
	/** 取消 **/
	public static final int CANCEL = 2;
	/** 成功 **/
	public static final int SUCCESS = 3;

	/**
	 * Same as the three-argument form with no extra fields.
	 */
	public UpdateOrderRequest(String orderId, int status) {
		this(orderId, status, null);
	}

	/**
	 * status is sent as its decimal text, so SUCCESS becomes "3". Nothing here limits it to the
	 * constants above.
	 */
	public UpdateOrderRequest(String orderId, int status,
			Map<String, String> extDataMap) {
		setRequestAddress(NetworkUtil.getServerUrl() + "/api/pay/update_order");

		addParam("sevenga_order_id", orderId);
		addParam("status", status + "");
		if (extDataMap != null) {
			// Each extra entry becomes its own top-level parameter rather than a nested JSON
			// value, so its keys share one namespace with the fixed parameters.
			for (Map.Entry<String, String> entry : extDataMap.entrySet()) {
				addParam(entry.getKey(), entry.getValue());
			}
		}
		// Cleared here in the constructor so that markProcessing, which reads it when the request
		// starts, shows no dialog for this request.
		showProgressDialog = false;

		User user = GalvolinController.getInstance().getUserSession()
				.getActiveUser();
		// With no active user the order is still updated, using "-1" as the user ID.
		addParam("user_id", user == null ? "-1" : user.getUserId());

		addParam("app_id", GalvolinController.getInstance().getAppId());
		addParam("channel_id", GalvolinController.getInstance().getChannelId());
		addParam("udid", GalvolinController.getInstance().getSystemInfo().udid);
		
		loadingString = GalvolinString.network_loading_pay;
		setResponse(new UpdateOrderCallback(this));
	}

	protected abstract void onUpdateOrderSuccess();

	protected abstract void onUpdateOrderFailed(int code, String codeMsg);

}
