/*
 * Lists locally stored favorites and deletes chosen ones. All Collect rows are loaded once, each
 * row's bean is shown, and deleteSelected maps the chosen beans back to their rows.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;

import com.telnono.quanmin.app.db.Collect;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.server.bean.DelCollectHistory;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.FunctionManage;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：本地收藏表
 */
public class MyCollectActivity extends SelectListActivity {

    private List<Collect> collects;

    @Override
    protected String screenTitle() {
        return "我的收藏";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loaded rows are kept in collects so deleteSelected can find the collect time for
        // each selected bean.
        collects = DBManager.getInstance(this).getDaoSession().getCollectDao().loadAll();
        List<TitleBean> beans = new ArrayList<>();
        for (Collect collect : collects) {
            beans.add(collect.getBean());
        }
        showList(beans);
    }

    @Override
    protected void deleteSelected(List<TitleBean> selected) {
        // The server deletes by collect time and the local row by the bean's news id.
        List<DelCollectHistory> dels = new ArrayList<>();
        for (Collect collect : collects) {
            // TitleBean does not override equals, so contains matches by identity. A row is found
            // only if getBean returns the same instance that showList received.
            if (selected.contains(collect.getBean())) {
                DelCollectHistory del = new DelCollectHistory();
                del.setTime(collect.getTime());
                del.setBean(collect.getBean());
                dels.add(del);
            }
        }
        FunctionManage.deleteSelectCollect(mContext, dels);
    }
}
