/*
 * Turns a query Result's code into one of three AntiAddictionQueryRequest hooks, passing along the
 * message NetworkUtil.getCommonErrorMessage gives for that code. IdentityAntiAddictionRequest
 * overrides these hooks to dispatch IdentityEvent 0, 1 or 2.
 */
package com.galvolin.network;

class AntiAddictionQueryCallback implements Response {
	final AntiAddictionQueryRequest request;

	AntiAddictionQueryCallback(AntiAddictionQueryRequest request) {
		this.request = request;
	}

	/**
	 * 0 passed; -212 (no identity stored) and -213 (anti-addiction) are "not passed"; the rest are
	 * errors.
	 */
	@Override
	public void onResponse(Result result) {
		int code = result.getCode();
		switch (code) {
		case 0:
			request.onQueryPassed();
			break;
		case -212:
		case -213:
			request.onQueryFailed(code, NetworkUtil.getCommonErrorMessage(code));
			break;
		default:
			request.onQueryError(code, NetworkUtil.getCommonErrorMessage(code));
			break;
		}
	}
}
