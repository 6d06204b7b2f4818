/*
 * Robolectric tests that drive the news tab's article list through the NewsTab helpers, against a
 * local AppServer that each test gets fresh. They cover row layouts by view type, greying of read
 * rows, load-more, pull-to-refresh, reload on return to the foreground, the local weather channel
 * and its city picker, the not-interested popup, row clicks, rows with missing fields, recycled
 * video rows, and a home screen opened after another was closed. setUp empties the
 * browsing-history table before each test, and tearDown destroys every home screen the test
 * opened. open() must run before grey(), because grey reads colours from the home field that
 * open() sets.
 */
package com.telnono.quanmin.app.ui.fragment;

import static com.telnono.quanmin.app.ServerHelper.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSONArray;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.db.*;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.server.AppServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ArticleListFragmentTest {

    /**
     * Each test gets this server fresh from setUp. Tests change its state (articles, field values)
     * and then read what the app sent back (closed, history, adClicks).
     */
    private AppServer server;
    /**
     * The local browsing-history table. The list greys the rows whose ids are in it, so setUp
     * clears it and each test starts with no read articles.
     */
    private BrowsingHistoryDao read;
    /**
     * The screen and tab view that open() set. news is the ArticleFragment's view, which the tests
     * use to pick channels, pull and find the shown page.
     */
    private HomeActivity home;
    private View news;

    @Before
    public void setUp() {
        server = ServerHelper.fresh();
        read = DBManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getBrowsingHistoryDao();
        read.deleteAll();
    }

    /**
     * Starts a home screen and waits until the news tab shows its channel tabs. It returns the
     * selected channel's list only after that list has rows, since NewsTab.rows waits for them.
     */
    private ListView open() {
        home = NewsTab.open();
        news = NewsTab.page(home, ArticleFragment.class);
        return NewsTab.rows(news);
    }

    /**
     * Searches the view and its descendants for id. It throws ClassCastException if that view is
     * not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * NewsTab.row scrolls to the row first, so its view exists on screen. The title's colour is
     * then compared with the tvGray colour resource.
     */
    private boolean grey(ListView list, int row) {
        return ((TextView) NewsTab.row(list, row).findViewById(R.id.tv_home_list_title)).getCurrentTextColor() == home.getResources().getColor(R.color.tvGray);
    }

    @After
    public void tearDown() {
        // Destroys the home screens, so none of them hears RxBus events posted in a later test.
        NewsTab.closeAll();
    }

    @Test
    public void rowsShowByTypeReadOnesGreyAndRefreshAndLoadMoreAddRows() throws Exception {
        for (int i = 0; i < 20; i++) {
            read.insert(new BrowsingHistory("old" + i));
        }
        // The 21st read: the list marks the last 20.
        read.insert(new BrowsingHistory("1010"));
        // Only the ids inserted above can be greyed. Row 1 staying dark and row 2 turning grey
        // therefore pins which fixture articles sit at those positions.
        ListView list = open();
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            types.add(list.getAdapter().getItemViewType(i));
        }
        // Fixes the layout type of each of the first ten rows. Row 6 is type 4, the gallery row
        // whose image count is checked next.
        assertEquals(Arrays.asList(1, 0, 1, 2, 0, 3, 4, 0, 3, 2), types);
        assertEquals("3图", text(NewsTab.row(list, 6), R.id.tv_img_number));
        assertFalse(grey(list, 1));
        assertTrue(grey(list, 2));

        // Scrolling to the last row of the first page asks for more. settle moves the app's clock
        // on, and the second page must add exactly two rows, giving 12.
        NewsTab.row(list, 9);
        NewsTab.settle(() -> NewsTab.rowTitles(list).size() == 12);
        assertEquals(Arrays.asList("手机续航新技术亮相", "冬季新品上市"), NewsTab.rowTitles(list).subList(10, 12));
        // The footer is the list's last child on screen. Once the server has nothing further, it
        // shows the end-of-list text.
        NewsTab.settle(() -> NewsTab.row(list, 11) != null && "暂无更多内容".equals(((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString()));

        // The clone of 1002 gets id 91002 and an addtime 5 seconds ahead. The list is scrolled
        // back to row 0 because the pull has to start from the top.
        NewsTab.publish(server, "1002", "刚刚发布的新闻");
        NewsTab.row(list, 0);
        NewsTab.pull(news);
        NewsTab.settle(() -> NewsTab.rowTitles(list).size() == 13);
        // The refreshed article lands second, behind the row that was already first. The tip then
        // reports one new item.
        assertEquals(Arrays.asList("国产芯片再获突破", "刚刚发布的新闻"), NewsTab.rowTitles(list).subList(0, 2));
        assertEquals("为您推荐1条新内容", text(NewsTab.shown(news), R.id.tip_view));

        // The app goes to the background and comes back: the selected channel reloads.
        NewsTab.OPENED.get(0).pause().stop();
        // The article is published while the screen is stopped, so it can only appear through the
        // reload that runs on start and resume.
        NewsTab.publish(server, "1003", "回到前台时的新闻");
        NewsTab.OPENED.get(0).start().resume();
        NewsTab.settle(() -> NewsTab.rowTitles(list).contains("回到前台时的新闻"));
    }

    @Test
    public void theLocalChannelShowsTheWeatherAndThePickerSwitchesTheCity() throws Exception {
        // What an earlier start's location lookup left: the city and the city table.
        SetData.setLocationCity("北京");
        // The city code and a Shanghai CityLocation row give the picker an entry to choose without
        // running a location lookup.
        SetData.setLocationCityCode("101010100");
        DBManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getCityLocationDao().insertOrReplace(new CityLocation("上海", "shanghai", "101020100"));
        open();
        // The local channel's tab carries the located city's name.
        NewsTab.select(news, "北京");
        ListView local = NewsTab.rows(news);
        // The weather header views are found inside the ListView, so text() searches the list
        // itself rather than one row.
        waitUntil(() -> "北京".equals(text(local, R.id.tv_change_city)));
        assertEquals("-2 晴 -6/3°", text(local, R.id.tv_temperature) + " " + text(local, R.id.tv_weather_type) + " " + text(local, R.id.tv_temperature_change));

        // Tapping the city opens the CityPicker dialog. waitUntil(() -> true) only lets pending
        // work run.
        local.findViewById(R.id.tv_change_city).performClick();
        waitUntil(() -> true);
        ListView cities = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CityPicker")).getView().findViewById(R.id.w_city_list);
        // A linear search for Shanghai in the picker's adapter. If Shanghai is missing, getItem
        // runs past the end and the test fails.
        int shanghai = 0;
        while (!"上海".equals(cities.getAdapter().getItem(shanghai))) {
            shanghai++;
        }
        cities.performItemClick(null, shanghai, shanghai);
        // The pick must change both the header city and the rows, which become the single Shanghai
        // article.
        waitUntil(() -> "上海".equals(text(local, R.id.tv_change_city)) && NewsTab.rowTitles(local).equals(Arrays.asList("上海外滩灯光秀")));
        // The local channel's tab, at index 1, is renamed to the chosen city.
        assertEquals("上海", NewsTab.titles(news).get(1));

        NewsTab.publish(server, "1012", "上海新开一座公园");
        NewsTab.pull(news);
        // The pull adds the clone of 1012 to the Shanghai list, so the list grows from 1 to 2 rows
        // with the new article first.
        NewsTab.settle(() -> NewsTab.rowTitles(local).size() == 2);
        assertEquals("上海新开一座公园", NewsTab.rowTitles(local).get(0));
    }

    /**
     * Opens row 1's not-interested popup and returns the popup that Robolectric's shadow
     * application saw shown last.
     */
    private PopupWindow notInterested(ListView list) {
        NewsTab.row(list, 1).findViewById(R.id.rl_lost_interest).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aReasonRemovesTheRowAndTheServerLeavesItOut() throws Exception {
        // A logged-in user, so that the server can record which article the user closed.
        ServerHelper.login("picky");
        ListView list = open();
        PopupWindow popup = notInterested(list);
        popup.getContentView().findViewById(R.id.w_cb_reason2).performClick();
        popup.getContentView().findViewById(R.id.w_bt_reason_ok).performClick();
        // The server records 1013 as closed only after the reason box is ticked and confirmed. The
        // row is then removed, and a tip confirms it.
        waitUntil(() -> server.state().closed.contains("1013"));
        assertFalse(NewsTab.rowTitles(list).contains("年终理财怎么做"));
        assertEquals("将为你减少此类内容", text(NewsTab.shown(news), R.id.tip_view));
    }

    @Test
    public void confirmingWithoutAReasonKeepsTheRow() {
        ListView list = open();
        PopupWindow popup = notInterested(list);
        popup.getContentView().findViewById(R.id.w_bt_reason_ok).performClick();
        waitUntil(() -> true);
        assertFalse(popup.isShowing());
        assertEquals("年终理财怎么做", NewsTab.rowTitles(list).get(1));
        assertTrue(server.state().closed.isEmpty());
    }

    @Test
    public void aRowOpensItsScreenAndTurnsGrey() throws Exception {
        // Each click starts a screen at once and greys the row, and the server's history for uid
        // must reach 3, one entry per row opened. getOrDefault covers the moment before the first
        // entry exists.
        String uid = ServerHelper.login("reader");
        ListView list = open();
        NewsTab.row(list, 1).findViewById(R.id.layout_album_list).performClick();
        assertEquals("1013", shadowOf(home).getNextStartedActivity().getStringExtra("newsId"));
        assertTrue(grey(list, 1));
        NewsTab.row(list, 5).findViewById(R.id.ll_video_item).performClick();
        assertEquals("1007", shadowOf(home).getNextStartedActivity().getStringExtra("videoId"));
        NewsTab.row(list, 6).findViewById(R.id.ll_img_item).performClick();
        assertEquals("1006", shadowOf(home).getNextStartedActivity().getStringExtra("imgId"));
        waitUntil(() -> server.state().history.getOrDefault(uid, Collections.emptyList()).size() == 3);

        NewsTab.select(news, "生活");
        // Row 3 of this channel is an ad. It opens its page URL as the intent data, and the server
        // counts a click for ad-1.
        NewsTab.row(NewsTab.rows(news), 3).findViewById(R.id.layout_album_list).performClick();
        assertEquals(ServerHelper.base() + "cdn/page/ad.html", shadowOf(home).getNextStartedActivity().getDataString());
        waitUntil(() -> server.state().adClicks.get("ad-1") != null);
    }

    @Test
    public void rowsWithoutImagesOrCommentCountStillShowAndOpen() {
        // Blanks out fields in the fixture: 1007 loses its images, 1006 its comment count, and
        // 1014 becomes a datu_tpl row with no sourceurl. Each row must still bind and open.
        server.state().article("1007").put("imgsrc", new JSONArray());
        server.state().article("1006").put("comment", "");
        server.state().article("1014").put("i_show", "datu_tpl");
        server.state().article("1014").put("sourceurl", new JSONArray());
        ListView list = open();
        NewsTab.row(list, 5).findViewById(R.id.ll_video_item).performClick();
        assertEquals("1007", shadowOf(home).getNextStartedActivity().getStringExtra("videoId"));
        View gallery = NewsTab.row(list, 6);
        assertEquals("马拉松赛事精彩瞬间", text(gallery, R.id.tv_img_title));
        gallery.findViewById(R.id.ll_img_item).performClick();
        assertEquals("1006", shadowOf(home).getNextStartedActivity().getStringExtra("imgId"));
        NewsTab.select(news, "生活");
        assertEquals("广告", text(NewsTab.row(NewsTab.rows(news), 3), R.id.text_source));
    }

    @Test
    public void aRecycledVideoRowHearsOnlyItsOwnPlayer() {
        ListView list = open();
        View row = NewsTab.row(list, 5);
        // Rebinds row 5's view to position 8, as ListView recycling does. The row must then answer
        // only to the event for its new position: secGone5 leaves its second part visible, and
        // secGone8 hides it.
        list.getAdapter().getView(8, row, list);
        RxBus.getDefault().post("secGone5");
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_video_second).getVisibility());
        RxBus.getDefault().post("secGone8");
        assertEquals(View.GONE, row.findViewById(R.id.ll_video_second).getVisibility());
    }

    @Test
    public void aClosedHomeScreensListsNoLongerHearTheNewsTabsRefreshTap() {
        // The first home screen is destroyed before the second opens. The news tab button on the
        // second screen must still refresh its own list with the published article.
        open();
        NewsTab.closeAll();
        ListView list = open();
        NewsTab.publish(server, "1002", "刚刚发布的新闻");
        home.findViewById(R.id.seal_pandect).performClick();
        NewsTab.settle(() -> NewsTab.rowTitles(list).contains("刚刚发布的新闻"));
    }
}
