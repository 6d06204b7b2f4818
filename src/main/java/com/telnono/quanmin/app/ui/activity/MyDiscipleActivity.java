/*
 * Three-tab screen for the user's disciples, built once in onCreate with a fixed title.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.fragment.disciple.AwakenDiscipleFragment;
import com.telnono.quanmin.app.ui.fragment.disciple.MyDiscipleFragment;
import com.telnono.quanmin.app.ui.fragment.disciple.MyDiscipleSonFragment;

/**
 * 我的徒弟：我的徒弟 / 唤醒徒弟 / 徒孙 三个标签；布局中的 fra_list_load 由 MyDiscipleFragment 加载后隐藏
 */
public class MyDiscipleActivity extends TabPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_my_disciple);
        setTitle("我的徒弟");
        // Tab titles and fragments are paired by index, so both arrays must keep the same length
        // and order.
        initTabs(new String[]{"我的徒弟", "唤醒徒弟", "徒孙"},
                new Fragment[]{new MyDiscipleFragment(), new AwakenDiscipleFragment(), new MyDiscipleSonFragment()});
    }
}
