/*
 * Base for screens with a row of text tabs above a ViewPager. initTabs builds one equal-width tab
 * per title and binds the pages through a FragmentPagerAdapter. selectTab keeps the highlight in
 * step with both tab clicks and swipes. The layout must be set before initTabs runs, since it
 * looks up both views by ID.
 */
package com.telnono.quanmin.app.ui.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseActivity;

/**
 * 标签行 + ViewPager 的页面基类；布局需含 s_tab_row 与 s_view_pager
 */
@SuppressLint("Registered")
public class TabPagerActivity extends BaseActivity {

    protected ViewPager mViewPager;
    private LinearLayout mTabRow;

    /**
     * 每个标题建一个标签，点击切换到对应页面
     */
    protected void initTabs(String[] titles, final Fragment[] pages) {
        mTabRow = (LinearLayout) findViewById(R.id.s_tab_row);
        mViewPager = (ViewPager) findViewById(R.id.s_view_pager);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the row.
            mTabRow.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same fragment instances passed in, matched to the titles by index.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // The offscreen limit equals the page count, which keeps every fragment alive once it is
        // created.
        mViewPager.setOffscreenPageLimit(pages.length);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The page listener does not fire for the starting page, so the first tab is highlighted
        // here.
        selectTab(0);
    }

    /**
     * 选中的标签红字浅红底，其余灰字白底
     */
    private void selectTab(int position) {
        // Recolors every tab, so only the one at position ends up highlighted.
        for (int i = 0; i < mTabRow.getChildCount(); i++) {
            TextView tab = (TextView) mTabRow.getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(getResources().getColor(selected ? R.color.s_tab_selected : R.color.s_tab_normal));
            tab.setBackgroundColor(getResources().getColor(selected ? R.color.s_tab_selected_bg : R.color.s_white));
        }
    }
}
