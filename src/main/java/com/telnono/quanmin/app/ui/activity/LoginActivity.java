/*
 * Phone-number login screen that supplies only its title to the shared titled screen.
 */
package com.telnono.quanmin.app.ui.activity;

/**
 * 手机号登录
 */
public class LoginActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "手机号登录";
    }
}
