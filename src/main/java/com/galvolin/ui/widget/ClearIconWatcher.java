/*
 * Shows the clear icon only while the field has text and focus, checked again after every text
 * change; the other two callbacks do nothing.
 */
package com.galvolin.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ClearIconWatcher implements TextWatcher {
    final InputField inputField;

    ClearIconWatcher(InputField inputField) {
        this.inputField = inputField;
    }

    /* 显示删除按钮 */
    @Override
    public void afterTextChanged(Editable s) {
        // Example: typing one character into a focused field shows the icon, and clearing the text
        // hides it.
        inputField.clearIcon.setVisibility(s.length() > 0 && inputField.input.hasFocus() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
