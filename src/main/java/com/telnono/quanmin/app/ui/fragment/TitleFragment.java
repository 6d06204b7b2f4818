/*
 * Title bar with a back area, a title and an optional right-side text. Taps on the back area or
 * the right text go to the host activity's fClick with the tapped view's id, and setters change
 * the texts and the style.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseFragmentClick;

/**
 * 通用标题栏：返回、标题、右侧操作，点击交给宿主的 fClick
 */
public class TitleFragment extends Fragment implements View.OnClickListener {

    private View root;
    private TextView tvTitle;
    private TextView tvRight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_title, container, false);
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        tvRight = (TextView) root.findViewById(R.id.tv_right);
        root.findViewById(R.id.title_left).setOnClickListener(this);
        tvRight.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // A host that does not implement BaseFragmentClick gets no callback. The id passed is
        // R.id.title_left or R.id.tv_right.
        if (getActivity() instanceof BaseFragmentClick) {
            ((BaseFragmentClick) getActivity()).fClick(v.getId());
        }
    }

    /**
     * setTitle, setTitleWhitStyle and setRightText use views made in onCreateView, so they must be
     * called after it. Only getTitleStr copes with no view, returning an empty string.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public String getTitleStr() {
        return tvTitle == null ? "" : tvTitle.getText().toString();
    }

    /**
     * 白底黑字样式
     */
    public void setTitleWhitStyle() {
        root.setBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
        // The right text stays in its layout state until text is set here, which also makes it
        // visible.
        tvRight.setVisibility(View.VISIBLE);
    }
}
