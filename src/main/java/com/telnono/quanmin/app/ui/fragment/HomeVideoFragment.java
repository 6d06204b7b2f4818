/*
 * Pages through the video list of one media id from the arguments, with the first request made
 * through LazyLoadFragment's loadData. Each request is a GET built from mediaId, mPage and type 2.
 * The callback parses the items into TitleBeans and hands them to a VideoAdapter, clearing it
 * first on page 1. mPage works both as the page counter and as the end flag: -1 after an empty
 * page, which blocks onLoadMore and switches the footer to the no-more text.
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
import com.telnono.quanmin.app.ui.adapter.VideoAdapter;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeVideoFragment extends LazyLoadFragment implements LoadMoreListView.OnLoadMoreListViewListener,
        View.OnClickListener {
    private LoadMoreListView mLvHp;
    private List<TitleBean> listNews = new ArrayList<>();
    private JSONObject newsData;
    /**
     * Starts at 1 and is raised by onLoadMore. It is set to -1 once a page returns no items, and
     * from then on no further pages are requested.
     */
    private int mPage = 1;
    private String mediaId;
    private VideoAdapter mAdapter;
    private View mNoDataView;
    /**
     * Reassigned by every initData call, so only the latest request is held.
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
        // getActivity() must be non-null here, since its FragmentManager is passed to the adapter
        // together with the kh_video_listtab_item row layout.
        mAdapter = new VideoAdapter(getActivity(), getActivity().getFragmentManager(), new ArrayList<TitleBean>(), R.layout.kh_video_listtab_item);
        mLvHp.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comm_nodata_view:
                // The retry uses the current mPage value with the loading dialog shown.
                LoadDialog.show(getActivity(), "正在加载");
                initData();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Example: at mPage 3 a scroll to the end requests page 4. At -1 nothing is requested.
        if (mPage > 0) {
            mPage++;
            initData();
        }
    }

    /**
     * 初始化数据
     */

    private void initData() {
        // Example: mediaId "7" and mPage 1 give ".../media/list/mediaId/7/page/1/type/2/". The
        // parameter array is empty.
        sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "media/list/mediaId/" + mediaId + "/page/" + mPage + "/type/2/", new Object[]{});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        //  重新赋值之前的数据清空集合
                        if (mPage == 1) {
                            // Clearing only on page 1 lets later pages add to the existing rows.
                            mAdapter.clear();
                        }
                        newsData = sr.bodyData.optJSONObject("data");
                        if (newsData != null) {
                            // A missing newslist makes optJSONArray return null and toString
                            // throw, so the catch runs and resetRefresh is not called.
                            listNews = JSON.parseArray(newsData.optJSONArray("newslist").toString(), TitleBean.class);
                            if (listNews != null && listNews.size() > 0) {
                                if (listNews.size() < 1) {
                                    mPage = -1;
                                }
                                mAdapter.addAll(listNews);
                                mNoDataView.setVisibility(View.GONE);
                            } else {
                                // No items on this page: mark the end so resetRefresh shows the
                                // no-more footer.
                                mPage = -1;
                            }
                        } else {
                            // With no data object, the no-data view appears while earlier rows
                            // stay in the adapter.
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
                // The dialog is dismissed on every outcome, including a failed request.
                LoadDialog.dismiss(getActivity());
            }
        };
        sc.startVolley();
    }
    public void resetRefresh() {
        // mPage below zero means the last page was reached. Otherwise the footer goes back to
        // load-more.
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
        // Umeng page timing for the home video screen, ended in onPause.
        MobclickAgent.onPageStart("主页视频界面");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主页视频界面");
    }
}
