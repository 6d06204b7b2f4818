/*
 * Runs the top-up screen: it posts the user id and token to the wallet endpoint, then fills the
 * balance, a prompt with a tappable support link, the preset amount grid and the payment method
 * list from the reply. The chosen amount lives in changeMoney, which either a preset tap or the
 * custom input field writes, while the chosen preset and payment method are kept as selected flags
 * on the bean lists that the adapters draw. Typing an amount clears the preset selection, and
 * emptying the field selects the first preset again. The pay button reads the selected method's
 * flag and, for flag "1", first compares the balance with the amount; every branch ends in a
 * toast. The loading, content and empty views are swapped as the request starts, succeeds or
 * fails.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.ChangeMoneyBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.task.CustomerServiceActivity;
import com.telnono.quanmin.app.ui.adapter.ChangeMoneyGvWdListAdapter;
import com.telnono.quanmin.app.ui.adapter.ChangeMoneyListViewAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.ListLoadFragment;
import com.telnono.quanmin.app.ui.widget.MyGridView;
import com.telnono.quanmin.app.ui.widget.MyListView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.Clickable;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 充值页面
 */
public class ChangeMoneyActivity extends BaseActivity implements View.OnClickListener {

    // 添加用户头像
    private CircleImageView mIvUserHead;
    //添加用户名字
    private TextView mTvUserName;
    //余额
    private TextView mTvBalance;
    //添加listview支付状态
    private MyListView mListview;
    //预置充值金额的gridview
    private MyGridView mGvWithdrawal;
    //自定义输入充值金额
    private EditText mEtCustomMoney;
    //底部说明文字
    private TextView mTvBottom;
    //充值按钮
    private Button mBtGoMoney;
    //加载没数据view
    private ScrollView mSrNoEmptyView;
    //加载转圈
    private ListLoadFragment mLoadLayout;
    //提示文字，含客服链接
    private TextView mTvService;

    /**
     * Main content container; it stays hidden until a successful response arrives.
     */
    private ScrollView mScrollView;
    /**
     * Last loaded payload, kept so the pay button can compare its balance with the amount.
     */
    private ChangeMoneyBean.DataBean data;
    /**
     * Amount as text, taken from a preset's detail or from the typed field; while it is empty the
     * pay button only shows a prompt.
     */
    private String changeMoney = "";
    private List<ChangeMoneyBean.DataBean.RechargeBean> recharge; //充值预置金额
    /**
     * After loading, only the first entry is marked selected, and taps keep exactly one entry
     * marked.
     */
    private List<ChangeMoneyBean.DataBean.MethodBean> method; //支付方法
    private ChangeMoneyGvWdListAdapter gvWdListAdapter;
    private ChangeMoneyListViewAdapter changeMoneyListViewAdapter;
    /**
     * Refreshed from the selected method on each press of the pay button.
     */
    private String payFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_money);
        // ADJUST_PAN moves the window so the focused field stays visible, without resizing the
        // layout when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitle("充值");
        // Views must be found before the load callback and the listeners touch them; the load is
        // asynchronous, so recharge and method are still null while initOperation runs.
        initFindView();
        initData();
        initOperation();
    }

    private void initFindView() {
        mTvService = (TextView) findViewById(R.id.tv_service);

        mGvWithdrawal = (MyGridView) findViewById(R.id.gv_withdrawal);
        mIvUserHead = (CircleImageView) findViewById(R.id.iv_user_head);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mListview = (MyListView) findViewById(R.id.listview);
        mEtCustomMoney = (EditText) findViewById(R.id.et_custom_money);
        mTvBottom = (TextView) findViewById(R.id.tv_bottom);
        mBtGoMoney = (Button) findViewById(R.id.bt_go_money);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);


        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        // Tapping the empty-state area reloads the data through the ll_no_emptyview case in
        // onClick.
        findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        mBtGoMoney.setOnClickListener(this);
        mSrNoEmptyView.setOnClickListener(this);
        findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        // The loading spinner is a fragment taken from the layout, and its visibility is switched
        // like a view's.
        mLoadLayout = (ListLoadFragment) getSupportFragmentManager().findFragmentById(R.id.fra_list_load);

        // Start in the loading state: content hidden and spinner shown until the response arrives.
        mScrollView.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
    }

    private void initData() {
        ServerControl sc = new ServerControl(Request.Method.POST,
                TopAction.getServerUrl() + "Mywallet/recharge/",
                new Object[]{"uid", SetData.getUserID(), "token", SetData.getToken(),});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // A reply that does not continue goes to the empty view, which offers retry
                    // and network settings.
                    if (sr.isContinue) {
                        mScrollView.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        mLoadLayout.setVisibility(View.GONE);
                        ChangeMoneyBean changeMoneyBean = JSON.parseObject(sr.bodyData.toString(), ChangeMoneyBean.class);
                        data = changeMoneyBean.getData();
                        if (data != null) {
                            mTvBalance.setText("余额：" + data.getBalance());
                            // The support link works only because the clickable span in
                            // highlightLink gets taps through LinkMovementMethod.
                            mTvService.setText(highlightLink(data.getPrompt(), data.getPromptBlue()));
                            mTvService.setMovementMethod(LinkMovementMethod.getInstance());
                            mTvBottom.setText(data.getExplain());
                            recharge = data.getRecharge();
                            // The adapter must exist before initChangeMoney, because that method
                            // calls notifyDataSetChanged on it after selecting the first preset
                            // and copying its detail into changeMoney.
                            gvWdListAdapter = new ChangeMoneyGvWdListAdapter(mContext, recharge);
                            initChangeMoney();
                            mGvWithdrawal.setAdapter(gvWdListAdapter);
                            method = data.getMethod();
                            // Preselect the first method; with three methods, index 0 becomes true
                            // and indexes 1 and 2 become false.
                            for (int i = 0; i < method.size(); i++) {
                                if (i == 0) {
                                    method.get(i).setSelected(true);
                                } else {
                                    method.get(i).setSelected(false);
                                }
                            }
                            changeMoneyListViewAdapter = new ChangeMoneyListViewAdapter(mContext, method);
                            mListview.setAdapter(changeMoneyListViewAdapter);
                        }
                    } else {
                        mScrollView.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLoadLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    mScrollView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadLayout.setVisibility(View.GONE);
                }
            }
        };
        // Sends the request asynchronously; serverFinish runs later with the result.
        sc.startVolley();
    }

    /**
     * Handed to the Clickable span in highlightLink, so tapping the highlighted prompt text opens
     * customer service.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(mContext, CustomerServiceActivity.class));
        }
    };

    private void initOperation() {
        mTvUserName.setText(SetData.getUserName());
        Glide.with(mContext).load(SetData.getHeadImg()).placeholder(R.drawable.ic_launcher).into(mIvUserHead);
        mGvWithdrawal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInputFromWindow();
                mEtCustomMoney.setText("");
                changeMoney = recharge.get(position).getDetail();
                for (int i = 0; i < recharge.size(); i++) {
                    if (position == i) {
                        recharge.get(i).setSelected(true);
                    } else {
                        recharge.get(i).setSelected(false);
                    }
                }
                gvWdListAdapter.notifyDataSetChanged();
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works like a radio group: only the tapped method stays selected.
                for (int i = 0; i < method.size(); i++) {
                    if (i == position) {
                        method.get(i).setSelected(true);
                    } else {
                        method.get(i).setSelected(false);
                    }
                }
                changeMoneyListViewAdapter.notifyDataSetChanged();
            }
        });
        mEtCustomMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that starts with '0', such as "0" or "05", is wiped. That setText runs this
                // watcher again with empty text, which restores the first preset.
                if (s.toString().indexOf('0') == 0) {
                    mEtCustomMoney.setText("");
                } else if (TextUtils.isEmpty(s.toString().trim())) {
                    initChangeMoney();
                } else {
                    // Any other text deselects every preset and becomes the amount as typed; for
                    // example, "50" sets changeMoney to "50".
                    if (!TextUtils.isEmpty(s.toString())) {
                        for (int i = 0; i < recharge.size(); i++) {
                            recharge.get(i).setSelected(false);
                        }
                        gvWdListAdapter.notifyDataSetChanged();
                    }
                    changeMoney = s.toString();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_go_money:
                // With no amount chosen, the user is prompted and nothing else happens.
                if (TextUtils.isEmpty(changeMoney)) {
                    NToast.shortToast(mContext, "请选择充值金额");
                    return;
                }
                // The flag comes from the selected method; if several were marked, the last one
                // wins.
                if (method != null) {
                    for (int i = 0; i < method.size(); i++) {
                        if (method.get(i).isSelected()) {
                            payFlag = method.get(i).getPaymentMethod();
                        }
                    }
                }
                // For flag "1", both values are compared as doubles. With balance "20.00" and
                // amount "50", 20 < 50, so the insufficient-balance toast is shown and the method
                // returns.
                if ("1".equals(payFlag)) {
                    if (data != null) {
                        if (Double.parseDouble(data.getBalance()) < Double.parseDouble(changeMoney)) {
                            NToast.shortToast(mContext, "余额不足");
                            return;
                        }
                        NToast.shortToast(mContext, "选择余额支付---支付金额：" + changeMoney);
                    }
                } else if ("2".equals(payFlag)) {
                    NToast.shortToast(mContext, "选择微信支付---支付金额：" + changeMoney);
                } else if ("3".equals(payFlag)) {
                    NToast.shortToast(mContext, "选择支付宝支付---支付金额：" + changeMoney);
                }

                break;
            case R.id.ll_no_emptyview:
                // Repeats the wallet request; the views stay as they are until the response
                // switches them.
                initData();
                break;
            case R.id.tv_no_net_work:
                // Opens the system wireless settings screen from the no-network text.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
        }
    }

    /**
     * 设置默认充值金额
     */
    public void initChangeMoney() {
        // Does nothing when the list is null or empty, so changeMoney keeps its old value.
        // Otherwise it selects index 0 and copies that preset's detail into changeMoney.
        if (recharge != null && recharge.size() > 0) {
            for (int i = 0; i < recharge.size(); i++) {
                if (i == 0) {
                    recharge.get(i).setSelected(true);
                    changeMoney = recharge.get(i).getDetail();
                } else {
                    recharge.get(i).setSelected(false);
                }
            }
            gvWdListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 字体变色和点击
     */
    public SpannableStringBuilder highlightLink(String title, String colorTitle) {
        // Only the first occurrence of colorTitle is styled; if it is absent, the title comes back
        // unstyled. For "Contact support here" with "support", startIndex is 8 and the color,
        // underline and click spans all cover [8, 15).
        SpannableStringBuilder spannable = new SpannableStringBuilder(title);
        int startIndex = title.indexOf(colorTitle);
        if (startIndex >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#46a1ea")), startIndex, colorTitle.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UnderlineSpan(), startIndex, colorTitle.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new Clickable(clickListener), startIndex, colorTitle.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

}
