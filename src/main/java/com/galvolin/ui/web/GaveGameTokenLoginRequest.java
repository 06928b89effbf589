/*
 * Finishes the third-party login started by WebLoginActivity.loginWithTpUid: the TPLoginRequest
 * base sends the token type, token and extra parameters, then calls back here, and both outcomes
 * report to GalvolinController and close the activity.
 */
package com.galvolin.ui.web;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.network.TPLoginRequest;

import java.util.Map;

class GaveGameTokenLoginRequest
  extends TPLoginRequest
{
  final WebLoginActivity activity;
  
  GaveGameTokenLoginRequest(WebLoginActivity activity, String tokenType, String accessToken, Map map)
  {
    super(tokenType, accessToken, map);
    this.activity = activity;
  }
  
  @Override
  protected void onLoginFailed(String message)
  {
    // The failure message is dropped; listeners get only a FAILED event with a null payload.
    GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(UserLoginEvent.FAILED, null));
    this.activity.finish();
  }
  
  @Override
  protected void onLoginSuccess(String userId, String displayName, String loginToken, String tpName, String tpUid)
  {
    GalvolinController.getInstance().notifyTokenLoginSuccess(userId, displayName, loginToken, tpName, tpUid);
    this.activity.finish();
  }
}
