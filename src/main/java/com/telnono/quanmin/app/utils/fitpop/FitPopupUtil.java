/*
 * Builds a reason-picking popup once per instance from a layout with four checkboxes and an OK
 * button, sized to the screen width minus a margin on each side. Pressing OK gathers the labels of
 * the checked boxes in layout order, hands them to the listener if one is set, and dismisses the
 * popup. showPopup measures the content to decide whether it fits below the anchor or must sit
 * above it.
 */
package com.telnono.quanmin.app.utils.fitpop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.telnono.quanmin.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "不感兴趣"弹窗：勾选理由后点"确定"交给监听者；显示在锚点下方，放不下时在上方
 */
public class FitPopupUtil {

    public PopupWindow mPopupWindow;
    private final Activity mActivity;
    private final View mContentView;
    private final CheckBox[] mReasons;
    private OnCommitClickListener mListener;

    /**
     * The view is built once, so checkbox states carry over from one showing to the next.
     */
    public FitPopupUtil(Activity activity) {
        mActivity = activity;
        mContentView = View.inflate(activity, R.layout.w_popup_reason, null);
        mReasons = new CheckBox[]{
                mContentView.findViewById(R.id.w_cb_reason1),
                mContentView.findViewById(R.id.w_cb_reason2),
                mContentView.findViewById(R.id.w_cb_reason3),
                mContentView.findViewById(R.id.w_cb_reason4)};
        mContentView.findViewById(R.id.w_bt_reason_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> reasons = new ArrayList<>();
                for (CheckBox cb : mReasons) {
                    if (cb.isChecked()) {
                        reasons.add(cb.getText().toString());
                    }
                }
                // The list is empty when nothing is ticked, and the listener still receives it.
                if (mListener != null) {
                    mListener.onClick(reasons);
                }
                // Dismissed even when no listener is set, so the popup always closes after OK.
                mPopupWindow.dismiss();
            }
        });
        // 16 dp margin per side: on a 1080-px screen at density 3, the width is 1080 − 2×48 = 984
        // px.
        int width = activity.getResources().getDisplayMetrics().widthPixels
                - 2 * (int) (16 * activity.getResources().getDisplayMetrics().density);
        mPopupWindow = new PopupWindow(mContentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets the outside-touch setting dismiss the popup; colour 0 is
        // fully transparent, so only the layout's own background shows.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
    }

    public void setOnClickListener(OnCommitClickListener listener) {
        mListener = listener;
    }

    /** 在 anchor 下方显示，下方空间不够时显示在上方 */
    public void showPopup(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The height is WRAP_CONTENT and unknown until measured; fixing the width to the popup
        // width makes the text wrap as it will on screen, so the measured height is the real one.
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(mPopupWindow.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = mContentView.getMeasuredHeight();
        int screenHeight = mActivity.getResources().getDisplayMetrics().heightPixels;
        int below = location[1] + anchor.getHeight();
        // For example, with the anchor top at 1700, anchor height 100, content 300 and screen
        // 1920: 1800 + 300 > 1920, so y = 1700 − 300 = 1400 and the popup sits above.
        int y = below + height > screenHeight ? location[1] - height : below;
        // With TOP gravity, y is an offset from the top, matching the on-screen coordinates used
        // above.
        mPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
    }

    public interface OnCommitClickListener {
        void onClick(List<String> reasons);
    }
}
