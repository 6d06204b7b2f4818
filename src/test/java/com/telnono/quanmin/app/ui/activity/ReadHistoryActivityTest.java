/*
 * Tests the two SelectListActivity screens, read history and collects, against the test server.
 * Articles are copied out of the server state as TitleBean objects and recorded through
 * FunctionManage. Each screen is then built, and the shared deleteFirst helper ticks and deletes
 * row 0. The test checks the server lists and, for collects, the local CollectDao as well. A third
 * case checks that video and gallery rows still render when their image lists are empty.
 */
package com.telnono.quanmin.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ServerHelper;
import com.telnono.quanmin.app.db.CollectDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The read history and the collects: both list with ReadHistoryListAdapter, select and delete. */
@RunWith(RobolectricTestRunner.class)
public class ReadHistoryActivityTest {

    /**
     * Both are recreated for every test by setUp; the server state keys history and collects by
     * uid.
     */
    private AppServer server;
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = ServerHelper.fresh();
        uid = ServerHelper.login("history-user");
    }

    private TitleBean article(String id) {
        // Builds the bean from the article's JSON text at call time, so later edits to the
        // server's article do not reach it.
        return JSON.parseObject(server.state().article(id).toJSONString(), TitleBean.class);
    }

    /** Turns on edit mode, ticks the first row and deletes it. */
    private static void deleteFirst(SelectListActivity activity) {
        ListView list = activity.findViewById(R.id.s_list_view);
        activity.findViewById(R.id.tv_right).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_album_list).performClick();
        // The delete label carries the selection count, so a single tick must read 删除(1) before
        // delete is pressed.
        assertEquals("删除(1)", ((TextView) activity.findViewById(R.id.s_tv_delete)).getText().toString());
        activity.findViewById(R.id.s_tv_delete).performClick();
    }

    @Test
    public void theHistoryListsReadArticlesAndDeletesTheSelectedOne() {
        // The two later timestamps give a fixed order, with 1002 recorded after 1001.
        FunctionManage.addHistory(article("1001"), "1765000001");
        FunctionManage.addHistory(article("1002"), "1765000002");
        ServerHelper.waitUntil(() -> server.state().history.getOrDefault(uid, Collections.emptyList()).size() == 2);

        ReadHistoryActivity activity = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.s_list_view);
        ServerHelper.waitUntil(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_album_list).performClick();
        // Outside edit mode, a click on row 0 opens the article, and the newsId extra shows that
        // row 0 is 1002, the later one.
        assertEquals("1002", shadowOf(activity).getNextStartedActivity().getStringExtra("newsId"));

        deleteFirst(activity);
        // Deleting row 0, which is 1002, must leave only 1001 on the server and one row in the
        // list.
        ServerHelper.waitUntil(() -> server.state().history.get(uid).size() == 1);
        assertEquals("1001", server.state().history.get(uid).get(0).getString("newsId"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theCollectsListTheCollectedArticleAndDeleteIt() {
        // A bare Activity serves only as the context for the database and for the ImageView that
        // addCollect is given.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CollectDao local = DBManager.getInstance(host).getDaoSession().getCollectDao();
        FunctionManage.addCollect(host, article("1003"), new ImageView(host), local);
        // The test continues once the collect is in the local table.
        ServerHelper.waitUntil(() -> local.count() == 1);

        // Offline, the delete fails and the collect is still there when the screen opens again.
        server.state().down = true;
        deleteFirst(Robolectric.buildActivity(MyCollectActivity.class).setup().get());
        // settle runs while down is still true, so the delete is attempted against a failing
        // server before it comes back.
        ServerHelper.settle();
        server.state().down = false;
        assertEquals(1, local.count());

        // A new instance of the screen lists the one collect again after the failed delete.
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        assertEquals(1, ((ListView) activity.findViewById(R.id.s_list_view)).getAdapter().getCount());
        deleteFirst(activity);
        // Both stores must empty: the server's collects for uid and the local table.
        ServerHelper.waitUntil(() -> server.state().collects.get(uid).isEmpty() && local.count() == 0);
        // With no rows left, the empty view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.s_tv_empty).getVisibility());
    }

    @Test
    public void videoAndGalleryRowsWithoutImagesStillShow() {
        // Empty imgsrc arrays on 1007 and 1006 make both rows render without any image.
        server.state().article("1007").put("imgsrc", new JSONArray());
        server.state().article("1006").put("imgsrc", new JSONArray());
        FunctionManage.addHistory(article("1007"), "1765000001");
        FunctionManage.addHistory(article("1006"), "1765000002");
        ServerHelper.waitUntil(() -> server.state().history.getOrDefault(uid, Collections.emptyList()).size() == 2);

        ReadHistoryActivity activity = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.s_list_view);
        ServerHelper.waitUntil(() -> list.getAdapter().getCount() == 2);
        // 1006 was recorded later, so it is row 0 and uses the image title view; 1007 is row 1 and
        // uses the video title view.
        assertEquals("马拉松赛事精彩瞬间", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_img_title)).getText().toString());
        assertEquals("篮球联赛十佳球", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_video_title)).getText().toString());
    }
}
