/*
 * Pages through the article list of one media id taken from the arguments. The first load is
 * triggered through LazyLoadFragment's loadData. initData builds a GET URL from mediaId and mPage
 * with type 1. The callback clears the adapter on page 1 and otherwise appends the parsed
 * TitleBeans. mPage also serves as the end marker: an empty page sets it to -1, which stops
 * onLoadMore and makes resetRefresh show the no-more footer.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.NewsListAdapter;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeArticleFragment extends LazyLoadFragment implements LoadMoreListView.OnLoadMoreListViewListener,
        View.OnClickListener {
    private LoadMoreListView mLvHp;
    private List<TitleBean> listNews = new ArrayList<>();
    private JSONObject newsData;
    /**
     * Current page, starting at 1. A value of -1 means no more pages, and onLoadMore advances it
     * only while it is positive.
     */
    private int mPage = 1;
    private String mediaId;
    private NewsListAdapter mAdapter;
    private View mNoDataView;
    /**
     * Holds only the most recent request. Each initData call replaces it.
     */
    private ServerControl sc;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fra_hp, null);
        Bundle bundle = getArguments();
        if (bundle != null){
            mediaId = bundle.getString("mediaId");
        }
        initView(view);
        return view;
    }

    /**
     * 初始化listview
     */
    private void initView(View view) {
        mLvHp = view.findViewById(R.id.lv_hp);
        mNoDataView = view.findViewById(R.id.colect_nodata);
        mNoDataView.findViewById(R.id.comm_nodata_view).setOnClickListener(this);
        mLvHp.setOnLoadMoreListViewListener(this);
        mAdapter = new NewsListAdapter(getActivity(), new ArrayList<TitleBean>(), "gone");
        mLvHp.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comm_nodata_view:
                // The retry requests whatever page mPage currently holds, not necessarily page 1.
                LoadDialog.show(getActivity(), "正在加载");
                initData();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Example: mPage 1 becomes 2 and page 2 is requested. After a page comes back empty, mPage
        // is -1 and scrolling requests nothing more.
        if (mPage > 0) {
            mPage++;
            initData();
        }
    }

    /**
     * 初始化数据
     */

    private void initData() {
        // Example: mediaId "7" and mPage 2 give ".../media/list/mediaId/7/page/2/type/1/", with no
        // extra parameters.
        sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "media/list/mediaId/" + mediaId + "/page/" + mPage + "/type/1/", new Object[]{});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        //  重新赋值之前的数据清空集合
                        if (mPage == 1) {
                            // Only the first page clears the adapter, so later pages append below
                            // what is already shown.
                            mAdapter.clear();
                        }
                        newsData = sr.bodyData.optJSONObject("data");
                        if (newsData != null) {
                            // If newslist is missing, optJSONArray returns null and toString
                            // throws. The catch below then handles it, and resetRefresh is
                            // skipped.
                            listNews = JSON.parseArray(newsData.optJSONArray("newslist").toString(), TitleBean.class);
                            if (listNews != null && listNews.size() > 0) {
                                if (listNews.size() < 1) {
                                    mPage = -1;
                                }
                                mAdapter.addAll(listNews);
                                mNoDataView.setVisibility(View.GONE);
                            } else {
                                // An empty page marks the end of the list.
                                mPage = -1;
                            }
                        } else {
                            // A response without a data object shows the no-data view but leaves
                            // any loaded items in the adapter.
                            mNoDataView.setVisibility(View.VISIBLE);
                        }
                        resetRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(getContext(),e);
                    }
                } else {
                    mNoDataView.setVisibility(View.VISIBLE);
                }
                // Runs after success, failure and parse errors alike, closing the dialog opened by
                // a retry tap.
                LoadDialog.dismiss(getActivity());
            }
        };
        sc.startVolley();
    }
    public void resetRefresh() {
        // A negative page shows the no-more text. Otherwise the load-more footer is shown again.
        if (mPage < 0) {
            mLvHp.noMoreData("没有更多内容了");
        } else {
            mLvHp.showLoadMore();
        }
    }
    @Override
    protected void loadData() {
        initData();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing for the home article screen, ended in onPause.
        MobclickAgent.onPageStart("主页文章界面");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主页文章界面");
    }
}
