/*
 * Stand-in for the loaderviewlibrary's LoaderImageView (not served by a registry here): a small
 * working replacement that draws a grey block until it has an image.
 */
package com.elyeproj.loaderviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoaderImageView extends ImageView {

    private final Paint paint = new Paint();

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE0E0E0);
    }

    public void resetLoader() {
        setImageDrawable(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
