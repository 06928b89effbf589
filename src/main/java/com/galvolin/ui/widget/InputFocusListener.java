/*
 * Reacts to a field gaining or losing focus. It shows the clear icon only when focus arrives on a
 * non-empty field, and when focus leaves it picks a check by the view's tag. Each failed check
 * marks the field with its alert, and the check methods also show the error as a toast.
 */
package com.galvolin.ui.widget;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
    final InputField inputField;

    InputFocusListener(InputField inputField) {
        this.inputField = inputField;
    }

    /* 输入框失去焦点的时候验证 */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && inputField.input.getText().length() > 0) {
            inputField.clearIcon.setVisibility(View.VISIBLE);
        } else {
            inputField.clearIcon.setVisibility(View.GONE);
        }

        String tag = (String) inputField.input.getTag();
        String text = inputField.input.getText().toString();

        // 只在失去焦点时进行验证，并显示相应的错误状态
        if (!inputField.input.hasFocus() && tag != null) {
            // 验证用户名
            if (tag.equals("registName")) {
                if (!inputField.validateName(text)) {
                    inputField.showAlert();
                }
            }
            // 验证密码
            else if (tag.equals("registpassword")) {
                // Saved before validation, so the shared value is updated even when the password
                // fails.
                InputField.password = text;
                if (!inputField.validatePassword(InputField.password)) {
                    inputField.showAlert();
                }

            }
            // 验证邮箱
            else if (tag.equals("registeremail")) {
                if (text != null && !inputField.validateEmail(text)) {
                    inputField.showAlert();
                }
            }
            // 验证绑定邮箱
            else if (tag.equals("bindemail")) {
                if (!inputField.validateEmail(text)) {
                    inputField.showAlert();
                }
            }
            // 验证手机号
            else if (tag.equals("mobile")) {
                if (!inputField.validateMobile(text)) {
                    inputField.showAlert();
                }
            } else if (tag.equals("code")) {
                if (!inputField.validateCode(text)) {
                    inputField.showAlert();
                }
            }
            // 验证安全问题答案
            else if (tag.equals("answer")) {
                // Only an empty answer fails here; it shows the alert and a fixed toast, with no
                // VerifyUtil check.
                if (text == null || "".equals(text)) {
                    inputField.showAlert();
                    inputField.showToast("安全问题答案不能为空");
                }
            }
        }
    }
}
