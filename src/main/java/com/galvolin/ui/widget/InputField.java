/*
 * Wraps an EditText with a clear icon and an alert icon. The constructor attaches
 * ClearIconWatcher, InputFocusListener and ClearClickListener, which keep the clear icon in step
 * with text and focus, run the tag-based checks when focus leaves, and empty the field. showAlert
 * swaps the clear icon for the alert icon for three seconds.
 */
package com.galvolin.ui.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.VerifyUtil;

public class InputField {
    protected EditText input;
    protected ImageView clearIcon;
    protected ImageView alertIcon;
    /**
     * Shared by all fields; InputFocusListener stores the text of a field tagged registpassword
     * here each time it loses focus.
     */
    static String password;

    public InputField(EditText input, ImageView clearIcon, ImageView alertIcon) {
        this.input = input;
        this.clearIcon = clearIcon;
        this.alertIcon = alertIcon;

        this.input.addTextChangedListener(new ClearIconWatcher(this));
        this.input.setOnFocusChangeListener(new InputFocusListener(this));
        this.clearIcon.setOnClickListener(new ClearClickListener(this));
    }

    public void showAlert() {
        clearIcon.setVisibility(View.GONE);
        alertIcon.setVisibility(View.VISIBLE);
        // AlertHideRunnable restores the icons after 3000 ms; each call posts its own, so after
        // repeated alerts the icon first disappears three seconds after the earliest call.
        alertIcon.postDelayed(new AlertHideRunnable(this), 3000);
    }

    public String getText() {
        return input.getText().toString();
    }

    public void setText(String text) {
        input.setText(text);
    }

    public void setInputType(int type) {
        input.setInputType(type);
    }

    protected boolean validateName(String input) {
        // VerifyUtil returns null when the value passes and an error message otherwise; the
        // message is shown as a toast and false is returned. The other validate methods follow the
        // same pattern.
        String error = VerifyUtil.checkName(input);
        if (error != null) {
            showToast(error);
            return false;
        }

        return true;
    }

    protected boolean validateMobile(String input) {
        String error = VerifyUtil.checkMobile(input);
        if (error != null) {
            showToast(error);
            return false;
        }
        return true;
    }

    protected boolean validatePassword(String password) {
        String error = VerifyUtil.checkPassword(password);
        if (error != null) {
            showToast(error);
            return false;
        }
        return true;

    }

    protected boolean validateEmail(String input) {
        String error = VerifyUtil.checkEmail(input);
        if (error != null) {
            showToast(error);
            return false;
        }

        return true;
    }

    protected boolean validateCode(String input) {
        String error = VerifyUtil.checkVerifyCode(input);
        if (error != null) {
            showToast(error);
            return false;
        }

        return true;
    }

    /* 显示信息 */
    protected void showToast(String toast) {
        GalvolinController.getInstance().showToast(toast);
    }
}
