/*
 * Before each test, ServerHelper.fresh resets the local server to its seed state and empties the
 * event bus, and a bare Activity is built to act as the caller for the app's static start helpers.
 * The first test checks that the manifest launcher is LoadingActivity, waits for the splash to
 * store its server settings, and checks that Home opens only after 2 seconds of looper time. The
 * second clicks each of the four home tabs and checks that only the selected tab's label is red.
 * The third collects the intents real callers build, then opens every app activity in the manifest
 * and checks that each one is alive and has content.
 */
package com.telnono.quanmin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telnono.quanmin.app.ui.activity.ArticleDetailActivity;
import com.telnono.quanmin.app.ui.activity.ChatActivity;
import com.telnono.quanmin.app.ui.activity.CommentDetailActivity;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.activity.ImagePagerActivity;
import com.telnono.quanmin.app.ui.activity.LoadingActivity;
import com.telnono.quanmin.app.ui.activity.MediaHomePageActivity;
import com.telnono.quanmin.app.ui.activity.ReplyDetailActivity;
import com.telnono.quanmin.app.ui.activity.TaskActivity;
import com.telnono.quanmin.app.ui.activity.VideoPlayerActivity;
import com.telnono.quanmin.app.ui.activity.CommentListActivity;
import com.telnono.quanmin.app.utils.SetData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** The start, the home shell, and every screen of the manifest opening with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Used only as a launching context; the activities it starts are read back from its shadow.
     */
    private Activity host;

    @Before
    public void setUp() {
        ServerHelper.fresh();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the next recorded start from host, so each call must follow exactly one start helper;
     * otherwise it returns null and put fails.
     */
    private Intent started() {
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void theLauncherOpensTheSplashWhichTakesPolicyAndOpensHome() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.getPackageName());
        ResolveInfo info = host.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(LoadingActivity.class.getName(), info.activityInfo.name);

        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
        // waitUntil runs the main looper until the video key is stored, and fails after ten
        // seconds.
        ServerHelper.waitUntil(() -> !SetData.getBJVideoKey().isEmpty());
        assertEquals("local-video-key", SetData.getBJVideoKey());
        assertEquals("1", SetData.getAppChannel());
        // Nothing has been started yet, because the splash's delay has not passed in looper time.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Advancing 2000 ms of looper time lets the delayed start of Home run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash is also expected to finish itself once Home is started.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theHomeTabsShowTheirFragmentsWithTheSelectedOneInRed() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] tabs = {R.id.seal_pandect, R.id.seal_foundation, R.id.seal_institution, R.id.seal_resident};
        int[] texts = {R.id.tab_text_pandect, R.id.tab_text_foundation, R.id.tab_text_institution, R.id.tab_text_resident};
        // Each tab i is clicked and the looper idled, then every label j is checked: it must be
        // red exactly when i == j.
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < texts.length; j++) {
                int color = ((TextView) home.findViewById(texts[j])).getCurrentTextColor();
                // The message names the pair, such as "tab 2 text 0", so a failure shows which
                // label was wrong.
                assertEquals("tab " + i + " text " + j, i == j, color == home.getResources().getColor(R.color.tvRed));
            }
        }
    }

    @Test
    public void everyScreenOpens() throws Exception {
        // Each helper starts its activity from host; started takes the intent the helper built,
        // and put files it under the target class name.
        ArticleDetailActivity.startWebActivity(host, "1001");
        Map<String, Intent> intents = new HashMap<>();
        put(intents, started());
        VideoPlayerActivity.startVideoActivity(host, "1004");
        put(intents, started());
        ImagePagerActivity.startImagePagerActivity(host, "1006");
        put(intents, started());
        MediaHomePageActivity.startHomePageActivity(host, "2001");
        put(intents, started());
        ChatActivity.startChatActivity(host, "2001", "科技前沿");
        put(intents, started());
        CommentListActivity.starCommentListActivity(host, "1001");
        put(intents, started());
        CommentDetailActivity.startCommentDetailActivity(host, "", "1001", "1", "1765000000", "", "用户", "评论", "0", "0");
        put(intents, started());
        ReplyDetailActivity.startReplyDetailActivity(host, "", "1001", "1");
        put(intents, started());
        TaskActivity.startTaskActivity(host, "");
        put(intents, started());

        PackageManager pm = host.getPackageManager();
        int opened = 0;
        // Walks the manifest's activity list; classes outside the app package, such as library
        // activities, are skipped and not counted.
        for (ActivityInfo info : pm.getPackageInfo(host.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (!info.name.startsWith("com.telnono.quanmin.app")) {
                continue;
            }
            opened++;
            // An activity with no recorded caller gets a generic intent with url, title, webUrl
            // and nickName extras pointing at pages on the local server.
            Intent intent = intents.containsKey(info.name) ? intents.get(info.name) : new Intent().setClassName(host, info.name)
                    .putExtra("url", ServerHelper.base() + "cdn/page/tribute.html").putExtra("title", "规则")
                    .putExtra("webUrl", ServerHelper.base() + "cdn/page/topic.html").putExtra("nickName", "名字");
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Five idle rounds with short real sleeps let early answers arrive before the checks
            // run.
            for (int i = 0; i < 5; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // The activity's class name is the failure message, so a failing screen is identified.
            assertFalse(info.name, activity.isDestroyed());
            // A child under the content frame shows that the screen set a layout.
            assertTrue(info.name, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        }
        // Pins the number of app activities in the manifest, so adding or removing one fails this
        // test until the count is updated.
        assertEquals(39, opened);
    }

    /**
     * A second intent for the same class replaces the first.
     */
    private static void put(Map<String, Intent> intents, Intent intent) {
        intents.put(intent.getComponent().getClassName(), intent);
    }
}
