/*
 * Stand-in for the Umeng share SDK's ShareAction (a share service, not rebuilt): a plain stand-in.
 * Nothing is sent; share() reports onStart and then onResult (success) to the callback on the
 * main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public void share() {
        final SHARE_MEDIA media = platform;
        final UMShareListener listener = callback;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
            }
        });
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(media);
            }
        });
    }
}
