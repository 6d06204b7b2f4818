/*
 * Base for article lists where the title bar's right button toggles an edit mode, rows can be
 * checked, and a delete bar removes the checked rows. Subclasses fill the list through showList
 * and send deletions in deleteSelected. mList is the same instance the adapter shows, so every
 * change goes through it and is followed by refresh, which redraws, toggles the empty view and
 * updates the delete count.
 */
package com.telnono.quanmin.app.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.adapter.ReadHistoryListAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.NToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读历史与收藏共用：文章列表，右上角"编辑"/"完成"切换选择模式，删除所选
 */
@SuppressLint("Registered")
public abstract class SelectListActivity extends BaseActivity {

    /**
     * Handed to the adapter by reference, so it is cleared and refilled rather than replaced; a
     * new list would leave the adapter showing the old one.
     */
    protected List<TitleBean> mList = new ArrayList<>();
    private ReadHistoryListAdapter mAdapter;
    private TextView mTvEmpty;
    private TextView mTvDelete;

    protected abstract String screenTitle();

    /**
     * 删除所选条目；调用后它们从列表中移除
     */
    protected abstract void deleteSelected(List<TitleBean> selected);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_list);
        setTitle(screenTitle());
        // The screen starts outside edit mode, so the button offers "编辑".
        mTitle.setRightText("编辑");
    }

    @Override
    public void initView() {
        ListView listView = (ListView) findViewById(R.id.s_list_view);
        mTvEmpty = (TextView) findViewById(R.id.s_tv_empty);
        mTvDelete = (TextView) findViewById(R.id.s_tv_delete);
        mAdapter = new ReadHistoryListAdapter(this, mList, "gone");
        mAdapter.setOnClickCallBack(new ReadHistoryListAdapter.OnClickCallBack() {
            @Override
            public boolean OnClickCallBack(boolean value) {
                // Runs whenever the adapter fires this callback, recounting the checked rows for
                // the delete button.
                showDeleteCount();
                return true;
            }
        });
        listView.setAdapter(mAdapter);
        mTvDelete.setOnClickListener(this);
    }

    /**
     * 换上新的列表
     */
    protected void showList(List<TitleBean> beans) {
        mList.clear();
        mList.addAll(beans);
        refresh();
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        showDeleteCount();
    }

    @Override
    public void fClick(int id) {
        super.fClick(id);
        if (id == R.id.tv_right) {
            // Edit mode lives on the adapter, which reads it when drawing rows.
            mAdapter.editMode = !mAdapter.editMode;
            mTitle.setRightText(mAdapter.editMode ? "完成" : "编辑");
            mTvDelete.setVisibility(mAdapter.editMode ? View.VISIBLE : View.GONE);
            // Every check is cleared both on entering and on leaving edit mode, so a new edit
            // session starts with nothing selected.
            for (TitleBean bean : mList) {
                bean.isCheck = false;
            }
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.s_tv_delete) {
            List<TitleBean> selected = new ArrayList<>();
            for (TitleBean bean : mList) {
                if (bean.isCheck) {
                    selected.add(bean);
                }
            }
            // With nothing checked, a toast shows and the delete call is skipped entirely.
            if (selected.isEmpty()) {
                NToast.shortToast(mContext, "请选择要删除的内容");
                return;
            }
            deleteSelected(selected);
            // Rows are removed locally whatever the outcome of the subclass's delete.
            mList.removeAll(selected);
            refresh();
        }
    }

    private void showDeleteCount() {
        int count = 0;
        for (TitleBean bean : mList) {
            if (bean.isCheck) {
                count++;
            }
        }
        // For example, three checked rows give "删除(3)", and none gives plain "删除".
        mTvDelete.setText(count > 0 ? "删除(" + count + ")" : "删除");
    }
}
