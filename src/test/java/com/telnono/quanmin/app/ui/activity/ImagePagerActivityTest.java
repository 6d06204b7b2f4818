/*
 * Tests the image gallery for article "1006": the page counter and caption follow the ViewPager,
 * reaching the last image credits the viewer with coins, a tap hides the bottom bar, the author
 * row opens the author's page, and a gallery with no captions still pages through its three
 * images.
 */
package com.telnono.quanmin.app.ui.activity;

import static com.telnono.quanmin.app.ui.activity.ArticleDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

    @Test
    public void theGalleryPagesWithCaptionsAndRewardsTheLastImage() throws Exception {
        AppServer server = ServerHelper.fresh();
        String uid = ServerHelper.login("viewer");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePagerActivity.startImagePagerActivity(host, "1006");
        ImagePagerActivity a = Robolectric.buildActivity(ImagePagerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The author label fills in only once the article has loaded, so the page checks start
        // after it.
        ServerHelper.waitUntil(() -> text(a, R.id.tv_hp_author).equals("体育快报"));
        assertEquals("1/3", text(a, R.id.tv_img_pagePos));
        assertEquals("起跑", text(a, R.id.tv_img_content));

        ViewPager pager = a.findViewById(R.id.img_vp);
        pager.setCurrentItem(1);
        assertEquals("途中", text(a, R.id.tv_img_content));
        pager.setCurrentItem(2);
        assertEquals("3/3", text(a, R.id.tv_img_pagePos));
        // Reaching image 3 of 3 earns the reward; the balance is polled on the server because the
        // credit request finishes asynchronously.
        ServerHelper.waitUntil(() -> "10".equals(server.state().users.get(uid).getString("coin")));

        // A finger taps the loaded image.
        ImageView photo = (ImageView) pager.getChildAt(0);
        // The drawable must be loaded before the image's touch handling reacts to a tap.
        ServerHelper.waitUntil(() -> photo.getDrawable() != null);
        long t = SystemClock.uptimeMillis();
        // Down and up at one point 50 ms apart form a single tap; the looper is then advanced 400
        // ms so a tap handler that waits out a possible double tap gets to run.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The tap toggles the chrome, leaving the bottom bar INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.article_bottom).getVisibility());
        a.findViewById(R.id.ll_user_info).performClick();
        assertEquals(MediaHomePageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGalleryWithoutCaptionsShowsItsImages() {
        // An empty imgtext array strips every caption while the images stay.
        ServerHelper.fresh().state().article("1006").put("imgtext", new JSONArray());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePagerActivity.startImagePagerActivity(host, "1006");
        ImagePagerActivity a = Robolectric.buildActivity(ImagePagerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ServerHelper.waitUntil(() -> text(a, R.id.tv_hp_author).equals("体育快报"));
        assertEquals("1/3", text(a, R.id.tv_img_pagePos));
        assertEquals(3, ((ViewPager) a.findViewById(R.id.img_vp)).getAdapter().getCount());
    }
}
