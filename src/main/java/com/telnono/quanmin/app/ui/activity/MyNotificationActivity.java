/*
 * Loads the current user's message list once on creation and shows it in a ListView, or an
 * empty-state text when there is nothing to show. The user ID and token from SetData go into the
 * URL path, and the reply's data list feeds MsgRemindingAdapter.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.MsgRemindingBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.MsgRemindingAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的消息
 */
public class MyNotificationActivity extends BaseActivity {

    private ListView mListView;
    private TextView mTvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_list);
        setTitle("我的消息");
        // mTvEmpty must already be bound by initView here. The text is set before the request so
        // it is ready whenever the empty state appears.
        mTvEmpty.setText("暂无消息");
        initData();
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.s_list_view);
        mTvEmpty = (TextView) findViewById(R.id.s_tv_empty);
    }

    private void initData() {
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getMessageUrl() + "Information/getMsgList/uid/" + SetData.getUserID() + "/token/" + SetData.getToken() + "/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    List<MsgRemindingBean.DataBean> list = null;
                    // A failed request leaves list null, which falls through to the empty state
                    // just as an empty reply does.
                    if (sr.isContinue) {
                        // A parse failure throws into the catch below, which reports it to
                        // analytics and leaves both views unchanged.
                        list = JSON.parseObject(sr.bodyData.toString(), MsgRemindingBean.class).getData();
                        // Loading the list marks the messages read, so the red dots are refreshed.
                        RxBus.getDefault().post("refreshNotification");
                    }
                    // A non-empty list gets a new adapter and hides the empty text. A null or
                    // empty list shows the empty text.
                    if (list != null && list.size() > 0) {
                        mListView.setAdapter(new MsgRemindingAdapter(mContext, list));
                        mTvEmpty.setVisibility(View.GONE);
                    } else {
                        mTvEmpty.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }
}
