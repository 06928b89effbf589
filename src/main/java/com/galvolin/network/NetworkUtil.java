/*
 * Static helpers for the network layer: server and message base URLs chosen by the debug flag, a
 * lookup from server error codes to display strings, and the parameter encryption GalvolinRequest
 * applies when a request starts. Encryption serializes the params to JSON, URL-encodes them, and
 * signs them with the app key. It then wraps sign and data in a second JSON object, which it
 * AES-encrypts and Base64-encodes.
 */
package com.galvolin.network;

import android.util.Base64;

import com.galvolin.engine.controller.SdkConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.Debug;
import com.galvolin.utils.EncryptUtil;
import com.galvolin.utils.GalvolinString;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {

	/** 获取服务器URL **/
	public static String getServerUrl() {
		if (GalvolinController.debug) {
			return "http://test." + SdkConfig.domain;
		} else {
			return "http://server"
					+ GalvolinController.getInstance().getAppId() + ".service."
					+ SdkConfig.domain;
		}
	}

	public static String getMessageUrl() {
		if (GalvolinController.debug) {
			return "http://message.test." + SdkConfig.domain;
		} else {
			return "http://message." + SdkConfig.domain;
		}
	}

	/** 获取通用错误码对应的信息 **/
	public static String getCommonErrorMessage(int code) {
		String errorMsg;
		// Unlisted codes fall to the default, which appends the number to the unknown-error text:
		// 42 gives that text followed by " : 42". Code 5 gives the same text without the number.
		switch (code) {
		case 5:
			errorMsg = GalvolinString.network_unknown_error;
			break;
		case -1:
			errorMsg = GalvolinString.network_not_available;
			break;
		case 2:
			errorMsg = GalvolinString.network_timed_out;
			break;
		case -5:
			errorMsg = GalvolinString.network_parameter_error;
			break;
		case -10:
			errorMsg = GalvolinString.network_error_handling;
			break;
		case -6:
			errorMsg = GalvolinString.network_invalid_app;
			break;
		case -122:
			errorMsg = GalvolinString.network_validation_failure;
			break;
		case -213:
			errorMsg = GalvolinString.network_anti_addiction_error;
			break;
		case -124:
			errorMsg = GalvolinString.error_guest_pay_refused;
			break;

		case -103:
			errorMsg = GalvolinString.network_account_not_exist;
			break;
		case -107:
			errorMsg = GalvolinString.network_phone_number_already_register;
			break;
		case -212:
			errorMsg = GalvolinString.network_information_not_stored;
			break;
		case -211:
			errorMsg = GalvolinString.network_invalid_information_submitted;
			break;
		case -210:
			errorMsg = GalvolinString.network_information_already_exists;
			break;
		default:
			errorMsg = GalvolinString.network_unknown_error + " : " + code;
			break;
		}
		return errorMsg;
	}

	/** 加密参数 **/
	public static String encryptParams(Map<String, String> map) {
		String encryptedParams = null;
		try {
			// The testing flag goes into the caller's map itself, so it is part of the signed data
			// and stays in that map afterwards.
			if (SdkConfig.serviceEnabled || GalvolinController.debug) {
				map.put("testing", "1");
			}
			JSONObject paramJson = new JSONObject(map);
			// 只记录参数名，避免令牌等敏感值写入日志
			Debug.d("params : " + map.keySet());

			// The JSON is URL-encoded as UTF-8 before signing, so the signature covers exactly the
			// data string placed in the wrapper.
			String data = URLEncoder.encode(paramJson.toString(), "UTF-8");
			// The app key is appended only to compute the signature and is not itself placed in
			// the output.
			String sign = EncryptUtil.encryptString(data
					+ GalvolinController.getInstance().getAppKey());

			JSONObject json = new JSONObject();

			// JSON errors here are only logged, which can leave the wrapper without sign or data.
			try {
				json.put("sign", sign);
				json.put("data", data);
			} catch (JSONException e) {
				Debug.w(e);
			}

			byte[] aesData = EncryptUtil.nativeAES(json.toString());
			byte[] base64Bytes = Base64.encode(aesData, Base64.DEFAULT);
			encryptedParams = new String(base64Bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Debug.w(e);
		}
		return encryptedParams;
	}
}
