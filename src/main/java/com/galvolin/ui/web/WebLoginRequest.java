/*
 * Fetches the login page's address for WebLoginActivity: a failure just closes the activity, while
 * success posts the response, together with this request, to the main thread for
 * LoadLoginUrlRunnable.
 */
package com.galvolin.ui.web;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.UrlRequest;

class WebLoginRequest
  extends UrlRequest
{
  final WebLoginActivity activity;
  
  WebLoginRequest(WebLoginActivity activity, String url)
  {
    super(url);
    this.activity = activity;
  }
  
  @Override
  protected void onFailure(int errorCode, String message)
  {
    this.activity.finish();
  }
  
  @Override
  protected void onSuccess(String response)
  {
    GalvolinController.getInstance().post2MainThread(new LoadLoginUrlRunnable(this, response));
  }
}
