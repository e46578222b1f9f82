// Stand-in for the Baidu push SDK's PushManager (not served by any registry): no push service runs here;
// startWork binds at once with ids made from the app and its API key, and no message ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    /** Binds the app to push: its PushMessageReceiver gets onBind with a channel id made from the input. */
    public static void startWork(Context context, int loginType, String apiKey) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(pkg);
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_ERROR, 0);
        intent.putExtra(PushConstants.EXTRA_APP_ID, Integer.toHexString(String.valueOf(apiKey).hashCode()));
        intent.putExtra(PushConstants.EXTRA_USER_ID, Integer.toHexString(pkg.hashCode()));
        intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, Integer.toHexString((pkg + ":" + apiKey + ":" + loginType).hashCode()));
        intent.putExtra(PushConstants.EXTRA_REQUEST_ID, Long.toHexString(System.currentTimeMillis()));
        context.sendBroadcast(intent);
    }

    /** Stops push for the app; with no push service here there is nothing left running to stop. */
    public static void stopWork(Context context) {
    }
}
