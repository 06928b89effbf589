/*
 * Account registration stage with username, password and confirm fields, a user-agreement checkbox
 * and a password-visibility checkbox. Its fields are package-visible so that
 * RegisterClickListener, RegisterProtocolListener and PasswordVisibleListener can read and change
 * them. The register button sends the form through RegisterClickListener, and back returns to the
 * start stage.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvolin.ui.widget.CheckBoxController;
import com.galvolin.ui.widget.InputField;
import com.galvolin.utils.R;

public class RegisterStage extends BaseLoginStage {
    /**
     * Filled in onCreateView, so these are null until the view has been created.
     */
    InputField usernameInput;
    InputField passwordInput;
    InputField confirmPasswordInput;
    Button registerButton;

    private CheckBoxController protocolToggle;
    private CheckBoxController passwordVisibleToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gg_register_stage, null);

        registerButton = (Button) rootView.findViewById(R.id.gg_btn_register);
        ((Button) rootView.findViewById(R.id.gg_btn_register)).setOnClickListener(new RegisterClickListener(this));

        usernameInput = new InputField((EditText) rootView.findViewById(R.id.gg_et_username),
                (ImageView) rootView.findViewById(R.id.gg_iv_username_clear),
                (ImageView) rootView.findViewById(R.id.gg_iv_username_alert)
        );
        passwordInput = new InputField((EditText) rootView.findViewById(R.id.gg_et_password),
                (ImageView) rootView.findViewById(R.id.gg_iv_password_clear),
                (ImageView) rootView.findViewById(R.id.gg_iv_password_alert)
        );
        confirmPasswordInput = new InputField((EditText) rootView.findViewById(R.id.gg_et_confirm_password),
                (ImageView) rootView.findViewById(R.id.gg_iv_confirm_password_clear),
                (ImageView) rootView.findViewById(R.id.gg_iv_confirm_password_alert)
        );

        protocolToggle = new CheckBoxController(rootView.findViewById(R.id.gg_checkbox_protocol_show), (ImageView) rootView.findViewById(R.id.gg_iv_protocol_show));
        // setChecked does not call the listener, which is added after it anyway, so the register
        // button keeps the enabled state the layout gave it until the first click on the checkbox.
        protocolToggle.setChecked(true);
        protocolToggle.setOnCheckedChangeListener(new RegisterProtocolListener(this));
        rootView.findViewById(R.id.gg_tv_protocol_show).setOnClickListener(new ProtocolClickListener(this));

        passwordVisibleToggle = new CheckBoxController(rootView.findViewById(R.id.gg_checkbox_password_visible), (ImageView) rootView.findViewById(R.id.gg_iv_password_visible));
        // PasswordVisibleListener runs only on clicks, so the input types from the layout stay
        // until the first toggle.
        passwordVisibleToggle.setOnCheckedChangeListener(new PasswordVisibleListener(this));

        return rootView;
    }

    @Override
    protected void onConfirm() {
        ((OriginalLoginActivity) getActivity()).showStartStage();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.gg_title_register);
    }

    @Override
    protected void clearInputs() {
        // Empties this stage's three fields before super.clearInputs runs.
        usernameInput.setText("");
        passwordInput.setText("");
        confirmPasswordInput.setText("");
        super.clearInputs();
    }
}
