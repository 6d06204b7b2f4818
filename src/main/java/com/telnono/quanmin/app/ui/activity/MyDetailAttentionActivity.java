/*
 * Followed-accounts screen that supplies only its title to the shared titled screen.
 */
package com.telnono.quanmin.app.ui.activity;

/**
 * 我的关注
 */
public class MyDetailAttentionActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "我的关注";
    }
}
