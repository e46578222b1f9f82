/*
 * On any broadcast received, whatever its action, clears the activity's kongjianFragment
 * reference; the intent contents are not read.
 */
package com.dorlevo.hshare.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainResetReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainResetReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.kongjianFragment = null;
    }

}
