/*
 * Turns an IdentityEvent's result into one of three verification callbacks.
 * IdentityAntiAddictionRequest dispatches exactly the codes 0, 1 and 2.
 */
package com.galvolin.event.handler;

import com.galvolin.event.Handle;
import com.galvolin.event.IdentityEvent;

public abstract class IdentityHandler implements EventHandler {

	@Handle(IdentityEvent.class)
	private void onIdentityEvent(IdentityEvent event) {
		// Results not listed here are dropped without any callback.
		switch (event.getResult()) {
		case 0:
			onIdentityPassed();
			break;
		case 1:
			onIdentityNotPassed();
			break;
		case 2:
			onIdentityError();
			break;
		}
	}

	/** 已通过实名认证 **/
	protected abstract void onIdentityPassed();

	/** 未通过实名认证 **/
	protected abstract void onIdentityNotPassed();

	/** 查询出错 **/
	protected abstract void onIdentityError();
}
