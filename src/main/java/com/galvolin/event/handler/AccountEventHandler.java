/*
 * Base for account listeners. Its private @Handle method turns an AccountEvent's result into one
 * of three abstract callbacks.
 */
package com.galvolin.event.handler;

import com.galvolin.event.AccountEvent;
import com.galvolin.event.Handle;

public abstract class AccountEventHandler implements EventHandler {

	@Handle(AccountEvent.class)
	private void onAccountEvent(AccountEvent event) {
		// 0 means logout, 1 login and 2 change; any other result calls nothing.
		switch (event.getResult()) {
		case 0:
			onAccountLogout();
			break;
		case 1:
			onAccountLogin();
			break;
		case 2:
			onAccountChange();
			break;
		}
	}

	protected abstract void onAccountLogout();

	protected abstract void onAccountLogin();

	protected abstract void onAccountChange();
}
