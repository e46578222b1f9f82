// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent, obfuscated as com.b.b.g): records nothing.
package com.b.b;

import android.content.Context;

public class g {
    public static void a(boolean durationTrack) {
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void a(String page) {
    }

    public static void b(String page) {
    }
}
