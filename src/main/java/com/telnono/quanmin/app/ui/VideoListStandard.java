/*
 * Reports the player's state changes on RxBus, tagged with the item's list position, so list rows
 * can react to playback. setUp must run first, because it records the position that later messages
 * carry.
 */
package com.telnono.quanmin.app.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.telnono.quanmin.app.others.rxbus.RxBus;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * 列表里的播放器：开始播放时发 "secGone"+位置（隐藏条目上的时长），
 * 停止/复位/播完时发 "secVisible"+位置。
 * setUp 的附加参数为 (标题, 列表位置, TitleBean, Context, FragmentManager)，这里只用到位置。
 */
public class VideoListStandard extends JZVideoPlayerStandard {

    public VideoListStandard(Context context) {
        super(context);
    }

    public VideoListStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(Object[] dataSourceObjects, int defaultUrlMapIndex, int screen, Object... objects) {
        // positionInList changes only when index 1 holds an Integer. Otherwise the value from an
        // earlier setUp, or the parent's default, is kept.
        if (objects != null && objects.length > 1 && objects[1] instanceof Integer) {
            positionInList = (Integer) objects[1];
        }
        super.setUp(dataSourceObjects, defaultUrlMapIndex, screen, objects);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Position 3 posts the string secGone3. Subscribers match on this exact concatenation, so
        // the prefix and the number format must stay unchanged.
        RxBus.getDefault().post("secGone" + positionInList);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        RxBus.getDefault().post("secVisible" + positionInList);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        RxBus.getDefault().post("secVisible" + positionInList);
    }
}
