/*
 * Treasure box screen that only sets its title on the shared title-only layout.
 */
package com.telnono.quanmin.app.ui.activity.task;

import com.telnono.quanmin.app.ui.activity.TitleScreenActivity;

/**
 * 开宝箱
 */
public class OpenTreasureBoxActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "开宝箱";
    }
}
