/*
 * Login-success screen that supplies only its title to the shared titled screen.
 */
package com.telnono.quanmin.app.ui.activity;

/**
 * 登录成功
 */
public class LoginSuccessfulActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "登录成功";
    }
}
