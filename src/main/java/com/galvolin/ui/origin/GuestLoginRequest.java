package com.galvolin.ui.origin;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.GuestRegisterRequest;

/**
 * Guest registration used as a one-tap login.
 */
class GuestLoginRequest extends GuestRegisterRequest
{
	final LoginStage stage;

    GuestLoginRequest(LoginStage loginstage)
    {
        super();
        stage = loginstage;
    }

    @Override
    protected void onError(int i, String s)
    {
        stage.showError(s);
    }

    @Override
    protected void onSuccess(String s, String s1, String s2)
    {
        // Same order as normal login: notify the controller, then finish without an event.
        GalvolinController.getInstance().notifyGuestLoginSuccess(s, s1, s2);
        stage.finishStage(false);
    }
}
