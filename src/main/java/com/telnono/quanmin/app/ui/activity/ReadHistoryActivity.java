/*
 * Loads the user's reading history from the member server and shows it in the shared
 * select-and-delete list. The request runs once from onCreate. Its "data" array is parsed into
 * TitleBean rows for showList, and deleting passes the chosen entries' addtime values on.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读历史
 */
public class ReadHistoryActivity extends SelectListActivity {

    @Override
    protected String screenTitle() {
        return "阅读历史";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * data[] 为 TitleBean，addtime 为阅读时间
     */
    private void initData() {
        // The user ID and token are path segments of the GET URL, not query parameters.
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getMemberUrl() + "Readhistory/get/uid/" + SetData.getUserID() + "/token/" + SetData.getToken() + "/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // A failed result and a body without a "data" array both end as an empty list,
                    // so the empty view shows.
                    JSONArray data = sr.isContinue ? sr.bodyData.optJSONArray("data") : null;
                    showList(data == null ? new ArrayList<TitleBean>() : JSON.parseArray(data.toString(), TitleBean.class));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse or display errors are printed and sent to the analytics SDK, and the
                    // list is left as it was.
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    @Override
    protected void deleteSelected(List<TitleBean> selected) {
        // The server identifies a history entry by its read time, sent back as addtime.
        List<String> times = new ArrayList<>();
        for (TitleBean bean : selected) {
            times.add(bean.getAddtime());
        }
        // The base class drops these rows locally right after this call, without waiting for any
        // server reply.
        FunctionManage.deleteHistory(mContext, times);
    }
}
