/*
 * Drives the home screen's video page through NewsTab and ServerHelper to check that it loads two
 * tabs from a fresh server. Tapping a video row opens the player with that video's id, and tapping
 * a gallery row opens ImagePagerActivity. Each test starts from ServerHelper.fresh(), and tearDown
 * closes every screen NewsTab opened so the next test starts clean.
 */
package com.telnono.quanmin.app.ui.fragment;

import static com.telnono.quanmin.app.ServerHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.activity.ImagePagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @After
    public void tearDown() {
        NewsTab.closeAll();
    }

    @Test
    public void videoRowsOpenThePlayerAndGalleryRowsTheGallery() {
        ServerHelper.fresh();
        // NewsTab.open hands back the home screen; the click then moves to the page that hosts
        // VideoFragment.
        HomeActivity home = NewsTab.open();
        home.findViewById(R.id.seal_foundation).performClick();
        // The page and its tabs fill in asynchronously, so the lookups below are only valid once
        // both tabs exist; reading earlier could see a null page or an empty title list.
        waitUntil(() -> NewsTab.page(home, VideoFragment.class) != null && NewsTab.titles(NewsTab.page(home, VideoFragment.class)).size() == 2);
        View videos = NewsTab.page(home, VideoFragment.class);
        assertEquals(Arrays.asList("视频", "图集"), NewsTab.titles(videos));
        ListView list = NewsTab.rows(videos);
        assertEquals(Arrays.asList("篮球联赛十佳球", "一分钟看懂新款笔记本"), NewsTab.rowTitles(list));
        View row = NewsTab.row(list, 0);
        // Duration and author are joined with one space, so "02:10" and "体育快报" must read as "02:10
        // 体育快报".
        assertEquals("02:10 体育快报", ((TextView) row.findViewById(R.id.tv_video_second)).getText() + " " + ((TextView) row.findViewById(R.id.tv_video_author)).getText());
        row.findViewById(R.id.rl_video_share).performClick();
        waitUntil(() -> home.getFragmentManager().findFragmentByTag("showShareDialog") != null);
        row.findViewById(R.id.ll_video_item).performClick();
        // getNextStartedActivity consumes the intent, which leaves the gallery check below to see
        // only the intent its own tap starts.
        assertEquals("1007", shadowOf(home).getNextStartedActivity().getStringExtra("videoId"));

        NewsTab.select(videos, "图集");
        ListView gallery = NewsTab.rows(videos);
        assertEquals(Arrays.asList("马拉松赛事精彩瞬间"), NewsTab.rowTitles(gallery));
        NewsTab.row(gallery, 0).findViewById(R.id.ll_img_item).performClick();
        assertEquals(ImagePagerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoWithoutACommentCountShowsAndARecycledRowHearsOnlyItsOwnPlayer() {
        // Blanking the "comment" field of article 1004 before the screen opens checks that a video
        // with no comment count still binds and shows its row.
        ServerHelper.fresh().state().article("1004").put("comment", "");
        HomeActivity home = NewsTab.open();
        home.findViewById(R.id.seal_foundation).performClick();
        waitUntil(() -> NewsTab.page(home, VideoFragment.class) != null && NewsTab.titles(NewsTab.page(home, VideoFragment.class)).size() == 2);
        ListView list = NewsTab.rows(NewsTab.page(home, VideoFragment.class));
        assertEquals("一分钟看懂新款笔记本", ((TextView) NewsTab.row(list, 1).findViewById(R.id.tv_video_title)).getText().toString());
        View row = NewsTab.row(list, 0);
        // Rebinds the view that showed position 0 as position 1, the way a scrolled ListView
        // recycles rows.
        list.getAdapter().getView(1, row, list);
        // The event carries position 0, which the recycled view no longer shows, so its duration
        // block must stay visible.
        RxBus.getDefault().post("secGone0");
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_video_second).getVisibility());
    }
}
