/*
 * Immutable event holding one int, fixed in the constructor and only read afterwards.
 */
package com.telnono.quanmin.app.others.rxbus;

/**
 * 频道对话框中点中的频道（位置从 1 起）
 */
public class ChannelEvent {
    private final int position;

    public ChannelEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
