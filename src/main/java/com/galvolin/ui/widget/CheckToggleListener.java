/*
 * Flips the controller's state on a click, tells its listener, then redraws the icon.
 */
package com.galvolin.ui.widget;

import android.view.View;

class CheckToggleListener implements View.OnClickListener {
    final CheckBoxController controller;

    CheckToggleListener(CheckBoxController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        this.controller.checked = !this.controller.checked;
        // The button argument is null, so listeners may only use the boolean.
        this.controller.checkedListener.onCheckedChanged(null, this.controller.checked);
        this.controller.updateIcon();
    }
}
