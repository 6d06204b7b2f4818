/*
 * Callbacks for channel editing; each passes the start and end positions of the moved item.
 */
package com.telnono.quanmin.app.utils.listener;

/**
 * 频道编辑：拖动排序、移入我的频道、移出到其他频道
 */
public interface OnChannelListener {
    void onItemMove(int starPos, int endPos);

    void onMoveToMyChannel(int starPos, int endPos);

    void onMoveToOtherChannel(int starPos, int endPos);
}
