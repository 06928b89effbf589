/*
 * Calls onSuccess on code 0; otherwise calls onFailure with the common error message for the code
 * and logs an SdkException carrying that code.
 */
package com.galvolin.network;

import com.galvolin.exception.SdkException;
import com.galvolin.utils.Debug;

class GetIdentifyCodeResponse implements Response {

	final GetIdentifyCodeRequest request;

	GetIdentifyCodeResponse(GetIdentifyCodeRequest request) {

		this.request = request;
	}

	@Override
	public void onResponse(Result result) {

		int error = result.getCode();

		if (error == 0) {

			request.onSuccess();

		} else {

			request.onFailure(error, NetworkUtil.getCommonErrorMessage(error));

			Debug.e(new SdkException("GetIdentifyCodeRequest Error " + error));
		}
	}
}
