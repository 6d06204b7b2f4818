/*
 * Shows the user's coin records as a paged list that starts over from page one whenever the
 * fragment becomes visible. setUserVisibleHint clears the rows, drops the adapter, raises
 * reloadCount and calls initGetData. initGetData requests one page from the member server with the
 * user id read in onActivityCreated. The adapter's load-more callback raises page and calls
 * initGetData again, while reloadCount lets callbacks from before the latest reset return without
 * touching the list.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.CoinBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.PointRecyclerAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PointFragment extends BaseFragment {
    private View view;

    private String userID;
    private LinearLayoutManager manager;
    private RecyclerView mIncomeListView;
    private PointRecyclerAdapter incomeAdapter;
    private TextView mTvView;
    /**
     * Rows of all pages loaded since the last reset, in page order; this is the list handed to the
     * adapter.
     */
    private List<CoinBean.DataBean> pointList = new ArrayList<>();
    private List<CoinBean.DataBean> data;
    private int page = 1;
    private int pageSize = 10;
    // Raised by each reset of the list, so that an answer to a request sent before it is dropped.
    private int reloadCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.kh_fra_income, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user id is read once here and reused by every request, while the token is read again
        // for each request.
        userID = SetData.getUserID();
        mIncomeListView = (RecyclerView) view.findViewById(R.id.income_list_view);
        mTvView = (TextView) view.findViewById(R.id.tv_view);
        //创建默认的线性LayoutManager
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        //必须设置,否则不会出现效果
        mIncomeListView.setLayoutManager(manager);
    }

    private void initGetData() {
        // Captured at send time. If a request goes out with 3 and a reset raises the count to 4,
        // its answer is dropped instead of adding old rows to the fresh list.
        final int reload = reloadCount;
        // For page 2 the path ends ".../page/2/pageSize/10/".
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getMemberUrl() + "coin/get/uid/" + userID + "/token/" + SetData.getToken()+"/page/"+page+"/pageSize/"+pageSize+"/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (reload != reloadCount) {
                    return;
                }
                try{
                    if (sr.isContinue) {
                        CoinBean coinBean = JSON.parseObject(sr.bodyData.toString(),CoinBean.class);
                        data = coinBean.getData();
                        if (data != null) {
                            pointList.addAll(data);
                            if (pointList.size() > 0) {
                                mTvView.setVisibility(View.GONE);
                            } else {
                                mTvView.setVisibility(View.VISIBLE);
                            }

                            // The first answer with a list after a reset builds a new adapter over
                            // pointList; later pages only notify it.
                            if (incomeAdapter == null) {
                                incomeAdapter = new PointRecyclerAdapter(R.layout.kh_income_item, pointList);
                                mIncomeListView.setAdapter(incomeAdapter);
                            } else {
                                incomeAdapter.notifyDataSetChanged();
                            }
                        }
                        // The listener is set again after every successful answer. Load-more
                        // raises page before fetching, so from page 1 the next request asks for
                        // page 2.
                        incomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                page++;
                                initGetData();
                            }
                        });
                        incomeAdapter.loadMoreComplete();
                        // Only an empty page, or one without a list, ends paging.
                        if (data == null || data.size() == 0) {
                            incomeAdapter.loadMoreEnd();

                        }
                    }else {
                        // A failed load-more goes back a page and lets the list ask for it again.
                        if (incomeAdapter != null) {
                            // If load-more raised page to 3 and failed, page returns to 2 and the
                            // next load-more asks for 3 again. A failed first load has no adapter
                            // and keeps page at 1.
                            page--;
                            incomeAdapter.loadMoreComplete();
                        }
                        if (pointList.size() > 0) {
                            mTvView.setVisibility(View.GONE);
                        } else {
                            mTvView.setVisibility(View.VISIBLE);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(),e);
                }
            }
        };
        sc.startVolley();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // Reset order: back to page 1, rows emptied, the old adapter told before it is
            // dropped, then the generation is raised and page 1 is requested.
            page = 1;
            pointList.clear();
            if(incomeAdapter != null) {
                incomeAdapter.notifyDataSetChanged();
            }
            incomeAdapter = null;
            reloadCount++;
            initGetData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name, so the analytics can pair them.
        MobclickAgent.onPageStart("金币");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("金币");
    }
}
