/*
 * Callback type for request results. Result pairs an int code with a JSON body; both fields are
 * final and set once.
 */
package com.galvolin.network;

import org.json.JSONObject;

/**
 * 请求结果回调，在请求线程上调用一次
 */
public interface Response {

	void onResponse(Result result);

	public static final class Result {
		private final int code;
		private final JSONObject data;

		public Result(int code, JSONObject data) {
			this.code = code;
			this.data = data;
		}

		public int getCode() {
			return code;
		}

		public JSONObject getData() {
			return data;
		}
	}
}
