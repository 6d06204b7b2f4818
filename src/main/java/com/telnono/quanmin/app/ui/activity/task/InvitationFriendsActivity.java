/*
 * Invite-friends screen that only sets its title on the shared title-only layout.
 */
package com.telnono.quanmin.app.ui.activity.task;

import com.telnono.quanmin.app.ui.activity.TitleScreenActivity;

/**
 * 邀请好友
 */
public class InvitationFriendsActivity extends TitleScreenActivity {

    @Override
    protected String screenTitle() {
        return "邀请好友";
    }
}
