/*
 * Reacts to connectivity broadcasts by showing a short toast when no active network is connected.
 * Regaining a connection shows nothing.
 */
package com.telnono.quanmin.app.server.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telnono.quanmin.app.ui.widget.NToast;

/**
 * 网络状态变化接收器：断网时提示
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network, and both
        // count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            NToast.shortToast(context, "网络不可用");
        }
    }
}
