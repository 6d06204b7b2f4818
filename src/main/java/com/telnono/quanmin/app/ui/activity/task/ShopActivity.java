/*
 * Coin shop screen that only sets its title on the shared title-only layout.
 */
package com.telnono.quanmin.app.ui.activity.task;

import com.telnono.quanmin.app.ui.activity.TitleScreenActivity;

/**
 * 金币商城
 */
public class ShopActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "金币商城";
    }
}
