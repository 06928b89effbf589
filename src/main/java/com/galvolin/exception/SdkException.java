/*
 * Checked exception type carrying an optional detail message.
 */
package com.galvolin.exception;

public class SdkException extends Exception {
	public SdkException() {
		super();
	}

	public SdkException(String detailMessage) {
		super(detailMessage);
	}
}
