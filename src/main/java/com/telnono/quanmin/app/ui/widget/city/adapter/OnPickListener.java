package com.telnono.quanmin.app.ui.widget.city.adapter;

import com.telnono.quanmin.app.db.CityLocation;

/**
 * 城市选择回调
 */
public interface OnPickListener {
    /** 选中一个城市 */
    void onPick(int position, CityLocation data);

    /** 点击了尚未定位的定位行，请求定位 */
    void onLocate();
}
