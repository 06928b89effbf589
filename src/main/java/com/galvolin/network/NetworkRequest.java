/*
 * Holds one HTTP call's address, method, form parameters and response handler, plus three volatile
 * status flags. The request is built with chained setters and handed by connect to the
 * controller's client, which reads the address, method and parameters and checks interrupted.
 * markProcessing, markFinished and reset move the flags, while interrupt only raises a flag that
 * the client consults.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;

import java.util.HashMap;
import java.util.Map;

/*
 * 网络Request基类
 */
public class NetworkRequest {
	/**
	 * volatile, so a flag written on one thread is seen by the thread that runs the request.
	 */
	protected volatile boolean interrupted = false;

	protected volatile boolean finished = false;

	protected volatile boolean processing = false;

	/**
	 * Adding the same key twice keeps only the later value.
	 */
	protected Map<String, String> paramMap = new HashMap<String, String>();

	protected String requestAddress;

	protected Response response;

	protected String requestMethod = "POST";

	public void connect() {
		GalvolinController.getInstance().getClient().execute(this);
	}

	public NetworkRequest setRequestAddress(String address) {
		this.requestAddress = address;
		return this;
	}

	public NetworkRequest addParam(String key, String value) {
		paramMap.put(key, value);
		return this;
	}

	public NetworkRequest setResponse(Response response) {
		this.response = response;
		return this;
	}

	public NetworkRequest setRequestMethod(String method) {
		this.requestMethod = method;
		return this;
	}

	public boolean isInterrupted() {
		return interrupted;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isProcessing() {
		return processing;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public String getRequestAddress() {
		return requestAddress;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public Response getResponse() {
		return response;
	}

	/**
	 * Returns all three flags to their initial false state.
	 */
	public void reset() {
		interrupted = false;
		finished = false;
		processing = false;
	}

	public void interrupt() {
		interrupted = true;
	}

	protected void markProcessing() {
		processing = true;
	}

	/**
	 * A finished request is never also marked as processing.
	 */
	protected void markFinished() {
		processing = false;
		finished = true;
	}
}
