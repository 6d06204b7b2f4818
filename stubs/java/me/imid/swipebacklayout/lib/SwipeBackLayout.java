/*
 * Stand-in for the SwipeBackLayout library (not served by a registry here): a small working
 * replacement. It wraps the activity's content; a drag that starts at a tracked edge moves the
 * content with the finger, and releasing past a third of the width closes the activity.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;

    private Activity activity;
    private boolean enable = true;
    private int edgeSize;
    private int edgeFlags = EDGE_LEFT;
    private int swipeMode;
    private float downX;
    private int trackingEdge;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    private int edgeAt(float x) {
        if ((edgeFlags & EDGE_LEFT) != 0 && x <= edgeSize) {
            return EDGE_LEFT;
        }
        if ((edgeFlags & EDGE_RIGHT) != 0 && x >= getWidth() - edgeSize) {
            return EDGE_RIGHT;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (enable && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            trackingEdge = edgeAt(downX);
        }
        return enable && trackingEdge != 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable || trackingEdge == 0 || getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        View content = getChildAt(0);
        float dx = trackingEdge == EDGE_LEFT ? Math.max(0, ev.getX() - downX) : Math.min(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dx) > getWidth() / 3f && activity != null) {
                    activity.finish();
                } else {
                    content.setTranslationX(0);
                }
                trackingEdge = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                content.setTranslationX(0);
                trackingEdge = 0;
                break;
            default:
                break;
        }
        return true;
    }
}
