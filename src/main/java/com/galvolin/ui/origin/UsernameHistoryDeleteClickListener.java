/*
 * Delete-icon handler on a history row. It removes the username from the session's history and
 * from the adapter's list, then refreshes the list, and getView then sets each row's listeners
 * again with current positions.
 */
package com.galvolin.ui.origin;

import android.view.View;

import com.galvolin.engine.controller.GalvolinController;

class UsernameHistoryDeleteClickListener implements View.OnClickListener {
    final LoginStage.UsernameHistoryAdapter adapter;
    private final int position;

    UsernameHistoryDeleteClickListener(LoginStage.UsernameHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // The name is read before remove(int) shifts later rows down; deleting position 1 of [a,
        // b, c], for example, removes b and leaves [a, c].
        GalvolinController.getInstance().getUserSession().removeHistoryUsername(adapter.items.get(position));
        adapter.items.remove(position);
        adapter.stage.historyAdapter.notifyDataSetChanged();
    }
}
