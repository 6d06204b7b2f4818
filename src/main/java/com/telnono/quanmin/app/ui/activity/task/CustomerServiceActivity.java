/*
 * Customer service screen that only sets its title on the shared title-only layout.
 */
package com.telnono.quanmin.app.ui.activity.task;

import com.telnono.quanmin.app.ui.activity.TitleScreenActivity;

/**
 * 客服
 */
public class CustomerServiceActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "客服";
    }
}
