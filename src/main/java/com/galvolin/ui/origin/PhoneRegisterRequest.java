/*
 * Handles the reply to a phone registration. Success chains straight into a login with the
 * returned mobile and password, and failure reports back to the phone register stage.
 */
package com.galvolin.ui.origin;

class PhoneRegisterRequest extends com.galvolin.network.RegisterMobileRequest {
    final PhoneRegisterClickListener clickListener;

    PhoneRegisterRequest(PhoneRegisterClickListener clickListener, String mobile, String identifyCode, String password) {
        super(mobile, identifyCode, password);

        this.clickListener = clickListener;
    }

    /* 成功后用返回的用户名和密码登录 */
    @Override
    protected void onSuccess(String userId, String userName, String mobile, String password) {
        new PhoneRegisterLoginRequest(this, mobile, password).connect();
    }

    /* 请求失败 */
    @Override
    protected void onFailure(int code, String message) {
        // Passes true to updateConfirmClickable before the message is shown.
        RegisterByPhoneNumberStage.updateConfirmClickable(clickListener.stage, true);
        clickListener.stage.showError(message);
    }
}
