/*
 * Passes calls from page script to native code: shareData, exposed to JavaScript, posts the call
 * to the main thread and there hands content and type to the listener set through setSignShare.
 */
package com.telnono.quanmin.app.server;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * H5 页面调用的 JS 对象（注册名 "AndroidWebView"）
 */
public class JsInterface {

    /**
     * Static, so one listener serves every instance; it is read only when the posted task runs,
     * and a null listener drops the call.
     */
    private static SignShareOnClient signShare;
    private final Handler handler;

    public JsInterface(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public static void setSignShare(SignShareOnClient listener) {
        signShare = listener;
    }

    /**
     * 页面请求分享：content 为分享内容 JSON，type 如 "sharePass"；在主线程交给监听
     */
    @JavascriptInterface
    public void shareData(final String content, final String type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (signShare != null) {
                    signShare.shareData(content, type);
                }
            }
        });
    }

    public interface SignShareOnClient {
        void shareData(String content, String type);
    }
}
