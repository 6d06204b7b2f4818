/*
 * Finishes every activity that ActivityManagers has recorded at the time of the call, working over
 * a copy of that list so it can change meanwhile.
 */
package com.telnono.quanmin.app.ui.base;

import android.app.Activity;
import android.content.Context;

/**
 * 退出应用：关闭所有打开的 Activity
 */
public class BaseActivityManager {

    private static final BaseActivityManager instance = new BaseActivityManager();

    public static BaseActivityManager getInstance() {
        return instance;
    }

    public void AppExit(Context context) {
        for (Activity activity : ActivityManagers.getInstance().all()) {
            activity.finish();
        }
    }
}
