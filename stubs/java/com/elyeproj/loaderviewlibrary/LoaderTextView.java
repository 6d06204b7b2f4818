/*
 * Stand-in for the loaderviewlibrary's LoaderTextView (not served by a registry here): a small
 * working replacement that draws a grey block until it has text.
 */
package com.elyeproj.loaderviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class LoaderTextView extends TextView {

    private final Paint paint = new Paint();

    public LoaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE0E0E0);
    }

    public void resetLoader() {
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(getText())) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
