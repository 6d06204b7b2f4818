/*
 * Lazily created singleton that reads ANDROID_ID from secure settings on first request and caches
 * it in appId.
 */
package com.telnono.quanmin.app.server;

import android.provider.Settings;

import com.telnono.quanmin.app.ui.base.BaseApplication;

/**
 * 应用/设备标识
 */
public class SystemConfig {

    private static SystemConfig instance;
    public String appId;

    public static synchronized SystemConfig getInstance() {
        if (instance == null) {
            instance = new SystemConfig();
        }
        return instance;
    }

    public String getAppID() {
        // A null result is not kept, so the lookup repeats on the next call.
        if (appId == null) {
            appId = Settings.Secure.getString(BaseApplication.mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return appId;
    }
}
