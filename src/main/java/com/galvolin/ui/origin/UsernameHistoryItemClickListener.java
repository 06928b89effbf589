/*
 * Row click handler in the history popup. It copies that row's username into the login field and
 * closes the popup, which also resets the arrow through the dismiss listener.
 */
package com.galvolin.ui.origin;

import android.view.View;

class UsernameHistoryItemClickListener implements View.OnClickListener {
    final LoginStage.UsernameHistoryAdapter adapter;
    private final int position;

    UsernameHistoryItemClickListener(LoginStage.UsernameHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        adapter.stage.usernameInput.setText(adapter.items.get(position));
        adapter.stage.dismissUsernameHistory();
    }
}
