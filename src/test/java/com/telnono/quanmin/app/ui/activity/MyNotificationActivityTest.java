/*
 * Checks the notification screen against the in-process test server. Two unread notices, of types
 * 1 and 3, are seeded for a logged-in user and the activity is built. The test then checks that
 * both notices are listed and that the server's copies left status 0. It also checks that each
 * row's link starts a screen chosen by the notice's type.
 */
package com.telnono.quanmin.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationActivityTest {

    @Test
    public void noticesAreListedMarkedReadAndTheirLinksOpenByType() throws Exception {
        AppServer server = ServerHelper.fresh();
        String uid = ServerHelper.login("notice-user");
        // Types 1 and 3 map, in this order, to the entries of the opens array below.
        for (int type : new int[]{1, 3}) {
            // Each notice starts at status 0 and carries the link label that each row is later
            // expected to show.
            server.state().notices.add(JSONObject.parseObject("{\"uid\":\"" + uid + "\",\"status\":0,\"time\":1765000000,"
                    + "\"title\":\"通知" + type + "\",\"content\":\"内容\",\"urlDes\":\"查看详情\",\"type\":" + type + "}"));
        }
        MyNotificationActivity activity = Robolectric.buildActivity(MyNotificationActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.s_list_view);
        // The adapter is awaited because the list is only filled once the notices have been
        // fetched.
        ServerHelper.waitUntil(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        // The smallest status across all stored notices is 1, so opening the screen moved every
        // notice off 0; a single untouched notice would bring the minimum back to 0.
        assertEquals(1, server.state().notices.stream().mapToInt(n -> n.getIntValue("status")).min().getAsInt());

        Class<?>[] opens = {MyDiscipleActivity.class, MyIncomeActivity.class};
        for (int i = 0; i < 2; i++) {
            // Each row is inflated fresh with a null convertView, so no view is reused between the
            // two checks.
            View row = rows.getView(i, null, list);
            assertEquals(View.VISIBLE, row.findViewById(R.id.iv_red_letter).getVisibility());
            assertEquals("查看详情", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
            row.findViewById(R.id.rl_go).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(opens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
