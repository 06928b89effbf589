/*
 * Asks a service for this device's public IP and stores the reply's "ip" field in the controller's
 * shared SystemInfo.
 */
package com.galvolin.engine.controller;

import android.content.Context;

import com.galvolin.utils.Debug;

import org.json.JSONObject;

/**
 * 查询本机外网 IP，存入 SystemInfo.ip_info
 */
class IpInfoRequest extends com.galvolin.network.IpInfoRequest {

	/**
	 * The context argument is not passed on.
	 */
	IpInfoRequest(Context context) {
		super();
	}

	/**
	 * data is {"data": "<raw reply>"}; the reply's "ip" is kept.
	 */
	@Override
	protected void onSuccess(JSONObject data) {
		try {
			// The reply arrives as a JSON string nested under "data" and is parsed twice. Any
			// parse failure or missing "ip" leaves ip_info unchanged and only logs.
			GalvolinController.systemInfo.ip_info = new JSONObject(data.getString("data")).getString("ip");
			Debug.i("IpInfoRequest", "ip_info = " + GalvolinController.systemInfo.ip_info);
		} catch (Exception e) {
			Debug.w(e);
		}
	}

	@Override
	protected void onError(int errorCode, String message) {
		Debug.w("IpInfoRequest", "onError " + errorCode + " " + message);
	}
}
