/*
 * Tests the comment list, a single comment with its replies, and the reply screen reached from a
 * notice, all on article 1001 of a fresh test server. seed writes comments or replies straight
 * into the server state, open starts the list through its own starter, count reads the data rows
 * and lays out a frame, and send fills and submits the comment dialog. ArticleDetailActivityTest
 * reuses count and send. Several tests set the server down or hold its lock to check that a screen
 * still works when an answer fails or comes late.
 */
package com.telnono.quanmin.app.ui.activity;

import static com.telnono.quanmin.app.ui.activity.ArticleDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.server.bean.CommentBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.utils.SystemUtils;
import com.telnono.quanmin.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The comment screens: all comments, one comment with its replies, and the replies to my comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    private AppServer server;

    @Before
    public void setUp() {
        server = ServerHelper.fresh();
    }

    /** A comment (or, with a parent, a reply) on article 1001. */
    static void seed(AppServer server, String id, String parent, String uid) {
        // An empty parent marks a top-level comment; each seeded row starts with no likes and the
        // same time.
        server.state().comments.add(JSONObject.parseObject("{commentId:'" + id + "',articleId:'1001',parentId:'" + parent
                + "',uid:'" + uid + "',content:'评论" + id + "',time:'1765000000',likes:[]}"));
    }

    static CommentListActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommentListActivity.starCommentListActivity(host, "1001");
        return Robolectric.buildActivity(CommentListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The rows a list shows (headers and footers left out), then lays out a frame. */
    static int count(ListView lv) {
        // Header and footer views are subtracted so only comment rows count; a list without an
        // adapter counts 0.
        int n = lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
        // The 20 ms idle lets the list lay out, so a later getChildAt sees current children;
        // callers polling count get one frame per poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return n;
    }

    /** Types into the comment box the screen opened and sends it (past the double-tap guard, as a person would). */
    static void send(Activity a, String text) {
        // Resetting the static last-click time clears the double-tap guard, so sends in quick
        // succession within one test are not dropped.
        ReflectionHelpers.setStaticField(SystemUtils.class, "lastClickTime", 0L);
        // The two seconds let the dialog the click opened be attached before it is looked up by
        // its tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DialogFragment box = (DialogFragment) a.getFragmentManager().findFragmentByTag("addComment");
        ((EditText) box.getView().findViewById(R.id.edit_addComment)).setText(text);
        box.getView().findViewById(R.id.comment_add_button).performClick();
    }

    @Test
    public void theListPagesByTwentyLoadsMoreAndRefreshes() {
        // Twenty-five comments make one full page of 20 and a second page of 5.
        for (int i = 1; i <= 25; i++) {
            seed(server, "c" + i, "", "2002");
        }
        ListView lv = open().findViewById(R.id.load_list_view);
        ServerHelper.waitUntil(() -> count(lv) == 20);
        // Selecting the last row triggers loading page 2.
        lv.setSelection(19);
        ServerHelper.waitUntil(() -> count(lv) == 25);
        seed(server, "c26", "", "2002");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) lv.getParent();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        ServerHelper.waitUntil(() -> count(lv) == 20);
        // The comment added before the refresh is at the top, and the refresh drops back to one
        // page of 20.
        assertEquals("评论c26", ((CommentBean.DataBean.CommentListBean) lv.getItemAtPosition(0)).getContent());

        // The server refuses a guest's like: the row stays as it was.
        lv.setSelection(0);
        ServerHelper.settle();
        lv.getChildAt(0).findViewById(R.id.ll_like_comment).performClick();
        ServerHelper.settle();
        assertEquals("赞", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_comment_praise_count)).getText().toString());
    }

    /** A pull, then a scroll to the end before page 1 answers: no row shows twice. */
    @Test
    public void aScrollDuringAPullShowsNoRowTwice() {
        for (int i = 1; i <= 25; i++) {
            seed(server, "c" + i, "", "2002");
        }
        ListView lv = open().findViewById(R.id.load_list_view);
        ServerHelper.waitUntil(() -> count(lv) == 20);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) lv.getParent();
        // Holding the server's lock while firing the pull and the scroll is what lets the scroll
        // happen before page 1 answers.
        synchronized (server) {
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
            lv.setSelection(19);
            // count lays the list out after the selection, so its load-more is made while page 1
            // is still unanswered.
            count(lv);
        }
        ServerHelper.settle();
        Set<Object> rows = new HashSet<>();
        for (int i = 0; i < count(lv); i++) {
            // Set.add returns false for a repeated content, failing the test on any duplicated
            // row.
            assertTrue(rows.add(((CommentBean.DataBean.CommentListBean) lv.getItemAtPosition(i)).getContent()));
        }
    }

    @Test
    public void aGuestIsSentToTheLoginAndAReaderPostsLikesAndDeletesAComment() throws Exception {
        CommentListActivity a = open();
        ServerHelper.waitUntil(() -> a.findViewById(R.id.ll_none_comment).isShown());
        // With no comments the empty view shows, and tapping it opens the comment box.
        a.findViewById(R.id.ll_none_comment).performClick();
        send(a, "说得好");
        // A guest's send opens the quick login screen instead of posting.
        assertEquals(LoginQuickActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        String uid = ServerHelper.login("commenter");
        ListView lv = a.findViewById(R.id.load_list_view);
        // After login the same box is sent again, and the list shows the single posted comment.
        send(a, "说得好");
        ServerHelper.waitUntil(() -> count(lv) == 1);
        JSONObject posted = server.state().comments.get(0);
        assertEquals("说得好", posted.getString("content"));
        assertEquals(uid, posted.getString("uid"));

        lv.getChildAt(0).findViewById(R.id.ll_like_comment).performClick();
        // The like shows on the row and then in the server's like list; the second tap removes it
        // there.
        ServerHelper.waitUntil(() -> ((TextView) lv.getChildAt(0).findViewById(R.id.tv_comment_praise_count)).getText().toString().equals("1"));
        ServerHelper.waitUntil(() -> posted.getJSONArray("likes").contains(uid));
        lv.getChildAt(0).findViewById(R.id.ll_like_comment).performClick();
        ServerHelper.waitUntil(() -> posted.getJSONArray("likes").isEmpty());
        // Settling before the delete lets the unlike's answer land first.
        ServerHelper.settle();

        lv.getChildAt(0).findViewById(R.id.tv_delete_comment).performClick();
        ServerHelper.waitUntil(() -> count(lv) == 0 && server.state().comments.isEmpty());
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        ServerHelper.login("commenter");
        CommentListActivity a = open();
        a.findViewById(R.id.comment_go).performClick();
        send(a, "");
        // An empty text is refused with a toast and nothing is stored.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().comments.isEmpty());
    }

    @Test
    public void aCommentOpensWithItsRepliesAndTakesALikeAndAReply() throws Exception {
        // c1 is a top-level comment and r1 its reply, so the list shows one row and the detail one
        // reply.
        seed(server, "c1", "", "2002");
        seed(server, "r1", "c1", "2003");
        String uid = ServerHelper.login("replier");
        CommentListActivity list = open();
        ListView lv = list.findViewById(R.id.load_list_view);
        ServerHelper.waitUntil(() -> count(lv) == 1);
        lv.getChildAt(0).performClick();
        // Tapping the row launches the detail screen, built here from the captured intent.
        CommentDetailActivity a = Robolectric.buildActivity(CommentDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ListView replies = a.findViewById(R.id.comment_list_view);
        ServerHelper.waitUntil(() -> count(replies) == 1);
        assertEquals("评论c1", text(a, R.id.tv_comment_content));

        a.findViewById(R.id.ll_like_comment).performClick();
        // The like count changes on screen at once, before the server is checked.
        assertEquals("1", text(a, R.id.tv_comment_praise_count));
        ServerHelper.waitUntil(() -> server.state().comments.get(0).getJSONArray("likes").contains(uid));
        ServerHelper.settle();

        a.findViewById(R.id.comment_go).performClick();
        send(a, "同意");
        ServerHelper.waitUntil(() -> count(replies) == 2);
        // The new reply is the third stored comment, after c1 and r1, and carries c1 as its
        // parent.
        assertEquals("c1", server.state().comments.get(2).getString("parentId"));
    }

    /** A comment whose first load failed takes a reply; a reply screen's header opens the article before its answer. */
    @Test
    public void theCommentScreensWorkWithoutTheirFirstAnswer() throws Exception {
        // The author logs in before seeding, so c1 belongs to the current user.
        seed(server, "c1", "", ServerHelper.login("author"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With the server down the detail screen's first load fails; its comment fields come from
        // the intent.
        server.state().down = true;
        CommentDetailActivity.startCommentDetailActivity(host, "", "1001", "c1", "1765000000", "", "用户", "评论c1", "0", "0");
        CommentDetailActivity a = Robolectric.buildActivity(CommentDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ServerHelper.settle();
        server.state().down = false;
        a.findViewById(R.id.comment_go).performClick();
        // The reply still posts and lists although the first load failed.
        send(a, "同意");
        ListView replies = a.findViewById(R.id.comment_list_view);
        ServerHelper.waitUntil(() -> count(replies) == 1);

        // Holding the server's lock keeps the reply screen's first request unanswered while its
        // header is tapped.
        synchronized (server) {
            ReplyDetailActivity.startReplyDetailActivity(host, "", "1001", "c1");
            ReplyDetailActivity r = Robolectric.buildActivity(ReplyDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            r.findViewById(R.id.ll_comment_head).performClick();
            assertEquals(ArticleDetailActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aReplyNoticeOpensMyCommentWithItsReplies() throws Exception {
        seed(server, "c1", "", ServerHelper.login("author"));
        seed(server, "r1", "c1", "2003");
        // A reply from user 2003 to c1 is posted straight through ServerControl, and the server
        // records one notice for it.
        new ServerControl(1, ServerHelper.base() + "comment/Comment/post", "uid", "2003", "articleId", "1001", "commentId", "c1", "content", "我也这么想").startVolley();
        ServerHelper.waitUntil(() -> server.state().notices.size() == 1);

        MyNotificationActivity inbox = Robolectric.buildActivity(MyNotificationActivity.class).setup().get();
        ListView lv = inbox.findViewById(R.id.s_list_view);
        // Both the data count and the laid-out children must reach 1 before the row's view can be
        // clicked.
        ServerHelper.waitUntil(() -> count(lv) == 1 && lv.getChildCount() == 1);
        lv.getChildAt(0).findViewById(R.id.rl_go).performClick();
        ReplyDetailActivity a = Robolectric.buildActivity(ReplyDetailActivity.class, shadowOf(inbox).getNextStartedActivity()).setup().get();
        ListView replies = a.findViewById(R.id.comment_list_view);
        // The reply screen lists r1 and the reply from 2003.
        ServerHelper.waitUntil(() -> count(replies) == 2);
        assertEquals("评论c1", text(a, R.id.tv_comment_content));
        assertEquals("国产芯片再获突破", text(a, R.id.tv_comment_title));

        a.findViewById(R.id.comment_go).performClick();
        send(a, "谢谢");
        // The new reply is the fourth stored comment and the third reply shown.
        ServerHelper.waitUntil(() -> server.state().comments.size() == 4);
        ServerHelper.waitUntil(() -> count(replies) == 3);
        a.findViewById(R.id.ll_comment_head).performClick();
        assertEquals(ArticleDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
