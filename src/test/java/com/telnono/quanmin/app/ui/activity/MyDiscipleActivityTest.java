/*
 * Tests the disciples screen against a three-level invitation chain built in setUp: the master
 * invites the disciple, the disciple invites the grand-disciple, and reading rewards pay tribute
 * upward. Each test signs in as one of these users, opens the screen, switches tabs by clicking
 * children of the tab row, and reads counts, tribute amounts and the master card from the fragment
 * pages, polling until server data arrives. The awaken test backdates the disciple's active time.
 */
package com.telnono.quanmin.app.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.task.TributeRulesActivity;
import com.telnono.quanmin.app.ui.fragment.disciple.*;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.server.AppServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MyDiscipleActivityTest {

    /**
     * Shared by setUp and the tests; screen is set only by open().
     */
    private AppServer server;
    private String master;
    private String disciple;
    private MyDiscipleActivity screen;

    /** Signs in and enters the inviter's code as the app does after login. */
    private String joinUnder(String openId, String inviter) throws Exception {
        // The inviter's uid with a "Q" prefix is set as the key code and submitted through the
        // same call the app makes; the wait ends once the server stores the inviter.
        String uid = ServerHelper.login(openId);
        SetData.setKeyCode("Q" + inviter);
        FunctionManage.setInvitationCode(Robolectric.buildActivity(Activity.class).setup().get());
        ServerHelper.waitUntil(() -> inviter.equals(server.state().users.get(uid).getString("inviter")));
        return uid;
    }

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.fresh();
        SetData.setShareType("1");
        master = ServerHelper.login("master");
        disciple = joinUnder("disciple", master);
        joinUnder("grand-disciple", disciple);
        // Cleared once the chain is built, so no key code is left over for the sign-ins that
        // follow.
        SetData.setKeyCode("");
        ServerHelper.login("disciple");
        // The disciple reads an article: its reward gives the master 1 coin of tribute, after 10 and 5 from the invitation rewards.
        FunctionManage.addGold(Robolectric.buildActivity(Activity.class).setup().get(), "1001", "1");
        ServerHelper.waitUntil(() -> "16".equals(server.state().users.get(master).getString("coin")));
        // Every test starts signed in as the master.
        ServerHelper.login("master");
    }

    private void open() {
        screen = Robolectric.buildActivity(MyDiscipleActivity.class).setup().get();
    }

    private View page(Class<?> cls) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test, naming the missing fragment class, instead of returning null.
        throw new AssertionError(cls);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void myDisciplesShowTheirTributeByPeriodAndTheRules() throws Exception {
        open();
        View mine = page(MyDiscipleFragment.class);
        ListView list = mine.findViewById(R.id.listview);
        ServerHelper.waitUntil(() -> "我的徒儿（1）".equals(text(mine, R.id.my_disciple_num)) && list.getChildCount() == 1);
        assertEquals(server.state().users.get(disciple).getString("alias"), text(list.getChildAt(0), R.id.a_tv_disciple_name));
        // +11 matches the 10-coin invitation reward plus the 1 coin of tribute from setUp; today's
        // total shows the same 11.
        assertEquals("+11", text(list.getChildAt(0), R.id.a_tv_disciple_tribute));
        assertEquals("11", text(mine, R.id.tv_today_money));
        mine.findViewById(R.id.ll_yesterdayPay).performClick();
        // Yesterday has no tribute, so the same row reads +0.
        ServerHelper.waitUntil(() -> list.getChildCount() == 1 && "+0".equals(text(list.getChildAt(0), R.id.a_tv_disciple_tribute)));

        mine.findViewById(R.id.tv_task_view).performClick();
        Intent rules = shadowOf(screen).getNextStartedActivity();
        assertEquals(TributeRulesActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("进贡规则", rules.getStringExtra("title"));
        TributeRulesActivity page = Robolectric.buildActivity(TributeRulesActivity.class, rules).setup().get();
        // The WebView is the container's first child; the URL it loaded is fetched directly to
        // read the page text.
        String url = shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.s_web_view)).getChildAt(0)).getLastLoadedUrl();
        // The "\\A" delimiter makes next() return the whole stream as one token.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("徒弟每赚10金币，你得1金币进贡"));
    }

    @Test
    public void grandDisciplesShowTheTributeTheyPayTheGrandMaster() throws Exception {
        // Each article the grand-disciple reads pays the master 1 coin of second-level tribute.
        ServerHelper.login("grand-disciple");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FunctionManage.addGold(host, "1001", "1");
        FunctionManage.addGold(host, "1002", "1");
        // 16 from setUp plus 1 for each of the two reads gives 18.
        ServerHelper.waitUntil(() -> "18".equals(server.state().users.get(master).getString("coin")));
        ServerHelper.login("master");
        open();
        ((ViewGroup) screen.findViewById(R.id.s_tab_row)).getChildAt(2).performClick();
        View sons = page(MyDiscipleSonFragment.class);
        ListView list = sons.findViewById(R.id.listview);
        ServerHelper.waitUntil(() -> "我的徒孙（1）".equals(text(sons, R.id.disciple_son_number)) && list.getChildCount() == 1);
        // 7 matches the 5-coin second-level invitation reward plus the two 1-coin tributes.
        assertEquals("7", text(sons, R.id.tv_today_money));
        assertEquals("+7", text(list.getChildAt(0), R.id.a_tv_disciple_tribute));
    }

    @Test
    public void theMasterCardShowsTheInviterAndIsHiddenWithoutOne() throws Exception {
        ServerHelper.login("disciple");
        open();
        View mine = page(MyDiscipleFragment.class);
        ServerHelper.waitUntil(() -> mine.findViewById(R.id.ll_my_master).getVisibility() == View.VISIBLE);
        assertEquals(server.state().users.get(master).getString("alias"), text(mine, R.id.tv_user_title));
        // The card shows the master's current coin total with a plus sign.
        assertEquals("+" + server.state().users.get(master).getString("coin"), text(mine, R.id.tv_allMoney));

        ServerHelper.login("master");
        open();
        View own = page(MyDiscipleFragment.class);
        ServerHelper.waitUntil(() -> "我的徒儿（1）".equals(text(own, R.id.my_disciple_num)));
        // The master has no inviter, so the card is hidden.
        assertEquals(View.GONE, own.findViewById(R.id.ll_my_master).getVisibility());
    }

    @Test
    public void aDormantDiscipleIsAwakenedByWeChatButNotBySmsWithoutAPhone() {
        // Four days without opening the app: the app has no way to make time pass.
        server.state().users.get(disciple).put("activeTime", System.currentTimeMillis() / 1000 - 4 * 86400);
        open();
        ((ViewGroup) screen.findViewById(R.id.s_tab_row)).getChildAt(1).performClick();
        View dormant = page(AwakenDiscipleFragment.class);
        ServerHelper.waitUntil(() -> "待唤醒徒儿（1）".equals(text(dormant, R.id.tv_awaken_number)));

        // The wake button is checked on the my-disciples page, whose view is still reachable after
        // the tab switch.
        ListView list = page(MyDiscipleFragment.class).findViewById(R.id.listview);
        ServerHelper.waitUntil(() -> list.getChildCount() == 1);
        View awake = list.getChildAt(0).findViewById(R.id.a_tv_disciple_awake);
        assertEquals(View.VISIBLE, awake.getVisibility());
        awake.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.dx_share).performClick();
        // The disciple has no bound phone, so SMS waking is refused with a toast and the dialog
        // stays open.
        assertEquals("TA还未绑定手机号呦！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.wx_share).performClick();
        // Waking through WeChat drops the dormant count to 0, sends the disciple a notice and
        // leaves the master with the coin total asserted below.
        ServerHelper.waitUntil(() -> "待唤醒徒儿（0）".equals(text(dormant, R.id.tv_awaken_number)));
        assertTrue(server.state().notices.stream().anyMatch(n -> disciple.equals(n.getString("uid")) && "师父唤醒你".equals(n.getString("title"))));
        assertEquals("66", server.state().users.get(master).getString("coin"));
    }
}
