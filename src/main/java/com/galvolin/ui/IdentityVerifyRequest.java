/*
 * Sends the name, ID number, user ID and token to the ID card check. On success it chains an
 * IdentityAntiAddictionRequest, passing itself. On failure it shows the server's error message as
 * a toast.
 */
package com.galvolin.ui;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.IdCardValidateRequest;

class IdentityVerifyRequest extends IdCardValidateRequest {

    final IdentitySubmitListener submitListener;

    IdentityVerifyRequest(IdentitySubmitListener identitySubmitListener,
                          String name,
                          String idNumber,
                          String userId,
                          String token) {
        super(name, idNumber, userId, token);
        submitListener = identitySubmitListener;
    }

    @Override
    protected void onSuccess() {
        new IdentityAntiAddictionRequest(this).connect();
    }

    @Override
    protected void onError(int errorCode, String errorMsg) {
        GalvolinController.getInstance().showToast(errorMsg);
    }
}
