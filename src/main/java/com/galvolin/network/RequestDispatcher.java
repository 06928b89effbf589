/*
 * Hands out HttpUrlConnectionClient instances: createClient makes a new one on every call, while
 * getInstance makes one lazily and then keeps returning it.
 */
package com.galvolin.network;

/**
 * 网络客户端的创建
 */
public class RequestDispatcher {
	private static AsyncRequestRunner instance;

	public static AsyncRequestRunner createClient() {
		return new HttpUrlConnectionClient();
	}

	/**
	 * A shared client for requests made before the controller exists.
	 */
	public static synchronized AsyncRequestRunner getInstance() {
		// The synchronized check means two threads calling first at the same time still share a
		// single client.
		if (instance == null) {
			instance = createClient();
		}
		return instance;
	}
}
