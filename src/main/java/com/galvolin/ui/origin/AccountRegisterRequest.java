/*
 * Handles the server reply to an account registration started by RegisterClickListener. Success
 * reports to the controller and moves to the register-success stage, and failure shows the message
 * on the register stage.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;

import com.galvolin.engine.controller.GalvolinController;

class AccountRegisterRequest extends com.galvolin.network.RegisterRequest {
    final RegisterClickListener clickListener;

    AccountRegisterRequest(RegisterClickListener clickListener, String username, String password) {
        super(username, password);

        this.clickListener = clickListener;
    }

    /* 注册成功 */
    @Override
    protected void onSuccess(String username, String password, String userId, String token) {
        GalvolinController.getInstance().notifyRegisterSuccess(username, password, username);

        // The keys username and password are the ones RegisterSuccessStage reads from its
        // arguments.
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("password", password);

        ((OriginalLoginActivity) clickListener.stage.getActivity()).showRegisterSuccessStage(bundle);
    }

    /* 注册失败 */
    @Override
    protected void onFailure(int code, String message) {
        clickListener.stage.showError(message);
    }
}
