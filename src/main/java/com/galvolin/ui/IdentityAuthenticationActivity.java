/*
 * Screen for entering an identity number and a username, with a close button and a submit button
 * whose listeners receive this activity. isValidIdentity reduces VerifyUtil's check to a boolean.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.galvolin.utils.R;
import com.galvolin.utils.VerifyUtil;

public class IdentityAuthenticationActivity extends Activity {

    private Button closeButton;

    EditText idInput;
    EditText usernameInput;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gg_identity_authentication);
        idInput = (EditText)findViewById(R.id.gg_et_identity_authentication_id);
        usernameInput=(EditText)findViewById(R.id.gg_et_identity_authentication_username);
        closeButton = (Button)findViewById(R.id.gg_btn_identity_authentication_close);
        closeButton.setOnClickListener(new IdentityAuthFinishListener(this));
        findViewById(R.id.gg_btn_identity_authentication).setOnClickListener(new IdentitySubmitListener(this));
    }




    protected boolean isValidIdentity(String text) {
        // A null result counts as valid; any returned text counts as invalid and is discarded.
        String error = VerifyUtil.checkIdentity(text);
        if (error == null) {
            return true;
        } else {
            return false;
        }
    }
}
