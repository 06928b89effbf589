/*
 * Calls onSuccess on code 0 and onError otherwise.
 */
package com.galvolin.network;

class IdCardValidateResponse implements Response {

	final IdCardValidateRequest request;

	IdCardValidateResponse(IdCardValidateRequest request) {

		this.request = request;
	}

	@Override
	public void onResponse(Result result) {

		int error = result.getCode();

		if (error == 0) {

			request.onSuccess();

		} else {

			// -210, -211 and all other non-zero codes each end in onError with the common message
			// for that code, so every branch gives the same result.
			switch (error) {

				case -210:

					request.onError(error, NetworkUtil.getCommonErrorMessage(error));

					return;

				case -211:

					request.onError(error, NetworkUtil.getCommonErrorMessage(error));

					return;
			}

			request.onError(error, NetworkUtil.getCommonErrorMessage(error));
		}
	}
}
