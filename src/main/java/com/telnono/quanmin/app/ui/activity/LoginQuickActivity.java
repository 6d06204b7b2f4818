/*
 * Quick-login screen that posts exitDialog on RxBus when it closes while no user ID is stored.
 */
package com.telnono.quanmin.app.ui.activity;

import android.text.TextUtils;

import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.utils.SetData;

/**
 * 快捷登录；没登录就离开（不是从红包提示进来的）时，"我的"页回到前台会弹出退出提示
 */
public class LoginQuickActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "登录";
    }

    @Override
    public void finish() {
        // A null or empty user ID counts as not logged in. The post is skipped only when the
        // isExitDialog extra equals yesDialog.
        if (TextUtils.isEmpty(SetData.getUserID()) && !"yesDialog".equals(getIntent().getStringExtra("isExitDialog"))) {
            RxBus.getDefault().post("exitDialog");
        }
        super.finish();
    }
}
