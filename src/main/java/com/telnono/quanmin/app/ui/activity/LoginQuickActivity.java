package com.telnono.quanmin.app.ui.activity;

/**
 * 快捷登录
 */
public class LoginQuickActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "登录";
    }
}
