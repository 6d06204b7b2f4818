/*
 * Shows the user's cash records as a paged list that reloads from page one each time the fragment
 * becomes visible. setUserVisibleHint resets the page, the rows and the adapter, then calls
 * initGetData, which asks the member server for one page and appends its rows. The adapter's
 * load-more callback raises page and calls initGetData again. The view-created flag, the page
 * counter and reloadCount are shared by these paths: a reset before the view exists is skipped,
 * and answers from an earlier reset are dropped.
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
import com.telnono.quanmin.app.server.bean.CashBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.MyAdapterRecycler;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MoneyFragment extends BaseFragment {
    private View view;
    private String userID;
    private LinearLayoutManager manager;
    private RecyclerView mIncomeListView;
    private TextView mTvView;
    /**
     * Rows of every page loaded since the last reset, in page order; this is the list handed to
     * the adapter.
     */
    private List<CashBean.DataBean> moneyList = new ArrayList<>();
    private List<CashBean.DataBean> data;
    private int page = 1;
    private int pageSize = 10;
    /**
     * setUserVisibleHint can arrive before the fragment has a view, and it only reloads once this
     * is true.
     */
    private boolean viewCreated;
    private MyAdapterRecycler myAdapterRecycler;
    // Raised by each reset of the list, so that an answer to a request sent before it is dropped.
    private int reloadCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(),R.layout.kh_fra_income ,null);
        viewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userID = SetData.getUserID();
        mIncomeListView = (RecyclerView) view.findViewById(R.id.income_list_view);
        mTvView = (TextView) view.findViewById(R.id.tv_view);
        manager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        //必须设置,否则不会出现效果
        mIncomeListView.setLayoutManager(manager);
    }

    private void initGetData(){
        // The reset generation is captured when the request is built. If a request is sent with 1
        // and the user returns to the tab, the count becomes 2 and the old answer is dropped
        // instead of adding its rows to the new list.
        final int reload = reloadCount;
        // page and pageSize go into the path, so page 2 asks ".../page/2/pageSize/10/".
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getMemberUrl()+"cash/get/uid/"+ SetData.getUserID()+"/token/"+SetData.getToken()+"/page/"+page+"/pageSize/"+pageSize+"/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (reload != reloadCount) {
                    return;
                }
                try{
                    if (sr.isContinue) {
                        CashBean cashBean = JSON.parseObject(sr.bodyData.toString(),CashBean.class);
                        data = cashBean.getData();
                        if(data!=null){
                            moneyList.addAll(data);
                            if (moneyList.size()>0){
                                mTvView.setVisibility(View.GONE);
                            }else{
                                mTvView.setVisibility(View.VISIBLE);
                            }

                            // The first answer after a reset builds a new adapter over moneyList;
                            // later pages only notify it.
                            if(myAdapterRecycler == null) {
                                myAdapterRecycler = new MyAdapterRecycler(R.layout.kh_income_item, moneyList);
                                mIncomeListView.setAdapter(myAdapterRecycler);
                            }else{
                                myAdapterRecycler.notifyDataSetChanged();
                            }

                            // The listener is set again on each answer. Load-more raises page
                            // before fetching, so with page 1 shown the next request asks for page
                            // 2.
                            myAdapterRecycler.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                @Override
                                public void onLoadMoreRequested() {
                                    page++;
                                    initGetData();
                                }
                            });

                            myAdapterRecycler.loadMoreComplete();
                            // Only an empty page ends paging; a page with fewer rows than pageSize
                            // leaves load-more open.
                            if(data.size() == 0){
                                myAdapterRecycler.loadMoreEnd();
                            }
                        }
                    }else{
                        // A failed load-more goes back a page and lets the list ask for it again.
                        if (myAdapterRecycler != null) {
                            // If load-more raised page to 3 and failed, page drops back to 2 and
                            // the next load-more asks for 3 again. A failed first load has no
                            // adapter and leaves page at 1.
                            page--;
                            myAdapterRecycler.loadMoreComplete();
                        }
                        if (moneyList.size()>0){
                            mTvView.setVisibility(View.GONE);
                        }else{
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
            if(viewCreated){
                // Reset order: back to page 1, rows emptied, the old adapter told before it is
                // dropped, then the generation is raised and page 1 is requested.
                page = 1;
                moneyList.clear();
                if(myAdapterRecycler != null) {
                    myAdapterRecycler.notifyDataSetChanged();
                }
                myAdapterRecycler = null;
                reloadCount++;
                initGetData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name, so the analytics can pair them.
        MobclickAgent.onPageStart("零钱");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("零钱");
    }
}
