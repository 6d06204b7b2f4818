/*
 * Loads the show-off page in ShareMoneyActivity's WebView, then fetches the same URL over HTTP to
 * check the page's bridge call and its embedded PNG. It calls the AndroidWebView bridge the way
 * the page's button does. In the share sheet that opens, it clicks the ll_wx_share option. The
 * server must then credit 20 coins and a custom toast must show the reward.
 */
package com.telnono.quanmin.app.ui.activity.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DialogFragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.server.JsInterface;
import com.telnono.quanmin.server.AppServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ShareMoneyActivityTest {

    @Test
    public void thePageLoadsForTheUserAndItsShareCallOpensTheSheetThatSharesThePicture() throws Exception {
        AppServer server = ServerHelper.fresh();
        String uid = ServerHelper.login("show-off-user");
        // The permission is granted before the activity is built, so it is already held when the
        // picture share runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareMoneyActivity page = Robolectric.buildActivity(ShareMoneyActivity.class).setup().get();

        // The WebView is the first child of the webview container, not the container itself.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webview)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL must carry the uid and a token parameter; only the token's presence is checked,
        // not its value.
        assertTrue(url, url.startsWith(ServerHelper.base() + "task/shareMoney.html?uid=" + uid + "&token="));
        // A Scanner with the \A delimiter returns the whole stream as one token.
        String html = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("AndroidWebView.shareData("));
        // The match ends at the first single quote, so it takes the data URL as it is quoted in
        // the page's script.
        Matcher img = Pattern.compile("data:image/png;base64,[^']+").matcher(html);
        assertTrue(img.find());

        // The page's button, as its script calls the bridge.
        ((JsInterface) shadowOf(web).getJavascriptInterface("AndroidWebView")).shareData(
                "{\"title\":\"晒收入\",\"description\":\"我赚了0.00元\",\"imgUrl\":\"" + img.group() + "\",\"wwwUrl\":\"\"}", "sharePass");
        // The sheet is looked up by its H5share tag once it appears.
        ServerHelper.waitUntil(() -> page.getFragmentManager().findFragmentByTag("H5share") != null);
        DialogFragment sheet = (DialogFragment) page.getFragmentManager().findFragmentByTag("H5share");
        sheet.getDialog().findViewById(R.id.ll_wx_share).performClick();

        ServerHelper.waitUntil(() -> "20".equals(server.state().users.get(uid).getString("coin")));
        // The reward toast uses a custom view, so its text is read from w_tv_gold_alert and not
        // from a plain toast message.
        ServerHelper.waitUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        assertEquals("分享成功+20", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.w_tv_gold_alert)).getText().toString());
    }
}
