/*
 * Empties the field's text, which makes ClearIconWatcher hide the clear icon.
 */
package com.galvolin.ui.widget;

class ClearTextRunnable implements Runnable {
    final ClearClickListener clickListener;

    ClearTextRunnable(ClearClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.inputField.input.setText("");
    }
}
