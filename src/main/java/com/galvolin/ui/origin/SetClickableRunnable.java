/*
 * Runnable posted by RegisterByPhoneNumberStage.setConfirmClickable, so the confirm button's
 * clickable flag is changed on the UI thread.
 */
package com.galvolin.ui.origin;

class SetClickableRunnable implements Runnable {
    final RegisterByPhoneNumberStage parent;
    private final boolean clickable;

    SetClickableRunnable(RegisterByPhoneNumberStage parent, boolean clickable) {
        this.parent = parent;
        this.clickable = clickable;
    }

    @Override
    public void run()
    {
        parent.confirmButton.setClickable(clickable);
    }
}
