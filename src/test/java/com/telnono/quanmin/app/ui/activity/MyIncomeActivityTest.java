/*
 * Tests the income screen's cash and coin record lists and its top-up page. Records are either
 * seeded into server state or earned by posting task requests the way the app does, and lists are
 * read from the ViewPager's pages. Each list's first page holds 10 rows, and nextPageAfterAFailure
 * makes one next-page request fail so the tests can check that scrolling asks again. The top-up
 * test checks the wallet view and that an empty balance blocks payment.
 */
package com.telnono.quanmin.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.adapter.PointRecyclerAdapter;
import com.telnono.quanmin.app.ui.activity.task.CustomerServiceActivity;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyIncomeActivityTest {

    private AppServer server;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.fresh();
        uid = ServerHelper.login("income-user");
    }

    /** Posts to the task service as the app does and waits for the answer. */
    private void task(String action, String... more) {
        // A one-element array so the listener lambda can set the flag that the wait polls.
        boolean[] done = {false};
        // more must hold at least two values, used as a single extra key and value; passing fewer
        // throws ArrayIndexOutOfBoundsException.
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + action, "uid", uid, "token", SetData.getToken(), more[0], more[1]);
        // The listener only marks completion; the answer itself is not checked.
        sc.serverListener = sr -> done[0] = true;
        sc.startVolley();
        ServerHelper.waitUntil(() -> done[0]);
    }

    private static RecyclerView list(MyIncomeActivity activity, int page) {
        // Reads the page straight from the pager's children, so that page must already be
        // attached.
        return activity.mViewPager.getChildAt(page).findViewById(R.id.income_list_view);
    }

    private static View empty(MyIncomeActivity activity, int page) {
        return activity.mViewPager.getChildAt(page).findViewById(R.id.tv_view);
    }

    /** The first try at the next page fails; scrolled up and back down, the list asks again. */
    private void nextPageAfterAFailure(RecyclerView list) {
        // The server is marked down so the request triggered by scrolling to row 9 fails, then
        // brought back before any retry.
        server.state().down = true;
        list.scrollToPosition(9);
        ServerHelper.settle();
        server.state().down = false;
        // Scrolling far up and then back down to row 9 is what makes the list ask for the next
        // page again.
        list.scrollBy(0, -10000);
        // Waits on a condition that is already true, giving waitUntil one pass between the two
        // scrolls.
        ServerHelper.waitUntil(() -> true);
        list.scrollToPosition(9);
    }

    @Test
    public void aFailedNextPageOfCashRecordsIsAskedForAgain() {
        // Eleven cash records: the first page shows 10, so the eleventh appears only through the
        // retried next page.
        for (int i = 0; i < 11; i++) {
            server.state().records.add(JSONObject.parseObject("{\"uid\":\"" + uid + "\",\"kind\":\"cash\",\"title\":\"提现\",\"amount\":\"1\",\"time\":\"1765900000\"}"));
        }
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        ServerHelper.waitUntil(() -> list(income, 0).getAdapter() != null && list(income, 0).getAdapter().getItemCount() == 10);
        RecyclerView cash = list(income, 0);
        nextPageAfterAFailure(cash);
        ServerHelper.waitUntil(() -> {
            // Each poll advances the main looper 20 ms, so delayed work for the retried load gets
            // to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return cash.getAdapter().getItemCount() == 11;
        });
    }

    @Test
    public void cashAndCoinRecordsShowPagedWithTheEmptyLabel() {
        MyIncomeActivity first = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        // Before any task is done the cash list is empty and its empty label is visible.
        ServerHelper.waitUntil(() -> empty(first, 0).getVisibility() == View.VISIBLE);

        task("Tasklist/newcomers/", "", "");
        for (int id = 1001; id <= 1011; id++) {
            task("Read/Read", "wzId", String.valueOf(id));
        }
        task("Share/searchShort", "wzId", "1001");
        task("Share/shareTask", "plat", "wechat");

        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        ServerHelper.waitUntil(() -> list(income, 0).getAdapter() != null);
        // Of everything the tasks earn, one row lands on the cash page; the coin rows are on page
        // 1.
        assertEquals(1, list(income, 0).getAdapter().getItemCount());
        assertEquals(View.GONE, empty(income, 0).getVisibility());

        income.mViewPager.setCurrentItem(1);
        RecyclerView coins = list(income, 1);
        ServerHelper.waitUntil(() -> coins.getAdapter() != null);
        assertEquals(10, coins.getAdapter().getItemCount());
        nextPageAfterAFailure(coins);
        ServerHelper.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // 10 rows on the first page plus the rest from the retried next page make 12; the
            // share reward comes first in the data.
            return coins.getAdapter().getItemCount() == 12;
        });
        assertEquals("分享奖励", ((PointRecyclerAdapter) coins.getAdapter()).getData().get(0).getTitle());
    }

    @Test
    public void topUpShowsTheWalletButNoPaymentGoesThrough() {
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        income.findViewById(R.id.tv_right).performClick();
        ChangeMoneyActivity topUp = Robolectric.buildActivity(ChangeMoneyActivity.class,
                shadowOf(income).getNextStartedActivity()).setup().get();
        ServerHelper.waitUntil(() -> ((ListView) topUp.findViewById(R.id.listview)).getAdapter() != null);
        // A new user's balance is 0.00, so the top-up button below is refused with a toast and the
        // server's cash stays unchanged.
        assertEquals("余额：0.00", ((TextView) topUp.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals(4, ((GridView) topUp.findViewById(R.id.gv_withdrawal)).getAdapter().getCount());
        assertEquals(3, ((ListView) topUp.findViewById(R.id.listview)).getAdapter().getCount());

        topUp.findViewById(R.id.bt_go_money).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", server.state().users.get(uid).getString("cash"));

        TextView service = topUp.findViewById(R.id.tv_service);
        ((Spanned) service.getText()).getSpans(0, service.length(), ClickableSpan.class)[0].onClick(service);
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(topUp).getNextStartedActivity().getComponent().getClassName());
    }
}
