package com.telnono.quanmin.app.ui.base;

import android.widget.AdapterView;

/**
 * 标题栏 fragment 的点击回调，由宿主 Activity 实现
 */
public interface BaseFragmentClick extends AdapterView.OnItemClickListener {
    void fClick(int id);
}
