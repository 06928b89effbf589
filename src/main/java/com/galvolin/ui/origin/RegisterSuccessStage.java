/*
 * Stage shown after a successful registration, holding the new account's username and password for
 * the login button. The values come from the fragment arguments in onStart, and back finishes the
 * stage with true.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvolin.utils.Debug;
import com.galvolin.utils.R;

public class RegisterSuccessStage extends BaseLoginStage {
    String username, password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gg_register_success_stage,
                null);

        rootView.findViewById(R.id.gg_btn_login).setOnClickListener(new RegisterSuccessLoginListener(this));

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();
        // Read on every start; with no arguments the values already held stay, and they are null
        // until first set.
        if (bundle != null) {
            username = bundle.getString("username");
            password = bundle.getString("password");
        }
        Debug.i("RegisterSuccessStage", "onStart");
    }

    @Override
    protected void onConfirm() {
        finishStage(true);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.gg_title_register_success);
    }
}
