/*
 * Checks that an invitation code stored before a WeChat login decides which screen opens next and
 * whether the new user is tied to an inviter on the test server. setUp starts a fresh server, logs
 * in an inviter only to learn its id, then clears the stored id and token. logInWithCode stores
 * the code, drives the home screen's "me" tab and its WeChat button, and returns the first launch
 * that names a screen. Each test then reads the new user from the server state by the id the login
 * stored.
 */
package com.telnono.quanmin.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.activity.LoginSuccessfulActivity;
import com.telnono.quanmin.app.ui.activity.TaskActivity;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.server.AppServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** A stored invitation code is entered after a WeChat login on the "me" tab (FunctionManage.setInvitationCode). */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeTest {

    private AppServer server;
    private String inviter;

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.fresh();
        inviter = ServerHelper.login("inviter");
        // Clearing the id and token makes the WeChat login below start as a guest, not as the
        // inviter.
        SetData.setUserID("");
        SetData.setToken("");
    }

    /** Logs in with WeChat on the "me" tab and returns the first screen that opens after it. */
    private Intent logInWithCode(String code) {
        SetData.setKeyCode(code);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.seal_resident).performClick();
        // The WeChat button only exists once the tab's content is shown, so the test waits for it
        // before clicking.
        ServerHelper.waitUntil(() -> home.findViewById(R.id.iv_wx_login) != null);
        home.findViewById(R.id.iv_wx_login).performClick();
        Intent[] next = new Intent[1];
        // The permission request the home screen makes on open is not a screen of the app.
        ServerHelper.waitUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    @Test
    public void aGoodCodeTiesTheUserToTheInviterAndOpensTheHallWithTheGift() {
        // A good code is "Q" followed by the inviter's user id.
        Intent hall = logInWithCode("Q" + inviter);
        assertEquals(TaskActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals("isInvitation", hall.getStringExtra("isInvitation"));
        JSONObject user = server.state().users.get(SetData.getUserID());
        assertEquals(inviter, user.getString("inviter"));
        // The coin value is the gift granted when the code is accepted.
        assertEquals("100", user.getString("coin"));
    }

    @Test
    public void aBadCodeOpensTheLoginSuccessScreenAndTiesNobody() {
        Intent next = logInWithCode("Q1");
        assertEquals(LoginSuccessfulActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, server.state().users.get(SetData.getUserID()).getString("inviter"));
    }
}
