/*
 * Counts started activities through lifecycle callbacks. When the count rises from zero after some
 * activity has already started once, it posts the BackTaskRefreshArticle string on RxBus, so
 * listeners can refresh when the app returns to the foreground.
 */
package com.telnono.quanmin.app.ui.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telnono.quanmin.app.others.rxbus.RxBus;

/**
 * 清单中声明的应用类：应用从后台回到前台时通知当前频道刷新
 */
public class MyApplication extends BaseApplication {

    /** 已启动（可见）的页面数，以及是否已有页面启动过 */
    private int started;
    private boolean wasStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment compares the old count, so only a rise from 0 to 1 counts as a
                // return to the foreground. wasStarted excludes the very first launch. Example:
                // stopping the only activity takes the count from 1 to 0, and starting it again
                // takes it from 0 to 1 and posts the event.
                if (started++ == 0 && wasStarted) {
                    RxBus.getDefault().post("BackTaskRefreshArticle");
                }
                wasStarted = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
