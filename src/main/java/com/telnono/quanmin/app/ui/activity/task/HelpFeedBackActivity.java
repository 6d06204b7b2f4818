/*
 * Help and feedback screen that only sets its title on the shared title-only layout.
 */
package com.telnono.quanmin.app.ui.activity.task;

import com.telnono.quanmin.app.ui.activity.TitleScreenActivity;

/**
 * 帮助与反馈
 */
public class HelpFeedBackActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "帮助与反馈";
    }
}
