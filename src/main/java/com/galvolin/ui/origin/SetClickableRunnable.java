package com.galvolin.ui.origin;

/**
 * Runs on the UI thread via runOnUiThread from setConfirmClickable.
 */
class SetClickableRunnable implements Runnable {
    final RegisterByPhoneNumberStage parent;
    private final boolean clickable;

    SetClickableRunnable(RegisterByPhoneNumberStage registerbyphonenumberstage, boolean flag) {
        parent = registerbyphonenumberstage;
        clickable = flag;
    }

    @Override
    public void run()
    {
        parent.confirmButton.setClickable(clickable);
    }
}
