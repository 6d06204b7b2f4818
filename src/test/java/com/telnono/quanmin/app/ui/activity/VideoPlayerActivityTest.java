/*
 * Tests VideoPlayerActivity against the test server. The first case sets a video key and a
 * connected Wi-Fi network, then opens video 1007 through startVideoActivity. It follows that video
 * through its metadata, its CDN URL, autoplay preparation, a follow, a timed coin reward, a share
 * link, a related video and teardown. The second case opens a video and an article for the id 9999
 * and waits until both show their empty views. It then follows an author from a working article
 * and checks that a new comment still reaches the badge.
 */
package com.telnono.quanmin.app.ui.activity;

import static com.telnono.quanmin.app.ui.activity.ArticleDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.ui.VideoDetailStandard;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void aPartnerVideoGetsItsSignedUrlAutoplaysAndRewards() throws Exception {
        AppServer server = ServerHelper.fresh();
        String uid = ServerHelper.login("watcher");
        // The key is set before the screen is created, ahead of the video URL request that is
        // asserted below.
        SetData.setBJVideoKey("local-video-key");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Reports an active, connected Wi-Fi network; with it, the test expects the player to
        // reach the preparing state on its own.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        VideoPlayerActivity.startVideoActivity(host, "1007");
        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        VideoPlayerActivity a = screen.get();
        // The author name appearing shows that the article metadata has loaded.
        ServerHelper.waitUntil(() -> text(a, R.id.article_detail_author).equals("体育快报"));
        assertEquals("篮球联赛十佳球", text(a, R.id.article_detail_title));
        VideoDetailStandard player = a.findViewById(R.id.detail_video);
        ServerHelper.waitUntil(() -> player.dataSourceObjects != null);
        // The data source must be the server's CDN path for gid-1007 under ServerHelper.base().
        assertEquals(ServerHelper.base() + "cdn/video/gid-1007.mp4", JZUtils.getCurrentFromDataSource(player.dataSourceObjects, 0).toString());
        assertEquals(JZVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);

        a.findViewById(R.id.rl_title).performClick();
        // After the click on the title bar, the title's line limit is Integer.MAX_VALUE, which
        // TextView treats as unlimited.
        assertEquals(Integer.MAX_VALUE, ((TextView) a.findViewById(R.id.article_detail_title)).getMaxLines());
        a.findViewById(R.id.article_detail_attention).performClick();
        ServerHelper.waitUntil(() -> text(a, R.id.article_detail_attention).equals("已关注"));
        // The follow is stored under the uid with the video's media id, 2003.
        assertEquals("2003", server.state().follows.get(uid).get(0).getString("mediaId"));
        // Advances time with the shared idle helper, then waits for the user's coin to reach 10.
        ArticleDetailActivityTest.idle(12);
        ServerHelper.waitUntil(() -> "10".equals(server.state().users.get(uid).getString("coin")));
        a.findViewById(R.id.video_wb_share).performClick();
        // Sharing must create exactly one short link on the server.
        ServerHelper.waitUntil(() -> server.state().shortLinks.size() == 1);

        ListView related = a.findViewById(R.id.listView_video);
        ServerHelper.waitUntil(() -> related.getAdapter() != null && related.getAdapter().getCount() == 1);
        // Clicking the single related item opens another VideoPlayerActivity.
        related.performItemClick(null, 0, 0);
        assertEquals(VideoPlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Taking the screen through pause, stop and destroy returns the player to its normal
        // state.
        screen.pause().stop().destroy();
        assertEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    /** A video and an article whose load failed stay open while the reader follows an author elsewhere. */
    @Test
    public void aFollowElsewhereLeavesScreensWithoutAnAuthorAlone() throws Exception {
        ServerHelper.fresh();
        ServerHelper.login("watcher");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The server has no item 9999, and both screens built for it are expected to end on their
        // empty view.
        VideoPlayerActivity.startVideoActivity(host, "9999");
        VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ArticleDetailActivity.startWebActivity(host, "9999");
        ArticleDetailActivity gone = Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ServerHelper.waitUntil(() -> video.findViewById(R.id.sr_no_emptyview).isShown() && gone.findViewById(R.id.sr_no_emptyview).isShown());

        // The follow happens on a third screen while the two failed screens stay open.
        ArticleDetailActivity.startWebActivity(host, "1001");
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ServerHelper.waitUntil(() -> text(a, R.id.article_detail_author).equals("科技前沿"));
        a.findViewById(R.id.article_detail_attention).performClick();
        ServerHelper.waitUntil(() -> text(a, R.id.article_detail_attention).equals("已关注"));
        // The screens still hear the app's events: a comment shows in the badge.
        a.findViewById(R.id.comment_go).performClick();
        // CommentListActivityTest.send posts the comment, and the badge on the article screen must
        // then read 1.
        CommentListActivityTest.send(a, "关注了");
        ServerHelper.waitUntil(() -> text(a, R.id.comment_count).equals("1"));
    }
}
