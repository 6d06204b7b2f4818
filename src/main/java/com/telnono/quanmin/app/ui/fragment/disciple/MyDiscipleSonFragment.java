/*
 * Shows a tabbed screen of the user's second-level disciples and the tribute they earned today,
 * yesterday and in total. The lazy-load hook and each tab click call initData with a flag of 1, 2
 * or 3, which sends the same POST request each time and records the flag in requestFlag. Only the
 * answer that matches the latest flag updates the screen, and the flag is then passed to the list
 * adapter. A successful answer shows the scroll view, fills the list, the count and the three
 * amounts, and stores the tribute for the rules link. A failed answer or any exception shows the
 * empty view. modifyTvColor highlights the chosen tab's label and amount and keeps the tab in step
 * with the request.
 */
package com.telnono.quanmin.app.ui.fragment.disciple;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.Constant;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.MyDiscipleSonBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.task.TributeRulesActivity;
import com.telnono.quanmin.app.ui.adapter.MyDiscipleSonAdapter;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;
import com.telnono.quanmin.app.ui.base.MyApplication;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.MyListView;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Use 我的徒孙（徒弟）页面
 */

public class MyDiscipleSonFragment extends LazyLoadFragment implements Constant, View.OnClickListener {
    private View view;
    private MyListView listView;
    private TextView disciple_son_number;
    private TextView tv_today_money;
    private TextView tv_yesterday_money;
    private TextView tv_all_money;
    private TextView tv_task_view;
    private List<String> message = new ArrayList<>();
    private LoadIngTextView mLoadTv;
    private ScrollView mScrollViewview;
    private MyDiscipleSonBean.DataBean.TributeBean tribute;
    private ScrollView mSrNoEmptyView;
    private LinearLayout mLlDailyPay;
    private LinearLayout mLlYesterDayPay;
    private LinearLayout mLlTotolPay;
    private TextView mTvDailyPay;
    private TextView mTvYesterDayPay;
    private TextView mTvTotolPay;
    /**
     * Tab flags. Their values 1, 2 and 3 match the case labels in modifyTvColor, so they must be
     * changed together.
     */
    int FLAG_dailyPay = 1;
    int FLAG_yesterdayPay = 2;
    int FLAG_totolPay = 3;
    // The flag of the latest request. An answer to an earlier one is dropped.
    private int requestFlag;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. initFindView must run right after this, because every other
        // method uses the fields it fills.
        view = View.inflate(getActivity(), R.layout.fragment_my_disciple_son, null);
        initFindView();
        //listView 抢夺焦点  使listView不能获取焦点
        listView.setFocusable(false);
        // Starts the content at the top. The listener above keeps the list from pulling focus,
        // which would otherwise scroll the view down.
        mScrollViewview.smoothScrollTo(0, 0);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        // Only the loading animation shows until the first answer arrives. serverFinish then picks
        // the content view or the empty view.
        mScrollViewview.setVisibility(View.GONE);
        mLoadTv.setVisibility(View.VISIBLE);
        return view;
    }

    private void initFindView() {
        listView = (MyListView) view.findViewById(R.id.listview);
        disciple_son_number = (TextView) view.findViewById(R.id.disciple_son_number);
        tv_today_money = (TextView) view.findViewById(R.id.tv_today_money);
        tv_yesterday_money = (TextView) view.findViewById(R.id.tv_yesterday_money);
        tv_all_money = (TextView) view.findViewById(R.id.tv_all_money);
        tv_task_view = (TextView) view.findViewById(R.id.tv_task_view);
        mScrollViewview = (ScrollView) view.findViewById(R.id.scroll_view);
        mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);
        mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
        // Tapping the no-network text opens the system settings. Tapping the empty view retries
        // the request (see onClick).
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        mLlDailyPay = (LinearLayout) view.findViewById(R.id.ll_dailyPay);
        mLlYesterDayPay = (LinearLayout) view.findViewById(R.id.ll_yesterdayPay);
        mLlTotolPay = (LinearLayout) view.findViewById(R.id.ll_totolPay);
        mTvDailyPay = (TextView) view.findViewById(R.id.tv_dailyPay);
        mTvYesterDayPay = (TextView) view.findViewById(R.id.tv_yesterdayPay);
        mTvTotolPay = (TextView) view.findViewById(R.id.tv_totolPay);
        mSrNoEmptyView.setOnClickListener(this);
        tv_task_view.setOnClickListener(this);
        mLlDailyPay.setOnClickListener(this);
        mLlYesterDayPay.setOnClickListener(this);
        mLlTotolPay.setOnClickListener(this);

    }

    private void initData(final int flag) {
        requestFlag = flag;
        // The request carries a fixed tid of "15" and no flag. Every tab fetches the same data,
        // and the flag only changes which adapter view is built from it.
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Apprentice/Disciple/", "uid", SetData.getUserID(), "tid", "15", "token", SetData.getToken());
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // Example: the user taps yesterday (2) and then total (3) before the first answer
                // arrives. requestFlag is then 3, so the answer for flag 2 returns here unused.
                if (flag != requestFlag) {
                    return;
                }
                try {
                    // isContinue marks a successful response. On success the content is shown
                    // before parsing, so a parse that returns early leaves the content view
                    // visible with the old values.
                    if (sr.isContinue) {
                        mScrollViewview.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        mLoadTv.setVisibility(View.GONE);
                        MyDiscipleSonBean myDiscipleSonBean = JSON.parseObject(sr.bodyData.toString(), MyDiscipleSonBean.class);
                        if (myDiscipleSonBean == null || myDiscipleSonBean.equals("")) {
                            return;
                        }
                        MyDiscipleSonBean.DataBean data = myDiscipleSonBean.getData();
                        if (data == null || data.equals("")) {
                            return;
                        }
                        List<MyDiscipleSonBean.DataBean.DiscipleBean> disciple = data.getDisciple();
                        if (disciple != null && !data.equals("")) {
                            // A new adapter is built for each answer. It receives the flag so the
                            // rows can show the figure for the chosen tab.
                            MyDiscipleSonAdapter myDiscipleSonAdapter = new MyDiscipleSonAdapter(getActivity(), disciple, flag);
                            listView.setAdapter(myDiscipleSonAdapter);

                        }
                        int discipleTotal = data.getDiscipleTotal();
                        disciple_son_number.setText("我的徒孙（" + discipleTotal + "）");
                        // Kept in a field so the tv_task_view click can open the rules page with
                        // this answer's URL and title.
                        tribute = data.getTribute();
                        tv_today_money.setText("" + tribute.getTributeToday());
                        tv_yesterday_money.setText("" + tribute.getTributeYesterday());
                        tv_all_money.setText("" + tribute.getTributeAccumulative());
                        SpannableStringBuilder spannable = new SpannableStringBuilder(tribute.getTributeNews());
                        // Finds the red sub-phrase inside the news text. Example: news "earn 12
                        // coins today" and red part "12" give startIndex 5 and a red span over
                        // characters 5 to 7.
                        int startIndex = tribute.getTributeNews().indexOf(tribute.getTributeRedNews());
                        if (startIndex != -1) {
                            spannable.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex + tribute.getTributeRedNews().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_task_view.setText(spannable);
                        } else {
                            // When the red part is not found, the news is shown as plain text with
                            // no span.
                            tv_task_view.setText(tribute.getTributeNews());
                        }
                    } else {
                        mScrollViewview.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLoadTv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Catches parsing errors and any null field in the answer, reports them to
                    // Umeng, and falls back to the empty view.
                    e.printStackTrace();
                    MobclickAgent.reportError(getContext(), e);
                    mScrollViewview.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                }
            }
        };
        sc.startVolley();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadData() {
        // The first load always uses the daily tab, which matches the tab that modifyTvColor(1)
        // highlights.
        initData(FLAG_dailyPay);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_dailyPay:
                // The request starts before the colours change, but the answer can only arrive
                // later on the callback. The tab is therefore highlighted before its data appears.
                initData(FLAG_dailyPay);
                modifyTvColor(FLAG_dailyPay);
                break;
            case R.id.ll_yesterdayPay:
                initData(FLAG_yesterdayPay);
                modifyTvColor(FLAG_yesterdayPay);
                break;
            case R.id.ll_totolPay:
                initData(FLAG_totolPay);
                modifyTvColor(FLAG_totolPay);
                break;
            case R.id.tv_task_view:
                // Uses the URL and title from the most recent successful response; none before it.
                if (tribute == null) {
                    break;
                }
                Intent intent = new Intent(MyApplication.mApplication, TributeRulesActivity.class);
                intent.putExtra("url", tribute.getTributeUrl());
                intent.putExtra("title", tribute.getTributeTitle());
                startActivity(intent);
                break;
            // Retries with the daily flag, whichever tab was selected last, and marks that tab.
            case R.id.ll_no_emptyview:
                initData(FLAG_dailyPay);
                modifyTvColor(FLAG_dailyPay);
                break;
            case R.id.tv_no_net_work:
                // Opens the system wireless settings so the user can turn on a network.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            default:
                break;
        }
    }

    //将tv的字体变色
    public void modifyTvColor(int flag) {
        // The chosen tab's label and amount get disciple_tv_color, and the other two pairs turn
        // white. Any flag other than 1 to 3 leaves all colours unchanged.
        switch (flag) {
            case 1:
                mTvDailyPay.setTextColor(getResources().getColor(R.color.disciple_tv_color));
                mTvYesterDayPay.setTextColor(Color.WHITE);
                mTvTotolPay.setTextColor(Color.WHITE);
                tv_today_money.setTextColor(getResources().getColor(R.color.disciple_tv_color));
                tv_yesterday_money.setTextColor(Color.WHITE);
                tv_all_money.setTextColor(Color.WHITE);
                break;
            case 2:
                mTvDailyPay.setTextColor(Color.WHITE);
                mTvYesterDayPay.setTextColor(getResources().getColor(R.color.disciple_tv_color));
                mTvTotolPay.setTextColor(Color.WHITE);
                tv_today_money.setTextColor(Color.WHITE);
                tv_yesterday_money.setTextColor(getResources().getColor(R.color.disciple_tv_color));
                tv_all_money.setTextColor(Color.WHITE);
                break;
            case 3:
                mTvDailyPay.setTextColor(Color.WHITE);
                mTvYesterDayPay.setTextColor(Color.WHITE);
                mTvTotolPay.setTextColor(getResources().getColor(R.color.disciple_tv_color));
                tv_today_money.setTextColor(Color.WHITE);
                tv_yesterday_money.setTextColor(Color.WHITE);
                tv_all_money.setTextColor(getResources().getColor(R.color.disciple_tv_color));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause so Umeng records the time spent on this page.
        MobclickAgent.onPageStart("我的徒孙");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的徒孙");
    }


}
