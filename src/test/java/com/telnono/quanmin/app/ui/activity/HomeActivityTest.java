/*
 * Robolectric tests that drive the home screen against an in-process server, checking tab reloads,
 * the Me-tab badge, the startup prompt chain, clipboard invitations, the new-user banner, location
 * lookup, active-time reporting and the double-back exit. setUp resets the server before each
 * test. open() starts the screen through the app's own start intent. Each test then acts on views
 * and polls with ServerHelper.waitUntil until the server state or the UI shows the result. The
 * private helpers find dialogs by tag, tab fragments by class and list rows by channel, and add
 * articles to the server state the screen reads.
 */
package com.telnono.quanmin.app.ui.activity;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.fragment.ArticleFragment;
import com.telnono.quanmin.app.ui.fragment.ArticleListFragment;
import com.telnono.quanmin.app.ui.fragment.VideoFragment;
import com.telnono.quanmin.app.ui.widget.dialog.CheckVersionDialog;
import com.telnono.quanmin.app.ui.widget.dialog.NewRedPacketFragmentDialog;
import com.telnono.quanmin.app.ui.widget.dialog.NotificationDialog;
import com.telnono.quanmin.app.ui.widget.dialog.WelfareFragmentDialog;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.update.UpdateService;
import com.telnono.quanmin.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The home screen: tabs, the prompt chain, the clipboard invitation, banner, badge, city, exit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Replaced in every setUp, so data a test adds to the server never reaches the next test.
     */
    private AppServer server;
    private Application app;

    @Before
    public void setUp() {
        server = ServerHelper.fresh();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * HomeActivity.start runs from a plain host activity, and the intent it fires is captured and
     * used to build the real screen, so whatever start puts in that intent reaches onCreate.
     */
    private HomeActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HomeActivity.start(host);
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Tests that call this before open() don't feed a permission result by hand, yet the chain
     * still runs on to its later dialogs.
     */
    private void grant() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION);
    }

    /**
     * Committed transactions may still be pending, so they are run first; otherwise a dialog shown
     * a moment ago is not found by its tag and null comes back.
     */
    private static DialogFragment dialog(Activity a, String tag) {
        a.getFragmentManager().executePendingTransactions();
        return (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns the first attached support fragment of that class, or null if the tab has not been
     * created yet.
     */
    private static <T extends Fragment> T tab(HomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Whether the list page of that channel inside the tab shows the title. */
    private static boolean shows(Fragment tab, String channel, String title) {
        // Only list pages whose channelType argument matches and whose view already exists are
        // searched; a page not yet inflated counts as showing nothing.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof ArticleListFragment && channel.equals(f.getArguments().getString("channelType")) && f.getView() != null) {
                ListView list = f.getView().findViewById(R.id.listView);
                // The adapter is checked again on every pass, so a list with no adapter yet gives
                // false rather than throwing.
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    Object row = list.getAdapter().getItem(i);
                    // A null title matches any TitleBean row, which the tests use to wait for a
                    // channel's first load.
                    if (row instanceof TitleBean && (title == null || title.equals(((TitleBean) row).getTitle()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void addArticle(String id, String title) {
        // Holds the server's monitor while the first article is cloned and the copy appended, so
        // any code that also synchronizes on the server sees the change as one step.
        synchronized (server) {
            JSONObject a = (JSONObject) server.state().articles.get(0).clone();
            a.put("news_id", id);
            a.put("title", title);
            // Seconds since the epoch plus 100, e.g. a clock at 1,700,000,000,000 ms gives
            // "1700000100", dating the article 100 seconds ahead of now.
            a.put("addtime", String.valueOf(System.currentTimeMillis() / 1000 + 100));
            server.state().articles.add(a);
        }
    }

    private void clip(String text) {
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("t", text));
    }

    @Test
    public void reTappingTheNewsOrTheVideoTabReloadsItsChannel() {
        HomeActivity home = open();
        ArticleFragment news = tab(home, ArticleFragment.class);
        // The first load must finish before the article is added, so the new title can only appear
        // through the reload that the re-tap triggers.
        ServerHelper.waitUntil(() -> shows(news, "1", null));
        addArticle("9001", "刚刚发布的新闻");
        home.findViewById(R.id.seal_pandect).performClick();
        ServerHelper.waitUntil(() -> shows(news, "1", "刚刚发布的新闻"));

        home.findViewById(R.id.seal_foundation).performClick();
        // Switching tabs commits a fragment transaction on the main looper; idling it attaches the
        // VideoFragment before tab() searches.
        shadowOf(Looper.getMainLooper()).idle();
        VideoFragment video = tab(home, VideoFragment.class);
        ServerHelper.waitUntil(() -> shows(video, "33", null));
        addArticle("9002", "刚刚发布的视频");
        // The copy comes from a news article, so i_type is set to "2" before the reload of channel
        // 33 is expected to list it.
        server.state().article("9002").put("i_type", "2");
        home.findViewById(R.id.seal_foundation).performClick();
        ServerHelper.waitUntil(() -> shows(video, "33", "刚刚发布的视频"));
    }

    @Test
    public void theMeTabRefreshesTheBadgeAndTheUserCentre() throws Exception {
        String uid = ServerHelper.login("badge-user");
        // A notice with status 0 for the signed-in user lights the dot; setting it to 1 below must
        // hide the dot after the Me tab refreshes.
        JSONObject notice = JSONObject.parseObject("{\"uid\":\"" + uid + "\",\"status\":0,\"title\":\"通知\"}");
        server.state().notices.add(notice);
        HomeActivity home = open();
        View dot = home.findViewById(R.id.resident_red);
        ServerHelper.waitUntil(() -> dot.getVisibility() == View.VISIBLE);

        notice.put("status", 1);
        server.state().users.get(uid).put("alias", "新名字");
        // Tapped after both server changes, so a single refresh has to pick up the read notice and
        // the new alias.
        home.findViewById(R.id.seal_resident).performClick();
        ServerHelper.waitUntil(() -> dot.getVisibility() == View.GONE);
        TextView name = home.findViewById(R.id.tv_user_name);
        ServerHelper.waitUntil(() -> "新名字".equals(name.getText().toString()));
    }

    @Test
    public void thePromptChainAsksPermissionsThenNotificationsThenOffersTheUpdateWhichDownloads() throws Exception {
        // Notifications off and an update flagged, so each step of the chain has something to
        // show: permissions, then the notification prompt, then the update.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        server.state().policy.getJSONObject("update").put("isUpdate", "1");
        HomeActivity home = open();
        assertEquals(1001, shadowOf(home).getLastRequestedPermission().requestCode);

        grant();
        // Robolectric does not deliver permission results, so the grant is fed back by hand under
        // the same request code, with 0 (PERMISSION_GRANTED) for all three.
        home.onRequestPermissionsResult(1001, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION}, new int[]{0, 0, 0});
        DialogFragment prompt = dialog(home, "openNotification");
        assertTrue(prompt instanceof NotificationDialog);
        // Closing the notification prompt moves the chain on to the version check.
        prompt.getDialog().findViewById(R.id.w_prompt_close).performClick();
        ServerHelper.waitUntil(() -> dialog(home, "CheckVersionDialog") != null);
        DialogFragment update = dialog(home, "CheckVersionDialog");
        assertEquals("v1.1", ((TextView) update.getDialog().findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals(2, ((ListView) update.getDialog().findViewById(R.id.lv_app_updesc)).getAdapter().getCount());

        update.getDialog().findViewById(R.id.bt_experience).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        // Robolectric only records started services, so the service is built from the captured
        // intent and onStartCommand is called directly.
        UpdateService service = Robolectric.buildService(UpdateService.class, download).create().get();
        service.onStartCommand(download, 0, 1);
        File apk = new File(app.getExternalFilesDir(null), "update/flag/update.apk");
        // Polled because the download writes the file over time; the expected body is the three
        // bytes "APK".
        ServerHelper.waitUntil(() -> apk.length() == 3);
        assertEquals("APK", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // Polls for the ACTION_VIEW install intent with a content: URI, which may come some time
        // after the file is complete.
        ServerHelper.waitUntil(() -> {
            Intent install = shadowOf(app).getNextStartedActivity();
            return install != null && Intent.ACTION_VIEW.equals(install.getAction()) && "content".equals(install.getData().getScheme());
        });
        // The update path ends the chain without the red-packet or welfare dialog.
        assertNull(dialog(home, "NewRedDialog"));
    }

    @Test
    public void withinThreeDaysNoNotificationPromptAndWithoutAClipTheWelfareDialogShows() {
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Today's date saved as the last notification prompt keeps it from showing again, though
        // notifications stay off.
        app.getSharedPreferences("notificationEd", 0).edit().putString("notification", today).commit();
        grant();
        HomeActivity home = open();
        ServerHelper.waitUntil(() -> dialog(home, "NewRedDialog") != null);
        assertTrue(dialog(home, "NewRedDialog") instanceof WelfareFragmentDialog);
        assertNull(dialog(home, "openNotification"));
    }

    @Test
    public void anInvitationClipIsKeptBlankedAndShowsTheNewUserRedPacket() {
        grant();
        // An invitation is "dz:" followed by Base64 JSON with keycode and plat; NO_WRAP keeps the
        // encoded text on one line.
        clip("dz:" + Base64.encodeToString("{\"keycode\":\"K777\",\"plat\":\"wechat\"}".getBytes(), Base64.NO_WRAP));
        HomeActivity home = open();
        ServerHelper.waitUntil(() -> dialog(home, "NewRedDialog") != null);
        assertTrue(dialog(home, "NewRedDialog") instanceof NewRedPacketFragmentDialog);
        assertEquals("K777 wechat", SetData.getKeyCode() + " " + SetData.getKeycodeSource());
        // The clip is overwritten with three spaces rather than removed.
        assertEquals("   ", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aMalformedClipShowsNeitherDialogAndDoesNotCrash() {
        grant();
        // Valid Base64 whose decoded payload is plain text, not JSON.
        clip("dz:" + Base64.encodeToString("不是邀请".getBytes(), Base64.NO_WRAP));
        HomeActivity home = open();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The clip is blanked even when parsing fails, so this marks the point at which the screen
        // has handled it.
        ServerHelper.waitUntil(() -> clipboard.getPrimaryClip().getItemAt(0).getText().toString().equals("   "));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(home, "NewRedDialog"));
        assertEquals("", SetData.getKeyCode());
        assertFalse(home.isFinishing());
    }

    @Test
    public void theNewUserBannerClosesAndItsButtonOpensLogin() {
        SetData.setNewPeople("show");
        HomeActivity home = open();
        View banner = home.findViewById(R.id.home_new_dialog);
        assertEquals(View.VISIBLE, banner.getVisibility());
        home.findViewById(R.id.sure_finsh).performClick();
        assertEquals(View.GONE, banner.getVisibility());

        // A fresh screen is opened because the first one's banner was just closed; its login
        // button is tested here.
        HomeActivity again = open();
        again.findViewById(R.id.iv_home_go_login).performClick();
        assertEquals(LoginQuickActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLastKnownFixGivesTheCityItsCodeAndTheCityTable() {
        grant();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        open();
        // The city code and the eight-row city table are checked in one condition because they may
        // be written at different times.
        ServerHelper.waitUntil(() -> "101020100".equals(SetData.getLocationCityCode())
                && DBManager.getInstance(app).getDaoSession().getCityLocationDao().loadAll().size() == 8);
        assertEquals("上海", SetData.getLocationCity());
    }

    @Test
    public void openingReportsTheActiveTime() throws Exception {
        String uid = ServerHelper.login("active-user");
        JSONObject user = server.state().users.get(uid);
        // Starting from "0" makes any value the screen reports on opening show up as a change.
        user.put("activeTime", "0");
        open();
        ServerHelper.waitUntil(() -> !"0".equals(user.getString("activeTime")));
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsExits() {
        HomeActivity home = open();
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // The second press comes without any clock advance, well inside the two-second window, so
        // the screen finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theTaskHallsReadingTaskBringsTheNewsTabBack() throws Exception {
        ServerHelper.login("task-user");
        HomeActivity home = open();
        home.findViewById(R.id.seal_institution).performClick();
        TaskActivity.startTaskActivity(home, "");
        TaskActivity hall = Robolectric.buildActivity(TaskActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView daily = hall.findViewById(R.id.lv_task_daily);
        ServerHelper.waitUntil(() -> daily.getAdapter() != null);
        // A row view is built straight from the adapter, outside the list's layout, and the first
        // daily task's go button is clicked.
        daily.getAdapter().getView(0, null, daily).findViewById(R.id.a_tv_task_go).performClick();
        // Idling runs the switch back to the news tab before its label colour and fragment
        // visibility are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getResources().getColor(R.color.tvRed), ((TextView) home.findViewById(R.id.tab_text_pandect)).getCurrentTextColor());
        assertTrue(tab(home, ArticleFragment.class).isVisible());
    }
}
