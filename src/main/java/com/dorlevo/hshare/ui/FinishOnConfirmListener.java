package com.dorlevo.hshare.ui;

import android.content.DialogInterface;

/**
 * Finishes the activity only on the positive button; any other button does nothing.
 */
class FinishOnConfirmListener implements DialogInterface.OnClickListener {

    final LauncherActivity activity;

    FinishOnConfirmListener(LauncherActivity main) {
        this.activity = main;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.finish();
                break;
            default:
                break;
        }
    }

}
