/*
 * Password reset stage for a mobile number passed in its arguments, with code, new password and
 * confirm fields and a get-code button under a 60-second countdown. Building the view starts the
 * countdown, which locks the button and shows the seconds left until it ends. Back cancels the
 * countdown and returns to the check-phone stage. Sending the code, confirming the reset and
 * toggling password visibility are handled by their listeners.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvolin.ui.widget.CheckBoxController;
import com.galvolin.ui.widget.InputField;
import com.galvolin.utils.Debug;
import com.galvolin.utils.R;

public class RestorePasswordStage extends BaseLoginStage {
    String mobile;
    InputField verifyCodeInput;
    InputField passwordInput;
    InputField confirmPasswordInput;
    private Button getCodeButton;
    private CheckBoxController passwordVisibleToggle;
    /**
     * Static, so one timer reference is shared by every instance; each view creation replaces it,
     * and onConfirm cancels whichever timer it holds.
     */
    static VerifyCodeTimer verifyCodeTimer;

    class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            Debug.d("RestorePasswordByPhoneNumberStage", "onTick " + millisUntilFinished);

            getCodeButton.setEnabled(false);
            // Integer division floors the seconds: 59000 ms shows 59 s and 58999 ms shows 58 s.
            getCodeButton.setText(millisUntilFinished / 1000 + " s");
        }

        @Override
        public void onFinish() {
            Debug.d("RestorePasswordByPhoneNumberStage", "onFinish ");
            // Re-enables the button and restores its label once the 60 seconds are up.
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.gg_get_verify_code);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        mobile = bundle.getString("mobile");
        // Without a mobile, onConfirm moves the activity to the check-phone stage, and the view is
        // still built afterwards.
        if (mobile == null) {
            onConfirm();
        }

        verifyCodeTimer = new VerifyCodeTimer(60 * 1000, 1000);
        // start only queues the first tick on this thread's looper, so onTick first runs after
        // getCodeButton has been assigned below.
        verifyCodeTimer.start();

        View rootView = inflater.inflate(R.layout.gg_restore_password, null);
        verifyCodeInput = new InputField((EditText) rootView.findViewById(R.id.gg_et_verify_code),
                (ImageView) rootView.findViewById(R.id.gg_iv_verify_code_clear),
                (ImageView) rootView.findViewById(R.id.gg_iv_verify_code_alert)
        );

        passwordInput = new InputField((EditText) rootView.findViewById(R.id.gg_et_password),
                (ImageView) rootView.findViewById(R.id.gg_iv_password_clear),
                (ImageView) rootView.findViewById(R.id.gg_iv_password_alert)
        );
        confirmPasswordInput = new InputField((EditText) rootView.findViewById(R.id.gg_et_confirm_password),
                (ImageView) rootView.findViewById(R.id.gg_iv_confirm_password_clear),
                (ImageView) rootView.findViewById(R.id.gg_iv_confirm_password_alert)
        );

        passwordVisibleToggle = new CheckBoxController(rootView.findViewById(R.id.gg_checkbox_password_visible), (ImageView) rootView.findViewById(R.id.gg_iv_password_visible));
        passwordVisibleToggle.setOnCheckedChangeListener(new PasswordToggleListener(this));

        getCodeButton = (Button) rootView.findViewById(R.id.gg_btn_get_validate_code);
        getCodeButton.setOnClickListener(new SendSmsCodeClickListener(this));
        // The confirm button hands the reset to RestorePasswordConfirmClickListener, which can
        // reach the package-visible fields above.
        rootView.findViewById(R.id.gg_btn_confirm).setOnClickListener(new RestorePasswordConfirmClickListener(this));

        return rootView;
    }

    @Override
    protected void onConfirm() {
        // Stops the countdown before leaving, so it no longer updates this stage's button. There is
        // none yet when the first view is built without a mobile.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
        ((OriginalLoginActivity) getActivity()).showCheckPhoneStage();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.gg_title_restore_password);
    }

    @Override
    protected void clearInputs() {
        verifyCodeInput.setText("");
        passwordInput.setText("");
        confirmPasswordInput.setText("");
        super.clearInputs();
    }
}
