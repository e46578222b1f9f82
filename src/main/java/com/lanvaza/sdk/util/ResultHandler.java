/*
 * Runs task callbacks on the Looper of the thread that first loaded SimpleAsyncTask. TaskFuture
 * sends what 1 with the result, which goes to finish, and what 3 on cancellation.
 */
package com.lanvaza.sdk.util;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    ResultHandler() {
    }

    @Override
    public void handleMessage(Message msg) {
        TaskResult result = (TaskResult) msg.obj;
        switch (msg.what) {
            case 1:
                result.owner.finish(result.params[0]);
                break;
            case 2:
                result.owner.onProgressUpdate(result.params);
                break;
            case 3:
                result.owner.onCancelled();
                break;
        }
    }
}
