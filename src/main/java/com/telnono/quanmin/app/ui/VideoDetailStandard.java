/*
 * Keeps the standard player's behavior unchanged. The context-only constructor and the
 * XML-inflation constructor both pass straight to the parent.
 */
package com.telnono.quanmin.app.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * 视频详情页的播放器（全屏时由播放器按类名重新创建，所以需要两个构造方法）
 */
public class VideoDetailStandard extends JZVideoPlayerStandard {

    public VideoDetailStandard(Context context) {
        super(context);
    }

    public VideoDetailStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
