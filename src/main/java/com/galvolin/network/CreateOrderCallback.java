/*
 * Maps a create-order reply to the request's success or failure hook, taking the order id and
 * optional extra data out of a code-0 reply.
 */
package com.galvolin.network;

import com.galvolin.exception.SdkException;
import com.galvolin.utils.Debug;

import org.json.JSONObject;

class CreateOrderCallback implements Response {
	final CreateOrderRequest request;

	CreateOrderCallback(CreateOrderRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(Result result) {
		int code = result.getCode();
		// Success requires sevenga_order_id, and extra_data may be null. A missing id is logged
		// and reported through onCreateOrderFailed with code -10.
		if (code == 0) {
			JSONObject data = result.getData();
			try {
				String orderId = data.getString("sevenga_order_id");
				// optJSONObject yields null when extra_data is absent or not an object, so the
				// success hook must accept null.
				JSONObject extraData = data.optJSONObject("extra_data");
				request.onCreateOrderSuccess(orderId, extraData);
			} catch (final Exception e) {
				Debug.w(e);
				request.onCreateOrderFailed(-10, NetworkUtil.getCommonErrorMessage(-10));
				Debug.e(new SdkException("CreateOrderRequest Error " + e.getMessage()));
			}
		} else {
			// Non-zero codes pass through unchanged with their common message and are also logged
			// as an SdkException.
			request.onCreateOrderFailed(result.getCode(), NetworkUtil.getCommonErrorMessage(result.getCode()));
			Debug.e(new SdkException("CreateOrderRequest Error " + result.getCode()));
		}
	}

}
