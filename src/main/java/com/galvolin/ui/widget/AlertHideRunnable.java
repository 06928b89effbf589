/*
 * Ends an alert shown by InputField.showAlert. It hides the alert icon and restores the clear icon
 * only if the field is focused and not empty, the same rule ClearIconWatcher applies.
 */
package com.galvolin.ui.widget;

import android.view.View;

class AlertHideRunnable implements Runnable {
    final InputField inputField;

    AlertHideRunnable(InputField inputField) {
        this.inputField = inputField;
    }

    @Override
    public void run() {
        inputField.alertIcon.setVisibility(View.GONE);
        if(inputField.input.hasFocus() && inputField.input.getText().length()>0){
            inputField.clearIcon.setVisibility(View.VISIBLE);
        }else{
            inputField.clearIcon.setVisibility(View.GONE);
        }
    }
}
