/*
 * Exercises the chat screen with account 2001: sending a message and finding it again on reopen,
 * paging older messages with a retry after a failed pull, and refusing blank input. open starts
 * the screen through its own starter from a bare host and waits for the list adapter, so row
 * counts can be read at once. The server's chat list starts with two entries this screen does not
 * show, which is why counts are compared against 2 while the screen opens empty.
 */
package com.telnono.quanmin.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.server.bean.ChatBean;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.fresh();
        ServerHelper.login("chat-user");
    }

    private ChatActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChatActivity.startChatActivity(host, "2001", "科技前沿");
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        // rows reads through the adapter, so open waits until one has been set.
        ServerHelper.waitUntil(() -> ((ListView) activity.findViewById(R.id.lv_chat)).getAdapter() != null);
        return activity;
    }

    private static int rows(ChatActivity activity) {
        return ((ListView) activity.findViewById(R.id.lv_chat)).getAdapter().getCount();
    }

    @Test
    public void aSentMessageShowsAndIsThereOnReopen() {
        ChatActivity activity = open();
        assertEquals("科技前沿", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, rows(activity));

        ((EditText) activity.findViewById(R.id.et_chat_content)).setText("你好，想投稿");
        activity.findViewById(R.id.tv_chat_send).performClick();
        ServerHelper.waitUntil(() -> rows(activity) == 1);
        ChatBean.DataBean sent = (ChatBean.DataBean) ((ListView) activity.findViewById(R.id.lv_chat)).getAdapter().getItem(0);
        assertEquals("你好，想投稿", sent.getContent());
        // The server list began with two entries, so one sent message brings it to three.
        assertEquals(1, server.state().chats.size() - 2);

        // A second screen loads the history anew, so its one row proves the message was stored,
        // not only shown.
        assertEquals(1, rows(open()));
    }

    /** Fifteen messages: a failed pull asks for the same older page again. */
    @Test
    public void aFailedPullIsRetriedForTheSamePage() {
        String me = SetData.getUserID();
        for (int i = 0; i < 15; i++) {
            // The time is "1765000" plus 200 + i, giving 1765000200 to 1765000214, one ascending
            // value per message.
            server.state().chats.add(JSONObject.parseObject("{uid:'" + me + "',toUid:'2001',content:'m" + i + "',time:'1765000" + (200 + i) + "'}"));
        }
        ChatActivity activity = open();
        // The first page shows ten of the fifteen, leaving five older ones for a pull.
        assertEquals(10, rows(activity));
        // The refresh listener is read from the layout's private field so a pull can be fired
        // without a gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(activity.findViewById(R.id.swipe_refresh_layout), "mListener");
        server.state().down = true;
        // The pull made while the server is down fails; the next one must ask for the same older
        // page and bring the count to 15.
        pull.onRefresh();
        ServerHelper.settle();
        server.state().down = false;
        pull.onRefresh();
        ServerHelper.waitUntil(() -> rows(activity) == 15);
    }

    @Test
    public void anEmptyMessageIsRefused() {
        ChatActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_chat_content)).setText("   ");
        activity.findViewById(R.id.tv_chat_send).performClick();
        assertEquals("请输入聊天内容", ShadowToast.getTextOfLatestToast());
        // The server list staying at its two starting entries shows nothing was sent for
        // whitespace.
        assertTrue(server.state().chats.size() == 2);
    }
}
