/*
 * Image-based checkbox: a click on the container flips the checked state through
 * CheckToggleListener, which also updates the icon and calls the listener.
 */
package com.galvolin.ui.widget;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.galvolin.utils.R;

public class CheckBoxController {
    protected ImageView icon;
    protected CompoundButton.OnCheckedChangeListener checkedListener;
    protected boolean checked;

    public CheckBoxController(View container, ImageView icon) {
        this.icon = icon;

        container.setOnClickListener(new CheckToggleListener(this));
        // Every controller starts checked; neither this constructor nor setChecked calls the
        // listener, which runs only on clicks.
        checked = true;
        updateIcon();
    }

    protected void updateIcon() {
        icon.setImageResource(checked ? R.drawable.gg_icon_checkbox_checked : R.drawable.gg_icon_checkbox);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateIcon();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }
}
