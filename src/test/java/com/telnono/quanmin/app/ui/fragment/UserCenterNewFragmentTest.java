/*
 * Tests the "me" tab of the home screen against a fresh server. The cases are: a header built from
 * the logged-in profile and an unread notice; a WeChat login that creates the user, applies an
 * invitation code and uploads local collects; logging out from settings; the screen each row opens
 * for a guest and for a user; and the bottom picture and exit prompt that show at most once a day.
 * Unlike the news tests, these tests build HomeActivity directly and keep its controller in home.
 */
package com.telnono.quanmin.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.db.Collect;
import com.telnono.quanmin.app.db.CollectDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.activity.*;
import com.telnono.quanmin.app.ui.activity.task.*;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserCenterNewFragmentTest {

    private AppServer server;
    /**
     * Set by openMe. Its controller is also used to pause and resume the screen.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        server = ServerHelper.fresh();
    }

    /** Opens the home screen and taps the "me" tab. */
    private HomeActivity openMe() {
        // Taps the me tab button, then waits until the tab's login row view exists, which shows
        // the tab has been inflated.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.seal_resident).performClick();
        ServerHelper.waitUntil(() -> home.get().findViewById(R.id.tv_login_info) != null);
        return home.get();
    }

    private String text(int id) {
        return ((TextView) home.get().findViewById(id)).getText().toString();
    }

    /** Clicks the view and answers the name of the screen it started. */
    private String opened(int id) {
        home.get().findViewById(id).performClick();
        return shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName();
    }

    private static CollectDao collects() {
        return DBManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getCollectDao();
    }

    @Test
    public void theHeaderShowsTheProfileRowTipsAndTheMessageDot() throws Exception {
        String uid = ServerHelper.login("me-user");
        // An unread notice (status 0) for this user makes the tip read as one unread item.
        server.state().notices.add(JSONObject.parseObject("{\"uid\":\"" + uid + "\",\"status\":0,\"type\":1,\"title\":\"收入到账\"}"));
        openMe();
        ServerHelper.waitUntil(() -> !text(R.id.tv_user_name).isEmpty() && !text(R.id.tv_invition_tip).isEmpty());
        assertEquals(server.state().users.get(uid).getString("alias"), text(R.id.tv_user_name));
        assertEquals("0", text(R.id.tv_user_gold));
        // The invitation tip is the user id prefixed with Q.
        assertEquals("Q" + uid, text(R.id.tv_invition_tip));
        assertEquals("1条未读", text(R.id.tv_message_tip));
        assertEquals(View.GONE, home.get().findViewById(R.id.ll_my_login).getVisibility());
        ServerHelper.waitUntil(() -> home.get().findViewById(R.id.iv_message_remind).getVisibility() == View.VISIBLE);
    }

    @Test
    public void weChatLoginMakesTheUserTakesTheInvitationAndSyncsCollects() throws Exception {
        // master logs in only to get a user id for the invitation code. The id and token are then
        // cleared so that the app starts as a guest holding the code.
        String master = ServerHelper.login("master");
        SetData.setUserID("");
        SetData.setToken("");
        SetData.setKeyCode("Q" + master);
        TitleBean bean = JSON.parseObject(server.state().article("1001").toJSONString(), TitleBean.class);
        openMe();
        // A collect saved while logged out (empty user id). After login it must reach the server
        // under the new user.
        collects().insertOrReplace(new Collect("1001", "", "1765000000", bean));
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.ll_my_login).getVisibility());

        home.get().findViewById(R.id.iv_wx_login).performClick();
        ServerHelper.waitUntil(() -> !SetData.getUserID().isEmpty() && !text(R.id.tv_user_name).isEmpty());
        String uid = SetData.getUserID();
        JSONObject user = server.state().users.get(uid);
        // The local server records the WeChat login with this fixed openId.
        assertEquals("local-weixin", user.getString("openId"));
        assertEquals(user.getString("alias"), text(R.id.tv_user_name));
        // The saved login reports the active time and the install's push id.
        ServerHelper.waitUntil(() -> user.getString("activeTime") != null && server.state().pushIds.containsKey(uid));
        // The push id saved on the device must be the one the server stores for the new user.
        assertEquals(SetData.getRegistrationId(), server.state().pushIds.get(uid));
        assertFalse(SetData.getRegistrationId().isEmpty());
        // The invitation code names master as the inviter, and the guest's collect 1001 is
        // uploaded.
        ServerHelper.waitUntil(() -> master.equals(user.getString("inviter")) && server.state().collects.containsKey(uid));
        assertEquals("1001", server.state().collects.get(uid).get(0).getString("articleId"));
        // The task hall opens with the gift flag (other screens may have been started before it).
        ServerHelper.waitUntil(() -> {
            // Each call removes one started intent. The wait therefore reads through earlier
            // screens until it reaches the task hall.
            Intent next = shadowOf(home.get()).getNextStartedActivity();
            return next != null && TaskActivity.class.getName().equals(next.getComponent().getClassName())
                    && "isInvitation".equals(next.getStringExtra("isInvitation"));
        });
    }

    @Test
    public void loggingOutInTheSettingsClearsTheUserAndTheLocalTablesAndShowsTheNewUserBanner() throws Exception {
        // The saved collect belongs to this user, so it shows whether logout empties the table.
        ServerHelper.login("leaving-user");
        openMe();
        // The me tab's bottom picture is closed: while it shows, the banner stays hidden.
        home.get().findViewById(R.id.iv_user_close).performClick();
        collects().insertOrReplace(new Collect("1001", SetData.getUserID(), "1765000000", new TitleBean()));
        home.get().findViewById(R.id.ll_setting).performClick();
        // The settings screen is built from the intent that the settings row started, and its
        // content row logs out.
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.s_tv_content).performClick();

        assertEquals("", SetData.getUserID());
        assertEquals(0, collects().count());
        // After logout the tab shows the login row and the new-user banner. The banner hides again
        // once its login button opens quick login.
        ServerHelper.waitUntil(() -> home.get().findViewById(R.id.ll_my_login).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.home_new_dialog).getVisibility());
        assertEquals(LoginQuickActivity.class.getName(), opened(R.id.iv_home_go_login));
        assertEquals(View.GONE, home.get().findViewById(R.id.home_new_dialog).getVisibility());
    }

    @Test
    public void everyRowOpensItsScreenAndGuestsAreSentToLogin() throws Exception {
        openMe();
        // Each of these rows sends a guest to quick login.
        for (int id : new int[]{R.id.my_detail_income, R.id.my_prentice, R.id.my_invite_friends, R.id.my_task_system, R.id.tv_login_info}) {
            assertEquals(LoginQuickActivity.class.getName(), opened(id));
        }
        ServerHelper.login("row-user");
        // The edLogin event tells the open tab to reload the logged-in user without reopening it.
        RxBus.getDefault().post("edLogin");
        ServerHelper.waitUntil(() -> !text(R.id.tv_user_name).isEmpty());
        // rows[i] must open screens[i]. The arrays are parallel, so their orders must match, and
        // the income row and the gold row both open MyIncomeActivity.
        int[] rows = {R.id.ll_setting, R.id.iv_user_icon, R.id.ll_user_gold, R.id.my_invitation_code, R.id.my_notification,
                R.id.my_detail_income, R.id.my_prentice, R.id.my_invite_friends, R.id.my_task_system, R.id.my_binding_phone,
                R.id.my_detail_collect, R.id.my_read_history, R.id.my_detail_attention, R.id.my_feed_back, R.id.tv_user_hint, R.id.iv_phone_login};
        Class<?>[] screens = {SetActivity.class, PersonalInformationActivity.class, MyIncomeActivity.class, InvitationNumberActivity.class,
                MyNotificationActivity.class, MyIncomeActivity.class, MyDiscipleActivity.class, InvitationFriendsActivity.class, TaskActivity.class,
                BindingPhoneNewActivity.class, MyCollectActivity.class, ReadHistoryActivity.class, MyDetailAttentionActivity.class,
                HelpFeedBackActivity.class, FoundSignActivity.class, LoginActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i].getName(), opened(rows[i]));
        }
    }

    /**
     * As a guest, taps the task row, builds the quick-login screen from the started intent and
     * finishes it without logging in. Pausing and resuming home then plays the return to the tab.
     */
    private void leaveLoginWithoutLoggingIn() {
        home.get().findViewById(R.id.my_task_system).performClick();
        Robolectric.buildActivity(LoginQuickActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get().finish();
        home.pause().resume();
        ServerHelper.waitUntil(() -> true);
    }

    @Test
    public void theBottomPictureAndTheExitPromptAtMostOnceADay() {
        openMe();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.ll_user_pic).getVisibility());
        home.get().findViewById(R.id.iv_user_pic).performClick();
        // Tapping the bottom picture starts a screen with the isExitDialog flag.
        assertEquals("yesDialog", shadowOf(home.get()).getNextStartedActivity().getStringExtra("isExitDialog"));

        leaveLoginWithoutLoggingIn();
        // The first return from login shows the ExitShowDialog prompt, read from the framework
        // fragment manager because it is an android.app DialogFragment.
        DialogFragment prompt = (DialogFragment) home.get().getFragmentManager().findFragmentByTag("ExitShowDialog");
        prompt.getView().findViewById(R.id.exit_go_bg).performClick();
        assertEquals("yesDialog", shadowOf(home.get()).getNextStartedActivity().getStringExtra("isExitDialog"));
        leaveLoginWithoutLoggingIn();
        // A second return on the same day shows no prompt.
        assertNull(home.get().getFragmentManager().findFragmentByTag("ExitShowDialog"));

        // Closing the bottom picture hides it.
        home.get().findViewById(R.id.iv_user_close).performClick();
        assertEquals(View.GONE, home.get().findViewById(R.id.ll_user_pic).getVisibility());
    }
}
