/*
 * Click handler on the history box and arrow. It sets the arrow to its expanded drawable and opens
 * the popup with the usernames list it was built with; the popup's dismiss listener sets the arrow
 * back.
 */
package com.galvolin.ui.origin;

import android.view.View;

import com.galvolin.utils.R;

import java.util.ArrayList;

class UsernameHistoryClickListener implements View.OnClickListener {
    final LoginStage stage;
    private final ArrayList history;

    UsernameHistoryClickListener(LoginStage stage, ArrayList history) {
        this.stage = stage;
        this.history = history;
    }

    @Override
    public void onClick(View view)
    {
        stage.usernameHistoryArrow.setBackgroundResource(R.drawable.gg_btn_username_history_expand);
        LoginStage.openUsernameHistory(stage, history);
    }
}
