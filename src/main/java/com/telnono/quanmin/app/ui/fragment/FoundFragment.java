/*
 * Shows a list of "found" entries fetched from the server, or only a hot-news entry when the app
 * channel is "0". onCreateView binds the views, picks which of them are visible by channel, starts
 * the POST request only for channels other than "0", and then wires the item clicks. The request
 * callback fills `data` and sets a new adapter. Item clicks read `data` by position and open a
 * screen chosen by the item id, or the quick-login screen when no user id is stored. Tapping the
 * empty view retries the request, and the no-network text opens the wireless settings.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.SystemConfig;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.FoundBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.ArticleDetailActivity;
import com.telnono.quanmin.app.ui.activity.LoginQuickActivity;
import com.telnono.quanmin.app.ui.activity.TaskActivity;
import com.telnono.quanmin.app.ui.activity.task.FoundSignActivity;
import com.telnono.quanmin.app.ui.activity.task.ShopActivity;
import com.telnono.quanmin.app.ui.adapter.MyFoundAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FoundFragment extends BaseFragment implements View.OnClickListener {
    private ListView listView;//发现列表
    private MyFoundAdapter myfoundAdapter;//发现列表适配器
    /**
     * Set only by a parsed server response and read by the item click listener by position, so it
     * stays null for channel "0".
     */
    private List<FoundBean.DataBean> data;//数据源
    private LoadIngTextView mTvLoad;//加载
    private View view;
    private ScrollView mSrNoEmptyView;//没有网络
    private RelativeLayout mRlHotNews;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_found_layout, null);

        initFindView();
        // Channel "0" shows just the hot-news entry. Other channels keep the list hidden and show
        // the loading view until the request answers.
        if(SetData.getAppChannel().equals("0")){//渠道为 0 时只显示热点新闻入口
            mRlHotNews.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            mTvLoad.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.GONE);
            mRlHotNews.setVisibility(View.GONE);
            mTvLoad.setVisibility(View.VISIBLE);
        }
        // No request is made for channel "0", so the list never gets an adapter there.
        if(!SetData.getAppChannel().equals("0")){
            initGetData();
        }
        // The listener is attached now but depends on `data`, which is filled only when the
        // response has been parsed.
        initEvent();
        return view;
    }

    /**
     * 初始化View
     */
    private void initFindView() {
        listView = view.findViewById(R.id.listview);
        mRlHotNews= view.findViewById(R.id.hot_news);
        mSrNoEmptyView = view.findViewById(R.id.sr_no_emptyview);
        mTvLoad = view.findViewById(R.id.tv_load);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);
        mRlHotNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleDetailActivity.startWebActivity(mContext, "rand");
            }
        });
        // The loading animation is started once here. Later code only toggles its visibility.
        mTvLoad.setBitmap(R.drawable.iv_load);
        mTvLoad.start();
    }

    private void initGetData() {
        SystemConfig systemConfig = SystemConfig.getInstance();
        //请求网络获取发现列表
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Tasklist/find/", new Object[]{"token", SetData.getToken(), "uid", SetData.getUserID(), "device_id", systemConfig.getAppID()});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // A failed request hides the list and loading view and shows the no-network scroll
                // view, whose ll_no_emptyview child retries.
                if (sr.isContinue) {
                    try {
                        // Views are switched before parsing, so if parsing throws, the list stays
                        // visible with whatever adapter it already had.
                        mSrNoEmptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        mTvLoad.setVisibility(View.GONE);
                        FoundBean foundBean = JSON.parseObject(sr.bodyData.toString(), FoundBean.class);
                        if (foundBean != null){
                            data = foundBean.getData();
                            if (data !=null){
                                // Each successful load replaces the adapter rather than updating
                                // the old one.
                                myfoundAdapter = new MyFoundAdapter(mContext, data);
                                listView.setAdapter(myfoundAdapter);
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are logged and reported to Umeng analytics. The visible
                        // views are not changed back.
                        e.printStackTrace();
                        MobclickAgent.reportError(getContext(),e);
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mTvLoad.setVisibility(View.GONE);
                }
            }
        };
        sc.startVolley();
    }

    private void initEvent() {
        //listview点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Ids other than "2001", "2002" and "2003" fall through the switch and do nothing.
                String id = data.get(position).getId();
                switch (id) {
                    case "2001":
                        // TextUtils.isEmpty treats a null or empty user id as not logged in, which
                        // sends the user to quick login instead.
                        if (!TextUtils.isEmpty(SetData.getUserID())){
                            startActivity(FoundSignActivity.class);
                        }else {
                            startActivity(LoginQuickActivity.class);
                        }
                        break;
                    case "2002":
                        if (!TextUtils.isEmpty(SetData.getUserID())){
                            startActivity(TaskActivity.class);
                        }else {
                            startActivity(LoginQuickActivity.class);
                        }
                        break;
                    case "2003":
                        if (!TextUtils.isEmpty(SetData.getUserID())){
                            startActivity(ShopActivity.class);
                        }else {
                            startActivity(LoginQuickActivity.class);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class click handling runs before the cases below.
        super.onClick(view);
        switch (view.getId()) {
            // Retry: show the loading view again, hide the error view, and repeat the same
            // request.
            case R.id.ll_no_emptyview:
                mTvLoad.setVisibility(View.VISIBLE);
                mSrNoEmptyView.setVisibility(View.GONE);
                initGetData();
                break;
            case R.id.tv_no_net_work:
                // Opens the system wireless settings screen so the user can turn on a network.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng page timing for "发现". The matching onPageEnd call is in onPause.
        MobclickAgent.onPageStart("发现");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发现");
    }
}
