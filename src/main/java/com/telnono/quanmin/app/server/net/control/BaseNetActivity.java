/*
 * Base screen that closes with a swipe-back gesture and exposes itself to subclasses as mContext.
 */
package com.telnono.quanmin.app.server.net.control;

import android.content.Context;
import android.os.Bundle;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 网络页面基类：侧滑返回，mContext 在 onCreate 中设为自身
 */
public class BaseNetActivity extends SwipeBackActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any overridden method the superclass calls during
        // creation already finds mContext set.
        mContext = this;
        super.onCreate(savedInstanceState);
    }
}
