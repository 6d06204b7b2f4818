/*
 * A ClickableSpan that forwards clicks to a View.OnClickListener and leaves the text's paint as it
 * is.
 */
package com.telnono.quanmin.app.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 文字点击，把点击交给监听；外观由其他 span 决定
 */
public class Clickable extends ClickableSpan {
    private final View.OnClickListener mListener;

    public Clickable(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        mListener.onClick(v);
    }

    /**
     * Left empty so the span adds none of ClickableSpan's default link colour or underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
