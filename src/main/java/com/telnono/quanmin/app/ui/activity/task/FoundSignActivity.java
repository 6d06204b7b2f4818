/*
 * Sign-in screen that only sets its title on the shared title-only layout.
 */
package com.telnono.quanmin.app.ui.activity.task;

import com.telnono.quanmin.app.ui.activity.TitleScreenActivity;

/**
 * 签到
 */
public class FoundSignActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "签到";
    }
}
