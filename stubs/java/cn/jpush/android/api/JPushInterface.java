/*
 * Stand-in for the JPush SDK (a push service, not rebuilt): a plain stand-in; the app is never
 * registered, so the registration id is empty.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return "";
    }
}
