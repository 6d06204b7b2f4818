/*
 * Drives the article screen against the test server: loading, the retry view for an unknown id,
 * the ad, recommendations, the reading reward, following, collecting, commenting and sharing.
 * setUp starts a fresh server and a bare host activity whose launches are captured, then empties
 * every local table. open starts an article through the screen's own launcher, builds the captured
 * intent and records its controller, which tearDown later destroys. Tests comparing guest and
 * reader run the guest part first and only then call ServerHelper.login, since screens opened
 * after it act as that user.
 */
package com.telnono.quanmin.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.db.DaoSession;
import com.telnono.quanmin.server.AppServer;

import org.greenrobot.greendao.AbstractDao;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    private AppServer server;
    private Activity host;
    private DaoSession db;
    /**
     * Controllers of every screen a test built, in build order; open reads the last one to get the
     * screen it just made.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        server = ServerHelper.fresh();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        db = DBManager.getInstance(host).getDaoSession();
        // Emptying every table makes the guest follow and collect checks see only rows this test
        // wrote.
        for (AbstractDao<?, ?> dao : db.getAllDaos()) {
            dao.deleteAll();
        }
    }

    /** Closes the screens a test opened, so their bus subscriptions end with it. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Each screen goes through pause, stop and destroy in that order, as a real close
            // would; skipping it would leave earlier screens alive while later tests run.
            c.pause().stop().destroy();
        }
    }

    /** Opens an article as the app does; waits for it, its author and its bottom bar. */
    private ArticleDetailActivity open(String id) {
        ArticleDetailActivity.startWebActivity(host, id);
        // getNextStartedActivity takes the intent the launcher just issued off the host's queue,
        // so each call of open builds its own launch and no other.
        opened.add(Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup());
        ArticleDetailActivity a = (ArticleDetailActivity) opened.get(opened.size() - 1).get();
        // Article 9999 never gets an author, so this wait would not be met; callers wait for the
        // retry view instead.
        if (!id.equals("9999")) {
            ServerHelper.waitUntil(() -> !text(a, R.id.article_detail_author).isEmpty() && a.findViewById(R.id.comment_go) != null);
        }
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Moves the main looper's clock forward by the given seconds and runs the work that falls due,
     * which is how tests reach the delayed ad and the 15-second reading timer.
     */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void anArticleShowsItsBodyAuthorAdAndRecommendationsAndAnUnknownOneTheRetryView() {
        ArticleDetailActivity a = open("1001");
        assertEquals("科技前沿", text(a, R.id.article_detail_author));
        assertEquals("国产芯片再获突破", text(a, R.id.article_detail_title));
        assertEquals("查看次数：107", text(a, R.id.article_detail_count));
        ListView like = a.findViewById(R.id.listView_article);
        // The recommendation list fills from its own request, so its five rows are awaited apart
        // from the article.
        ServerHelper.waitUntil(() -> like.getAdapter() != null && like.getAdapter().getCount() == 5);
        // The two-second idle lets the ad work run; article 1002 below still shows an empty ad
        // title after the same wait.
        idle(2);
        assertEquals("新款平板限时优惠", text(a, R.id.tv_adver_title));
        a.findViewById(R.id.ll_adver).performClick();
        // Tapping the ad opens its page by a URL built on the server base and also reports a click
        // for article 1001, which arrives asynchronously and is awaited.
        assertEquals(ServerHelper.base() + "cdn/page/ad.html", shadowOf(a).getNextStartedActivity().getDataString());
        ServerHelper.waitUntil(() -> server.state().adClicks.containsKey("1001"));
        // Clicking recommendation row 1 launches another article screen.
        like.performItemClick(null, 1, 0);
        assertEquals(ArticleDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ArticleDetailActivity unknown = open("9999");
        ServerHelper.waitUntil(() -> unknown.findViewById(R.id.sr_no_emptyview).isShown());
    }

    @Test
    public void randomArticleAndRefresh() {
        ArticleDetailActivity a = open("rand");
        ListView like = a.findViewById(R.id.listView_article);
        ServerHelper.waitUntil(() -> like.getAdapter() != null && like.getAdapter().getCount() == 5);
        ((TextView) a.findViewById(R.id.article_detail_title)).setText("");
        a.findViewById(R.id.ll_refresh_article).performClick();
        ServerHelper.waitUntil(() -> !text(a, R.id.article_detail_title).isEmpty());
    }

    @Test
    public void fifteenSecondsPastHalfAScreenRewardAReaderAndOfferAGuestTheLogin() throws Exception {
        ArticleDetailActivity guest = open("1002");
        idle(2);
        assertEquals("", text(guest, R.id.tv_adver_title));
        // Scrolling 400 pixels counts as reading past half a screen; the 15 idle seconds then run
        // the reading timer.
        guest.findViewById(R.id.sc_article).scrollTo(0, 400);
        idle(15);
        // A guest gets the reward dialog offering the login instead of coins.
        assertNotNull(guest.getFragmentManager().findFragmentByTag("ShowReadAward"));

        String uid = ServerHelper.login("reader");
        ArticleDetailActivity a = open("1002");
        idle(2);
        a.findViewById(R.id.sc_article).scrollTo(0, 400);
        idle(15);
        ServerHelper.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // A logged-in reader is credited 10 coins on the server and sees a toast with the same
        // amount.
        assertEquals("10", server.state().users.get(uid).getString("coin"));
        assertEquals("+10金币", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.w_tv_gold_alert)).getText().toString());
    }

    @Test
    public void followingTheAuthorIsLocalForAGuestAndOnTheServerForAReader() throws Exception {
        ArticleDetailActivity guest = open("1001");
        guest.findViewById(R.id.tv_title_attention1).performClick();
        // For a guest, following only writes the local table under the author id 2001, and a
        // second tap restores the label.
        assertEquals("已关注", text(guest, R.id.article_detail_attention));
        assertNotNull(db.getAttentionDao().load("2001"));
        guest.findViewById(R.id.tv_title_attention1).performClick();
        assertEquals("关注", text(guest, R.id.article_detail_attention));

        String uid = ServerHelper.login("follower");
        ArticleDetailActivity a = open("1001");
        // The reader taps the other follow control and the wait checks the first one, so both
        // labels must stay in step.
        a.findViewById(R.id.article_detail_attention).performClick();
        ServerHelper.waitUntil(() -> text(a, R.id.tv_title_attention1).equals("已关注"));
        assertEquals("2001", server.state().follows.get(uid).get(0).getString("mediaId"));
        a.findViewById(R.id.article_detail_attention).performClick();
        ServerHelper.waitUntil(() -> text(a, R.id.article_detail_attention).equals("关注"));
        assertTrue(server.state().follows.get(uid).isEmpty());
    }

    @Test
    public void collectingIsLocalForAGuestAndOnTheServerForAReader() throws Exception {
        open("1003").findViewById(R.id.fl_collect_icon).performClick();
        // A guest's collect is stored locally under the article id and confirmed by a toast.
        assertNotNull(db.getCollectDao().load("1003"));
        assertEquals("收藏成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.w_tv_remind_alert)).getText().toString());
        // Removing the guest's row keeps the reader's local check below from passing on it.
        db.getCollectDao().deleteAll();

        String uid = ServerHelper.login("collector");
        ArticleDetailActivity a = open("1003");
        a.findViewById(R.id.fl_collect_icon).performClick();
        // A reader's collect is written both locally and on the server.
        ServerHelper.waitUntil(() -> db.getCollectDao().load("1003") != null);
        assertEquals("1003", server.state().collects.get(uid).get(0).getString("articleId"));
        a.findViewById(R.id.fl_collect_icon).performClick();
        ServerHelper.waitUntil(() -> server.state().collects.get(uid).isEmpty());
    }

    @Test
    public void aCommentFromTheBottomBarShowsInTheBadgeAndTheHotComments() throws Exception {
        ServerHelper.login("commenter");
        ArticleDetailActivity a = open("1001");
        a.findViewById(R.id.comment_go).performClick();
        // send is shared with CommentListActivityTest and fills the comment box that the click
        // opened.
        CommentListActivityTest.send(a, "第一条评论");
        // The badge and the hot-comment list update separately, so each is awaited on its own.
        ServerHelper.waitUntil(() -> text(a, R.id.comment_count).equals("1"));
        ServerHelper.waitUntil(() -> CommentListActivityTest.count(a.findViewById(R.id.comment_lv)) == 1);
        assertEquals("第一条评论", server.state().comments.get(0).getString("content"));
        a.findViewById(R.id.fl_comment_icon).performClick();
        assertEquals(CommentListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theShareBarSharesInOneTapAndTheShareIconOpensTheSheet() throws Exception {
        String uid = ServerHelper.login("sharer");
        ArticleDetailActivity a = open("1001");
        a.findViewById(R.id.wx_share).performClick();
        // One tap on the share bar credits 20 coins and creates exactly one short link on the
        // server.
        ServerHelper.waitUntil(() -> "20".equals(server.state().users.get(uid).getString("coin")));
        assertEquals(1, server.state().shortLinks.size());
        a.findViewById(R.id.fl_share_icon).performClick();
        ServerHelper.waitUntil(() -> a.getFragmentManager().findFragmentByTag("share") != null);
    }

    @Test
    public void aCommentIsPostedWhileAnotherArticleScreenCouldNotLoadItsComments() throws Exception {
        ServerHelper.login("commenter");
        // With the server down the unknown article fails, and its comment list's request fails as
        // well.
        server.state().down = true;
        ArticleDetailActivity offline = open("9999");
        ServerHelper.waitUntil(() -> offline.findViewById(R.id.sr_no_emptyview).isShown());
        // Its comment list's request fails too.
        ServerHelper.settle();
        server.state().down = false;
        ArticleDetailActivity a = open("1001");
        a.findViewById(R.id.comment_go).performClick();
        CommentListActivityTest.send(a, "第一条评论");
        // This passes only if the earlier failed comment load leaves a later screen able to post
        // and list its comment.
        ServerHelper.waitUntil(() -> CommentListActivityTest.count(a.findViewById(R.id.comment_lv)) == 1);
    }
}
