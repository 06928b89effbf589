/*
 * Code request from the restore-password stage. A failure shows the server message on the stage,
 * and success does nothing here because the countdown was already started on click.
 */
package com.galvolin.ui.origin;

import com.galvolin.network.GetIdentifyCodeRequest;

class SendSmsCodeRequest extends GetIdentifyCodeRequest
{
    final SendSmsCodeClickListener parent;

    SendSmsCodeRequest(SendSmsCodeClickListener clickListener, String mobile)
    {
        super(mobile);
        parent = clickListener;
    }

    @Override
    protected void onFailure(int code, String message)
    {
        // showError also shakes the stage.
        parent.stage.showError(message);
    }

    @Override
    protected void onSuccess()
    {
    }
}
