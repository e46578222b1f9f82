// Stand-in for the start-up hook org.apache.cordova.c of an unidentified obfuscated SDK: does nothing.
package org.apache.cordova;

import android.app.Activity;

public class c {
    public static void a(Activity activity) {
    }
}
