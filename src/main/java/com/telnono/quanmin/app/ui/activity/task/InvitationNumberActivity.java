/*
 * Invitation code screen that only sets its title on the shared title-only layout.
 */
package com.telnono.quanmin.app.ui.activity.task;

import com.telnono.quanmin.app.ui.activity.TitleScreenActivity;

/**
 * 邀请码
 */
public class InvitationNumberActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "邀请码";
    }
}
