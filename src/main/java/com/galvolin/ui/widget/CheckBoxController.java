package com.galvolin.ui.widget;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.galvolin.utils.R;

/**
 * Drives a checkbox drawn as an icon; clicks on the container toggle it. Starts checked.
 */
public class CheckBoxController {
    protected ImageView icon;
    protected CompoundButton.OnCheckedChangeListener checkedListener;
    protected boolean checked;

    public CheckBoxController(View container, ImageView icon) {
        this.icon = icon;

        container.setOnClickListener(new CheckToggleListener(this));
        checked = true;
        updateIcon();
    }

    protected void updateIcon() {
        icon.setImageResource(checked ? R.drawable.gg_icon_checkbox_checked : R.drawable.gg_icon_checkbox);
    }

    /**
     * Stores the state only; the icon is redrawn on the next toggle.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }
}
