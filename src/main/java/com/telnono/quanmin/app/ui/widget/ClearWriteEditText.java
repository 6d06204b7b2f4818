/*
 * EditText that shows a gray circle as its right drawable whenever it holds text. A touch lifted
 * inside the circle's strip at the right edge clears the text. The view listens to its own text
 * changes to add or remove the circle.
 */
package com.telnono.quanmin.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除图标的输入框：有内容时右侧显示图标，点击清空
 */
public class ClearWriteEditText extends EditText implements TextWatcher {

    private final Drawable clear;

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFBBBBBB);
        // The circle's side is 80% of the text size in pixels; for example, 40 px text gives a 32
        // px circle.
        int size = (int) (getTextSize() * 0.8f);
        circle.setBounds(0, 0, size, size);
        clear = circle;
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable, so clearing works only while the
        // icon shows. The hit area is the icon's width inside the right padding and is checked on
        // x only.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
        }
        // The touch still reaches EditText after clearing, so focus and cursor handling keep
        // working.
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {
        setCompoundDrawables(null, null, s.length() > 0 ? clear : null, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
