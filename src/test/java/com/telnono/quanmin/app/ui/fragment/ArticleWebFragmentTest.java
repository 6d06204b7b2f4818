/*
 * Robolectric tests for the web-page channel of the news tab. Robolectric's WebView loads nothing
 * and reports nothing, so the tests take the WebChromeClient and WebViewClient that the app set
 * from the ShadowWebView and call them by hand to play out progress, link taps and errors. Each
 * test starts a fresh server, and tearDown closes the home screens.
 */
package com.telnono.quanmin.app.ui.fragment;

import static com.telnono.quanmin.app.ServerHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.ui.activity.ArticleWebActivity;
import com.telnono.quanmin.app.ui.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ArticleWebFragmentTest {

    @After
    public void tearDown() {
        NewsTab.closeAll();
    }

    @Test
    public void theWebChannelLoadsItsPageOpensLinksAndRetriesAfterAnError() {
        ServerHelper.fresh();
        HomeActivity home = NewsTab.open();
        View news = NewsTab.page(home, ArticleFragment.class);
        NewsTab.select(news, "专题");
        View page = NewsTab.shown(news);
        // The WebView is taken as the first child of the article_list_web container.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(R.id.article_list_web)).getChildAt(0);
        ShadowWebView engine = shadowOf(web);
        String url = ServerHelper.base() + "cdn/page/topic.html";
        // Selecting the channel loads the topic page from the local server's base URL.
        assertEquals(url, engine.getLastLoadedUrl());

        // What the web engine reports, which Robolectric's web view does not do by itself.
        engine.getWebChromeClient().onProgressChanged(web, 100);
        // Progress 100 hides the loading label.
        assertEquals(View.GONE, page.findViewById(R.id.tv_load).getVisibility());
        // A link tapped inside the page is not loaded in place. It starts ArticleWebActivity with
        // the URL in the webUrl extra.
        engine.getWebViewClient().shouldOverrideUrlLoading(web, ServerHelper.base() + "cdn/page/news.html?id=1001");
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(ArticleWebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(ServerHelper.base() + "cdn/page/news.html?id=1001", link.getStringExtra("webUrl"));

        // The legacy error callback for the channel's own URL shows the retry view.
        engine.getWebViewClient().onReceivedError(web, -2, "net::ERR_FAILED", url);
        View retry = page.findViewById(R.id.sr_no_emptyview);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Moves the last loaded URL away from url. The wait after the retry tap can then only pass
        // if the tap loads the page again.
        web.loadUrl("about:blank");
        retry.findViewById(R.id.ll_no_emptyview).performClick();
        waitUntil(() -> url.equals(engine.getLastLoadedUrl()));
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void aFailedImageKeepsThePageAndAFailedPageKeepsOnlyTheRetryViewWhenLoadingEnds() {
        ServerHelper.fresh();
        View news = NewsTab.page(NewsTab.open(), ArticleFragment.class);
        NewsTab.select(news, "专题");
        View page = NewsTab.shown(news);
        View frame = page.findViewById(R.id.article_list_web);
        View retry = page.findViewById(R.id.sr_no_emptyview);
        WebView web = (WebView) ((ViewGroup) frame).getChildAt(0);
        ShadowWebView engine = shadowOf(web);
        engine.getWebChromeClient().onProgressChanged(web, 100);
        // An image of the page fails: a request that is not the main frame's (each question answers false).
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        // Passes null as the error object. Because the proxy answers false to every question,
        // isForMainFrame is false, so the page and frame must stay as they are.
        engine.getWebViewClient().onReceivedError(web, image, null);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());

        // The page itself fails and then loading ends.
        engine.getWebViewClient().onReceivedError(web, -2, "net::ERR_FAILED", ServerHelper.base() + "cdn/page/topic.html");
        // Loading then ends after a page-level error. The end of loading must not bring the frame
        // back, so only the retry view is left showing.
        engine.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());
    }
}
