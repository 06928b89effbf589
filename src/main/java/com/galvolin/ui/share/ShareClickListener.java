package com.galvolin.ui.share;

import android.view.View;
import android.widget.EditText;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.thirdplatform.ThirdPlatform;
import com.galvolin.event.ShareEvent;
import com.galvolin.manager.ShareManager;

/**
 * Share button: looks up the named third platform through the controller, shares the edited text
 * on it and reports the outcome as a ShareEvent before closing.
 */
class ShareClickListener implements View.OnClickListener {

	final ShareActivity activity;
	private final EditText editText;
	private final String platformName;

	ShareClickListener(ShareActivity activity, ShareManager.ShareRequest request,
			EditText editText, String platformName) {
		this.activity = activity;
		this.editText = editText;
		this.platformName = platformName;
	}

	@Override
	public void onClick(View v) {
		// Shares the text as edited, not the request's message. The result goes out before the
		// activity closes.
		ThirdPlatform platform = GalvolinController.getInstance().getThirdPlatformManager()
				.getPlatform(platformName);
		// share's boolean result picks the event.
		if (platform.share(activity, editText.getText().toString())) {
			// Success sends code 0 with the platform name.
			GalvolinController.getInstance().getEventManager()
					.dispatchEvent(new ShareEvent(0, platformName));
		} else {
			// Failure sends code 1 with no platform name.
			GalvolinController.getInstance().getEventManager()
					.dispatchEvent(new ShareEvent(1, null));
		}
		// The activity closes whether the share succeeded or not.
		activity.finish();
	}
}
