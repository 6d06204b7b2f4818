/*
 * Share guide screen that only sets its title on the shared title-only layout.
 */
package com.telnono.quanmin.app.ui.activity.task;

import com.telnono.quanmin.app.ui.activity.TitleScreenActivity;

/**
 * 分享攻略
 */
public class ShareStrategyActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "分享攻略";
    }
}
