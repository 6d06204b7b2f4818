package com.telnono.quanmin.app.ui.fragment;

import static com.telnono.quanmin.app.ServerHelper.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.server.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the home screen's news and video tabs as a person does and reads what they show. */
final class NewsTab {

    static final List<ActivityController<HomeActivity>> OPENED = new ArrayList<>();

    private NewsTab() {
    }

    /** The home screen, as the app starts it; closed by closeAll. */
    static HomeActivity start() {
        OPENED.add(Robolectric.buildActivity(HomeActivity.class).setup());
        return OPENED.get(OPENED.size() - 1).get();
    }

    /** The home screen once the news tab shows its channel tabs. */
    static HomeActivity open() {
        HomeActivity home = start();
        waitUntil(() -> !titles(page(home, ArticleFragment.class)).isEmpty());
        return home;
    }

    /** Closes the screens a test opened, so that they hear no later test's events. */
    static void closeAll() {
        for (ActivityController<HomeActivity> home : OPENED) {
            home.pause().stop().destroy();
        }
        OPENED.clear();
    }

    /** The view of the home tab of this class, if it was opened. */
    static View page(HomeActivity home, Class<? extends Fragment> tab) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    static List<String> titles(View tab) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    static void select(View tab, String title) {
        ((ViewGroup) ((ViewGroup) tab.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(titles(tab).indexOf(title)).performClick();
        waitUntil(() -> true);
    }

    /** Like waitUntil, but the app's clock runs on too (for its delayed steps). */
    static void settle(Callable<Boolean> condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /** The page of the selected channel. */
    static View shown(View tab) {
        ViewPager pager = tab.findViewById(R.id.container);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The selected channel's list once its rows have arrived. */
    static ListView rows(View tab) {
        ListView list = shown(tab).findViewById(R.id.listView);
        waitUntil(() -> !rowTitles(list).isEmpty());
        return list;
    }

    /** Scrolls to row i and returns its view on screen. */
    static View row(ListView list, int i) {
        list.setSelection(i);
        waitUntil(() -> true);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    static List<String> rowTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof TitleBean) {
                titles.add(((TitleBean) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return titles;
    }

    /** The server gets a new article like the given one, a few seconds newer than now. */
    static void publish(AppServer server, String like, String title) {
        JSONObject fresh = (JSONObject) server.state().article(like).clone();
        fresh.put("news_id", "9" + like);
        fresh.put("title", title);
        fresh.put("addtime", String.valueOf(System.currentTimeMillis() / 1000 + 5));
        server.state().articles.add(fresh);
    }

    /** A moment later, a finger drags the shown list down from its top and lets go. */
    static void pull(View tab) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup layout = shown(tab).findViewById(R.id.swipe_refresh_layout);
        long t = SystemClock.uptimeMillis();
        for (int y = 100; y <= 900; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 100 ? MotionEvent.ACTION_DOWN : y == 900 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The spinner's settle animation ends: Robolectric draws no frames to run it.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(layout.getChildAt(1));
    }
}
