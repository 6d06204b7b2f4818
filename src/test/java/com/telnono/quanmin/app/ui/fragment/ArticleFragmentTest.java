/*
 * Tests the news tab, ArticleFragment, inside HomeActivity through the NewsTab helpers. The
 * channel cache is emptied before each test and every NewsTab screen is closed after it. The cases
 * cover where the tabs come from: the server, else the cache, else a retry view. They also cover a
 * located city added as the second tab and the channel editor's choices being saved to the server
 * and the cache. The last cases cover the random and search shortcuts, the invite banner, and a
 * failed reload after login falling back to the user's cached tabs.
 */
package com.telnono.quanmin.app.ui.fragment;

import static com.telnono.quanmin.app.ServerHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.db.Channel;
import com.telnono.quanmin.app.db.ChannelDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.activity.SearchActivity;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.server.AppServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleFragmentTest {

    /**
     * The server's default tab list, in order, as the expected titles.
     */
    private static final List<String> CHANNELS = Arrays.asList("推荐", "科技", "体育", "生活", "专题");
    private AppServer server;
    private ChannelDao cache;

    @Before
    public void setUp() {
        server = ServerHelper.fresh();
        cache = DBManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getChannelDao();
        // Emptied so that no channel list left by an earlier test can stand in for the server's
        // answer.
        cache.deleteAll();
    }

    private static View newsTab() {
        // Starts a fresh HomeActivity and returns its ArticleFragment page view.
        return NewsTab.page(NewsTab.start(), ArticleFragment.class);
    }

    /** Opens the channel editor from the news tab; answers its view. */
    private static View openEditor(HomeActivity home, View news) {
        news.findViewById(R.id.iv_add_channel).performClick();
        // The waitUntil with a condition that already holds gives the click's pending work a turn,
        // so the dialog fragment exists before it is looked up.
        waitUntil(() -> true);
        return ((DialogFragment) home.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("CHANNEL")).getView();
    }

    /** The tab's own retry view, its last child (each channel page holds one too). */
    private static View retry(View news) {
        return ((ViewGroup) news).getChildAt(((ViewGroup) news).getChildCount() - 1);
    }

    @After
    public void tearDown() {
        NewsTab.closeAll();
    }

    @Test
    public void tabsComeFromTheServerOrElseTheCacheAndTheEmptyViewRetries() {
        // With the server down and the cache empty, the retry view is the only result.
        server.state().down = true;
        View news = newsTab();
        waitUntil(() -> retry(news).getVisibility() == View.VISIBLE);
        server.state().down = false;
        // Retrying with the server back loads the five tabs and, as the offline check below shows,
        // also stores them in the cache.
        retry(news).findViewById(R.id.ll_no_emptyview).performClick();
        waitUntil(() -> NewsTab.titles(news).equals(CHANNELS));

        server.state().down = true;
        // A second page, with the server down again, gets the tabs from the cache and keeps the
        // retry view hidden.
        View offline = newsTab();
        waitUntil(() -> NewsTab.titles(offline).equals(CHANNELS));
        assertEquals(View.GONE, retry(offline).getVisibility());
    }

    @Test
    public void theLocatedCityBecomesTheSecondTab() {
        // The device was last seen in Shanghai.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location place = new Location(LocationManager.NETWORK_PROVIDER);
        place.setLatitude(31.2);
        place.setLongitude(121.5);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, place);
        HomeActivity home = NewsTab.open();
        View news = NewsTab.page(home, ArticleFragment.class);
        // Waits for both the 上海 tab and the stored city code, so the city has been both resolved
        // and saved.
        NewsTab.settle(() -> NewsTab.titles(news).contains("上海") && "101020100".equals(SetData.getLocationCityCode()));
        // Idles another 1.5 seconds so that any late tab update lands before the exact order is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The city goes in right after 推荐 and pushes the other four channels back by one place.
        assertEquals(Arrays.asList("推荐", "上海", "科技", "体育", "生活", "专题"), NewsTab.titles(news));
        openEditor(home, news).findViewById(R.id.w_channel_close).performClick();
        NewsTab.select(news, "上海");
        // Selecting the city tab makes 888 the fragment's current channel code, and that channel
        // lists a single article.
        assertEquals("888", ((ArticleFragment) home.getSupportFragmentManager().getFragments().get(0)).getCurrentChannelCode());
        assertEquals(Arrays.asList("上海外滩灯光秀"), NewsTab.rowTitles(NewsTab.rows(news)));
    }

    @Test
    public void theChannelEditorsChoiceIsCachedAndKeptByTheServer() throws Exception {
        String uid = ServerHelper.login("editor");
        HomeActivity home = NewsTab.open();
        View news = NewsTab.page(home, ArticleFragment.class);
        // In the editor, item 0 of the other grid (财经) is added, making six channels, and closing
        // the editor saves the choice.
        View editor = openEditor(home, news);
        ((GridView) editor.findViewById(R.id.w_grid_other)).performItemClick(null, 0, 0);
        editor.findViewById(R.id.w_channel_close).performClick();
        // The server keeps one entry per uid, and its like array holds the chosen channels.
        waitUntil(() -> server.state().channels.containsKey(uid) && server.state().channels.get(uid).getJSONArray("like").size() == 6);
        List<String> mine = Arrays.asList("推荐", "科技", "体育", "生活", "专题", "财经");
        assertEquals(mine, NewsTab.titles(news));
        // The local cache row for the uid holds the same selection.
        assertTrue(cache.load(uid).getSelectJson().contains("财经"));

        // 科技 is removed and added again: it moves to the end, the channel count stays.
        editor = openEditor(home, news);
        // In edit mode, item 1 of the mine grid, 科技, is removed, and item 0 of the other grid is
        // then added back.
        editor.findViewById(R.id.w_channel_edit).performClick();
        ((GridView) editor.findViewById(R.id.w_grid_mine)).performItemClick(null, 1, 0);
        ((GridView) editor.findViewById(R.id.w_grid_other)).performItemClick(null, 0, 0);
        // The re-added channel is appended, so 科技 becomes the sixth and last tab while the count
        // stays at six.
        editor.findViewById(R.id.w_channel_close).performClick();
        mine = Arrays.asList("推荐", "体育", "生活", "专题", "财经", "科技");
        waitUntil(() -> "科技".equals(server.state().channels.get(uid).getJSONArray("like").getJSONObject(5).getString("name")));
        assertEquals(mine, NewsTab.titles(news));

        // With the cache cleared, a fresh page still shows the user's six tabs, so they came from
        // the server.
        cache.deleteAll();
        assertEquals(mine, NewsTab.titles(NewsTab.page(NewsTab.open(), ArticleFragment.class)));
    }

    @Test
    public void randomAndSearchOpenTheirScreensAndTheInviteBannerShowsAndHides() {
        HomeActivity home = NewsTab.open();
        View news = NewsTab.page(home, ArticleFragment.class);
        news.findViewById(R.id.ll_home_recommend).performClick();
        // The random shortcut starts an activity whose newsId extra is rand.
        assertEquals("rand", shadowOf(home).getNextStartedActivity().getStringExtra("newsId"));
        news.findViewById(R.id.ll_home_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The banner is asserted right after the post, so the event shows the banner before post
        // returns; its close button hides it again.
        RxBus.getDefault().post("showArticleBottom");
        assertEquals(View.VISIBLE, news.findViewById(R.id.ll_inapp_pic).getVisibility());
        news.findViewById(R.id.iv_inapp_close).performClick();
        assertEquals(View.GONE, news.findViewById(R.id.ll_inapp_pic).getVisibility());
    }

    @Test
    public void aFailedReloadAfterLoginShowsTheUsersCachedTabsNotTheGuestsAnswer() throws Exception {
        View news = newsTab();
        // Loaded as a guest first, so the tab shows the server's default list.
        waitUntil(() -> NewsTab.titles(news).equals(CHANNELS));
        // The user's own choice, kept on this device from an earlier session.
        String uid = ServerHelper.login("returning");
        cache.insertOrReplace(new Channel(uid, "[{\"id\":\"1\",\"name\":\"推荐\",\"weight\":\"1\",\"url\":\"\"},"
                + "{\"id\":\"5\",\"name\":\"财经\",\"weight\":\"1\",\"url\":\"\"}]", "[]"));
        // The server is down for the reload, so the user's tabs cannot come from it.
        server.state().down = true;
        // The login event triggers a reload for the now logged-in user, and with the server down
        // the tabs must come from that uid's cache rather than stay as the guest list.
        RxBus.getDefault().post("edLogin");
        waitUntil(() -> NewsTab.titles(news).equals(Arrays.asList("推荐", "财经")));
        assertTrue(cache.load(uid).getSelectJson().contains("财经"));
    }
}
