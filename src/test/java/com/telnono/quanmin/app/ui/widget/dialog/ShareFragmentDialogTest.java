/*
 * Checks the article screen's share flow against a local AppServer: the login prompt a guest sees,
 * coin credits and short links for a logged-in user, and the system share path. openSheet builds
 * the article screen for article 1001 and taps the share button until a dialog with the wanted tag
 * is attached. setUp gives every test a fresh server and share type "1"; one test later switches
 * the type to "2".
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.ui.activity.ArticleDetailActivity;
import com.telnono.quanmin.app.ui.activity.LoginQuickActivity;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.server.AppServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ShareFragmentDialogTest {

    private AppServer server;

    @Before
    public void setUp() {
        // The fresh server is kept so tests can read its users and short links directly.
        server = ServerHelper.fresh();
        SetData.setAppChannel("1");
        SetData.setShareType("1");
    }

    /** The article screen, loaded, with its share sheet opened from the title bar. */
    private DialogFragment openSheet(ArticleDetailActivity[] article, String tag) {
        // A blank activity exists only so startWebActivity has something to start from; its
        // recorded intent then builds the real article screen with the same extras.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleDetailActivity.startWebActivity(host, "1001");
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The one-element array returns the screen to the caller next to the dialog, since the
        // method returns only one value.
        article[0] = a;
        // Each poll that finds no dialog taps the share button again. Polling stops when the
        // tagged dialog appears or a tap reports that no click listener handled it.
        ServerHelper.waitUntil(() -> a.getFragmentManager().findFragmentByTag(tag) != null
                || !a.findViewById(R.id.ll_title_share).performClick());
        return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aGuestIsAskedToLogInFirst() {
        ArticleDetailActivity[] article = new ArticleDetailActivity[1];
        DialogFragment prompt = openSheet(article, "showShareDialog");
        assertTrue(prompt instanceof ShareLoginFragmentDialog);
        prompt.getDialog().findViewById(R.id.w_prompt_go).performClick();
        assertEquals(LoginQuickActivity.class.getName(), shadowOf(article[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestWhoClosesThePromptSharesDirectlyNextTime() {
        ArticleDetailActivity[] article = new ArticleDetailActivity[1];
        openSheet(article, "showShareDialog").getDialog().findViewById(R.id.w_prompt_close).performClick();
        // A new article screen is built, so the guest's earlier close must persist outside that
        // first activity for the plain share sheet to open under "share".
        assertTrue(openSheet(article, "share") instanceof ShareFragmentDialog);
    }

    @Test
    public void sharingGetsAShortLinkAndCreditsCoinsOncePerArticleAndPlatform() throws Exception {
        String uid = ServerHelper.login("share-user");
        ArticleDetailActivity[] article = new ArticleDetailActivity[1];
        DialogFragment sheet = openSheet(article, "share");
        sheet.getDialog().findViewById(R.id.ll_wx_share).performClick();
        // A WeChat share credits 20 coins to a user who starts with none.
        ServerHelper.waitUntil(() -> "20".equals(server.state().users.get(uid).getString("coin")));
        ServerHelper.waitUntil(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        assertEquals("分享成功+20", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.w_tv_gold_alert)).getText().toString());
        // This is the only short link at this point, so the first key is the one just made.
        String code = server.state().shortLinks.keySet().iterator().next();
        // The "\A" delimiter makes Scanner return the whole response as one token.
        String page = new Scanner(new URL(ServerHelper.base() + "s/" + code).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("cdn/page/news.html?id=1001"));

        // One tap on the share bar: Weibo is new for this article, WeChat is not.
        ArticleDetailActivity a = article[0];
        ServerHelper.waitUntil(() -> a.findViewById(R.id.wb_share) != null);
        a.findViewById(R.id.wb_share).performClick();
        // Weibo is new for this article, so the balance goes from 20 to 40.
        ServerHelper.waitUntil(() -> "40".equals(server.state().users.get(uid).getString("coin")));
        a.findViewById(R.id.wx_share).performClick();
        // Three links in total (WeChat, Weibo, WeChat) show that the repeat share still made a
        // link, even though no credit should follow.
        ServerHelper.waitUntil(() -> server.state().shortLinks.size() == 3);
        // The pause plus a trivially true wait give a late second credit a chance to land before
        // the balance is checked.
        Thread.sleep(300);
        ServerHelper.waitUntil(() -> true);
        assertEquals("40", server.state().users.get(uid).getString("coin"));

        // With share type "2" WeChat goes through the system share with the title and short link.
        SetData.setShareType("2");
        // Clearing earlier intents makes the peek below react only to the system share this tap
        // starts.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.wx_share).performClick();
        ServerHelper.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The started activity is a chooser; the actual send intent is wrapped inside it under
        // EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(ServerHelper.base() + "s/"));
    }

    @Test
    public void theSharedPanelWithoutArgumentsClosesWithoutSharing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareFragmentDialog sheet = ShareFragmentDialog.getInstance();
        // executePendingTransactions attaches the dialog at once, so getDialog is not null on the
        // next line.
        sheet.show(host.getFragmentManager(), "share");
        host.getFragmentManager().executePendingTransactions();
        sheet.getDialog().findViewById(R.id.ll_wx_share).performClick();
        ServerHelper.settle();
        // No short link means the tap without arguments never reached the server.
        assertTrue(server.state().shortLinks.isEmpty());
    }
}
