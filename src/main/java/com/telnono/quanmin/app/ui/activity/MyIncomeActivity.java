package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.fragment.MoneyFragment;
import com.telnono.quanmin.app.ui.fragment.PointFragment;

/**
 * 我的收入：现金收入 / 金币收入 两个标签，右上角进入兑换/充值
 */
public class MyIncomeActivity extends TabPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_my_income);
        setTitle("我的收入");
        mTitle.setRightText("兑换/充值");
        final MoneyFragment moneyFragment = new MoneyFragment();
        initTabs(new String[]{"现金收入", "金币收入"}, new Fragment[]{moneyFragment, new PointFragment()});
        // The pager marks the first page visible before its view exists, and MoneyFragment loads
        // only once its view exists, so it is marked visible again after the first layout.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (mViewPager.getCurrentItem() == 0) {
                    moneyFragment.setUserVisibleHint(true);
                }
            }
        });
    }

    @Override
    public void fClick(int id) {
        super.fClick(id);
        if (id == R.id.tv_right) {
            startActivity(ChangeMoneyActivity.class);
        }
    }
}
