/*
 * Maps a ShareEvent result from 0 to 4 onto five abstract callbacks.
 */
package com.galvolin.event.handler;

import com.galvolin.event.Handle;
import com.galvolin.event.ShareEvent;

public abstract class ShareHandler implements EventHandler {

	@Handle(ShareEvent.class)
	private void onShareEvent(ShareEvent event) {
		// Only success forwards data, namely the platform name; codes outside 0 to 4 are ignored.
		switch (event.getResult()) {
		case 0:
			onShareSuccess(event.getPlatformName());
			break;
		case 1:
			onShareFailed();
			break;
		case 2:
			onPlatformDisabled();
			break;
		case 3:
			onPlatformNotSupport();
			break;
		case 4:
			onUserCancel();
			break;
		}
	}

	protected abstract void onShareSuccess(String platformName);

	protected abstract void onShareFailed();

	protected abstract void onPlatformDisabled();

	protected abstract void onPlatformNotSupport();

	protected abstract void onUserCancel();
}
