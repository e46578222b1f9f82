// Stand-in for the Umeng analytics page tracking (MobclickAgent.onPageStart/onPageEnd): records nothing.
package com.analytics.tracking;

public class Analytics {
    public static void trackPageStart(String page) {
    }

    public static void trackPageEnd(String page) {
    }
}
