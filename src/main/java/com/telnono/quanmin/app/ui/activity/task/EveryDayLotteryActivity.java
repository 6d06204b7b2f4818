/*
 * Daily lottery screen that only sets its title on the shared title-only layout.
 */
package com.telnono.quanmin.app.ui.activity.task;

import com.telnono.quanmin.app.ui.activity.TitleScreenActivity;

/**
 * 每日抽奖
 */
public class EveryDayLotteryActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "每日抽奖";
    }
}
