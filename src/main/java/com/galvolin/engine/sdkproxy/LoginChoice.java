/*
 * Shows a screen where the player starts a YSDK login through QQ or WeChat. Each button starts the
 * matching platform login and closes the screen. Backing out instead dispatches a user-cancel
 * login event through the controller's event manager.
 */
package com.galvolin.engine.sdkproxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.utils.Debug;

/**
 * 功能描述：应用宝QQ和微信登录选择界面
 */
public class LoginChoice extends Activity {
    Button shouqButton;
    Button weChatButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is requested before super.onCreate and setContentView, since window
        // features must be set before any content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Resources rc = getResources();
        String packageName = getPackageName();
        // Layout and view ids are looked up by name at runtime, and a missing name yields id 0, so
        // the button lookups below would not find their views.
        setContentView(rc.getIdentifier("login_choice_activity", "layout", packageName));
        shouqButton = (Button) findViewById(rc.getIdentifier("btn_shouq", "id", packageName));
        weChatButton = (Button) findViewById(rc.getIdentifier("btn_wechat", "id", packageName));

        shouqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YSDKApi.login( ePlatform.QQ );
                LoginChoice.this.finish();
                Debug.i("yingyongbao", "LoginChoice QQ login");
            }
        });
        weChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YSDKApi.login( ePlatform.WX );
                LoginChoice.this.finish();
                Debug.i("yingyongbao", "LoginChoice WeChat login");
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel event carries null data, since no login took place.
        GalvolinController.getInstance().getEventManager().dispatchEvent( new UserLoginEvent(UserLoginEvent.USER_CANCEL,null) );
        Debug.i("yingyongbao", "LoginChoice onBackPressed");
    }
}
