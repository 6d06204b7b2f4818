/*
 * Tests the discover tab, which a tap on seal_institution opens: its four rows with tips and a red
 * dot, row clicks that send a guest to quick login and a logged-in user to the task screen, and
 * the hot-news view shown when the app channel is "0". Each discover() call starts a new home
 * screen, and tearDown closes them all.
 */
package com.telnono.quanmin.app.ui.fragment;

import static com.telnono.quanmin.app.ServerHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.ui.activity.*;
import com.telnono.quanmin.app.utils.SetData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {

    private HomeActivity home;

    /**
     * Replaces home on every call, so opened() reads the intents of the newest screen.
     */
    private View discover() {
        home = NewsTab.start();
        home.findViewById(R.id.seal_institution).performClick();
        waitUntil(() -> true);
        return NewsTab.page(home, FoundFragment.class);
    }

    private String opened() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @After
    public void tearDown() {
        NewsTab.closeAll();
    }

    @Test
    public void rowsShowTipsAndRedDotsAndOpenTheirScreensAndChannelZeroShowsHotNews() throws Exception {
        ServerHelper.fresh();
        ListView list = discover().findViewById(R.id.listview);
        // The rows arrive after the list is first drawn, so the test waits until all four are laid
        // out.
        waitUntil(() -> list.getChildCount() == 4);
        View signIn = list.getChildAt(0);
        assertEquals("每日签到 连续签到金币翻倍", ((TextView) signIn.findViewById(R.id.found_name)).getText() + " " + ((TextView) signIn.findViewById(R.id.found_des)).getText());
        // Only the first row's red dot is expected to show. Row 1 keeps the dot's space but hides
        // it (INVISIBLE).
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.found_red_information).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.found_red_information).getVisibility());
        list.performItemClick(signIn, 0, 0);
        // The same row 1 sends a guest to quick login and, after login, opens TaskActivity.
        assertEquals(LoginQuickActivity.class.getName(), opened());
        ServerHelper.login("finder");
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(TaskActivity.class.getName(), opened());

        // The channel is set before the next home screen starts. That new screen hides the row
        // list and shows the hot-news entry, which opens a random news item.
        SetData.setAppChannel("0");
        View hot = discover();
        assertEquals(View.GONE, hot.findViewById(R.id.listview).getVisibility());
        hot.findViewById(R.id.hot_news).performClick();
        assertEquals("rand", shadowOf(home).getNextStartedActivity().getStringExtra("newsId"));
    }
}
