/*
 * Click handler for the clear icon that posts the clearing to the input's message queue instead of
 * clearing inside the click.
 */
package com.galvolin.ui.widget;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final InputField inputField;

    ClearClickListener(InputField inputField) {
        this.inputField = inputField;
    }

    /* 删除内容 */
    @Override
    public void onClick(View v) {
        inputField.input.post(new ClearTextRunnable(this));
    }
}
