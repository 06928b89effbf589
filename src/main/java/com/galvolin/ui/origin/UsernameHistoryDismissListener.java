/*
 * Popup dismiss handler that sets the history arrow back to its closed drawable, undoing the
 * change made when the list was opened.
 */
package com.galvolin.ui.origin;

import android.widget.PopupWindow;

import com.galvolin.utils.R;

class UsernameHistoryDismissListener implements PopupWindow.OnDismissListener {
    final LoginStage stage;

    UsernameHistoryDismissListener(LoginStage stage) {
        this.stage = stage;
    }

    @Override
    public void onDismiss()
    {
        stage.usernameHistoryArrow.setBackgroundResource(R.drawable.gg_btn_username_history_close);
    }
}
