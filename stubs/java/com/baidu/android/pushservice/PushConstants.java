// Stand-in for the Baidu push SDK (not served by any registry): the constants its callers use.
package com.baidu.android.pushservice;

public class PushConstants {

    /** startWork's login type: the app signs in to the push service with its API key. */
    public static final int LOGIN_TYPE_API_KEY = 0;

    /** The broadcast that carries the push service's replies to the app's PushMessageReceiver. */
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    /** The broadcast that the push service sends when the user taps one of its notifications. */
    public static final String ACTION_RECEIVER_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
    public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
    public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";
    /** The custom content (JSON) that the sender attached to the notification. */
    public static final String EXTRA_EXTRA = "extra_extra_custom_content";

    static final String EXTRA_METHOD = "method";
    static final String METHOD_BIND = "method_bind";
    static final String EXTRA_ERROR = "error_msg";
    static final String EXTRA_APP_ID = "app_id";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_CHANNEL_ID = "channel_id";
    static final String EXTRA_REQUEST_ID = "request_id";
}
