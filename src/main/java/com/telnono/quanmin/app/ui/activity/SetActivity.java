package com.telnono.quanmin.app.ui.activity;

/**
 * 设置
 */
public class SetActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "设置";
    }
}
