/*
 * Opens the page of author "2001" and checks the first pager page's article list, with no
 * not-interested button and an end-of-list footer after scrolling. Also checks the second page's
 * video list and that the chat button starts ChatActivity.
 */
package com.telnono.quanmin.app.ui.activity;

import static com.telnono.quanmin.app.ui.activity.ArticleDetailActivityTest.text;
import static com.telnono.quanmin.app.ui.activity.CommentListActivityTest.count;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaHomePageActivityTest {

    @Test
    public void theAuthorsPageListsArticlesAndVideosAndOpensTheChat() {
        ServerHelper.fresh();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MediaHomePageActivity.startHomePageActivity(host, "2001");
        MediaHomePageActivity a = Robolectric.buildActivity(MediaHomePageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The author's name appearing is the sign that the profile has loaded.
        ServerHelper.waitUntil(() -> text(a, R.id.s_tv_name).equals("科技前沿"));
        ViewPager pages = a.findViewById(R.id.s_view_pager);
        ListView articles = pages.getChildAt(0).findViewById(R.id.lv_hp);
        ServerHelper.waitUntil(() -> count(articles) == 3);
        // The author's own list offers no "not interested" button.
        for (int i = 0; i < 3; i++) {
            // Positions are offset by the header count because the list's adapter counts header
            // rows before the articles.
            assertEquals(View.GONE, articles.getAdapter().getView(i + articles.getHeaderViewsCount(), null, articles).findViewById(R.id.rl_lost_interest).getVisibility());
        }
        articles.setSelection(2);
        // Scrolling to the last article asks for another page; the final child turning into the
        // footer text shows that nothing more came back.
        ServerHelper.waitUntil(() -> ((TextView) articles.getChildAt(articles.getChildCount() - 1)).getText().toString().equals("没有更多内容了"));
        pages.setCurrentItem(1);
        ListView videos = pages.getChildAt(1).findViewById(R.id.lv_hp);
        ServerHelper.waitUntil(() -> count(videos) == 1);
        a.findViewById(R.id.s_btn_chat).performClick();
        assertEquals(ChatActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
