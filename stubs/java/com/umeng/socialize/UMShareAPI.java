/*
 * Stand-in for the Umeng share SDK's UMShareAPI (a share and sign-in service, not rebuilt): a
 * plain stand-in. Sign-in hands the listener a stand-in identity for the platform, the same each
 * time: openid "local-" + platform name in lower case (e.g. "local-weixin", "local-qq"),
 * accessToken openid + "-access", refreshToken openid + "-refresh".
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    /** The action code passed to onComplete (the app does not read it). */
    private static final int ACTION_GET_INFO = 2;

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Reports onStart, then onComplete with the stand-in identity, on the main thread. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                String openId = "local-" + platform.name().toLowerCase(Locale.US);
                Map<String, String> data = new HashMap<>();
                data.put("openid", openId);
                data.put("accessToken", openId + "-access");
                data.put("refreshToken", openId + "-refresh");
                listener.onComplete(platform, ACTION_GET_INFO, data);
            }
        });
    }

    /** Every platform counts as installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
