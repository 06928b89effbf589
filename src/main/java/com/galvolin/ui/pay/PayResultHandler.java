/*
 * Parses the JSON the payment page reports, dispatches its result and shows its msg in a dialog.
 * Input that cannot be parsed reports result 1 instead.
 */
package com.galvolin.ui.pay;

import android.app.AlertDialog;

import com.galvolin.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultHandler implements Runnable {

	private final String json;

	final PayActivity activity;

	PayResultHandler(PayActivity activity, String json) {
		this.activity = activity;
		this.json = json;
	}

	@Override
	public void run() {
		try {
			JSONObject jso = new JSONObject(json);
			int ret = jso.getInt("ret");
			String msg = jso.getString("msg");
			String orderId = jso.getString("orderId");
			// The type value fills the message slot of the event. For example, {ret:0, msg:ok,
			// orderId:A1, type:t} dispatches (0, A1, t) and shows ok.
			String tradeId = jso.getString("type");

			activity.dispatchPayResult(ret, orderId, tradeId);

			AlertDialog.Builder builder = activity.createMessageDialog(msg);
			AlertDialog dialog = builder.create();
			dialog.show();
		} catch (JSONException e) {
			// A missing key, a wrong type or malformed JSON all land here, and no dialog is shown.
			Debug.w(e);

			activity.dispatchPayResult(1, "", "");

		}

	}

}
