/*
 * Follows a news deep link through the splash screen. The link is resolved through the manifest's
 * intent filters, and the splash saves the server's display policy into SetData. After its delay
 * the splash starts the home screen, which uses that policy to choose the video tab's fragment.
 */
package com.telnono.quanmin.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.ui.fragment.VideoWebFragment;
import com.telnono.quanmin.app.utils.SetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void aNewsLinkOpensTheSplashWhichKeepsThePolicyAndHomeFollowsIt() {
        // Policy values are changed before the splash fetches them, so the assertions can tell
        // saved server values from defaults.
        JSONObject show = ServerHelper.fresh().state().policy.getJSONObject("show");
        show.put("isShowTask", 0);
        show.put("shareType", 2);
        show.put("baiduContent", 1);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.telnono.quanmin.app://news/detail?newsId=1001"));
        // Resolving the implicit link checks that a manifest filter claims it; the resolved class
        // is then set so Robolectric can build that activity.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
        link.setClassName(target.packageName, target.name);
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, link).setup().get();
        // baiduContent is polled as the sign that the policy has been saved.
        ServerHelper.waitUntil(() -> SetData.getBaiduContent().equals("1"));
        assertEquals("1|0|local-video-key|1|1|1|2|1", String.join("|", SetData.getAppChannel(), SetData.getIsShowTask(),
                SetData.getBJVideoKey(), SetData.getPhoneLogin(), SetData.getWXLogin(), SetData.getQQLogin(),
                SetData.getShareType(), SetData.getShareShowForm()));
        assertTrue(SetData.getNewsStyle().startsWith("<style>"));

        // Advancing 2000 ms lets the splash delay run out, after which the splash starts home and
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        activity.findViewById(R.id.seal_foundation).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With this policy the video tab hosts a VideoWebFragment.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VideoWebFragment && f.isVisible()));
    }
}
