/*
 * Stores the running Application in a static field when the process creates it, so code without a
 * Context can reach it.
 */
package com.telnono.quanmin.app.ui.base;

import android.app.Application;

/**
 * 应用基类，保存全局的 Application 供无 Context 的地方使用
 */
public class BaseApplication extends Application {

    public static BaseApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }
}
