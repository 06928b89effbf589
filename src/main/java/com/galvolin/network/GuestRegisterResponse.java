/*
 * Reads the guest account fields from a successful registration result and passes them to the
 * request, or reports an error and logs an SdkException.
 */
package com.galvolin.network;

import com.galvolin.exception.SdkException;
import com.galvolin.utils.Debug;
import com.galvolin.utils.GalvolinString;

import org.json.JSONObject;

class GuestRegisterResponse implements Response {

    final GuestRegisterRequest request;

    GuestRegisterResponse(GuestRegisterRequest request) {

        this.request = request;
    }

    @Override
    public void onResponse(Result result) {

        int error = result.getCode();

        JSONObject data = result.getData();

        if (error == 0) {

            String userId = null;
            String loginToken = null;
            String displayName = null;

            // All three fields must be present: a missing one throws, and the catch also covers
            // the onSuccess call itself, so either case ends in onError with -10 and the common
            // message.
            try {

                userId = data.getString("user_id");

                loginToken = data.getString("login_token");

                displayName = data.getString("display_name");

                request.onSuccess(userId, loginToken, displayName);

            } catch (final Exception e) {

                Debug.w(e);

                request.onError(-10, NetworkUtil.getCommonErrorMessage(-10));

                Debug.e(new SdkException("GuestLoginCheck Error " + error));
            }

        } else {

            // -5 gets the guest check failure text; every other non-zero code uses the common
            // message for that code.
            if (error == -5) {

                request.onError(error, GalvolinString.guest_Login_check_failed);

            } else {

                request.onError(error, NetworkUtil.getCommonErrorMessage(error));
            }

            Debug.e(new SdkException("GuestLoginCheck Error " + error));
        }
    }


}
