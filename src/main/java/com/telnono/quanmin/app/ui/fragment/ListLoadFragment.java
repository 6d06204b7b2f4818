/*
 * Shows a placeholder screen while a list is loading. It inflates a layout of loader text and
 * image views, calls resetLoader on each of them and starts an animated loading label with a
 * drawable. setVisibility lets the owner show or hide that screen once it exists.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;

public class ListLoadFragment extends BaseFragment {

    /**
     * Holds the inflated root for setVisibility; it stays null until onCreateView has run.
     */
    private View v;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, since the fragment manager adds the
        // returned view itself.
        v = inflater.inflate(R.layout.list_load_layout, container, false);
        initLoadList(v);
        // The label gets its drawable and is started here, and nothing in this class stops it
        // afterwards.
        LoadIngTextView mLoadTv = (LoadIngTextView) v.findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        return v;
    }

    /**
     * Precondition: onCreateView must have run, because v is null before that and this call would
     * throw. The argument is a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setVisibility(int visibility){
        v.setVisibility(visibility);
    }

    /**
     * Looks up the sixteen loader text views and the seven loader image views and calls
     * resetLoader on every one. Each id must exist in list_load_layout, or findViewById returns
     * null and the call throws. onCreateView inflates a fresh tree each time, so this runs on
     * every view creation.
     */
    private void initLoadList(View v){
        LoaderTextView mLoadTv1 = (LoaderTextView) v.findViewById(R.id.list_load_tv1);
        LoaderTextView mLoadTv2 = (LoaderTextView) v.findViewById(R.id.list_load_tv2);
        LoaderTextView mLoadTv3 = (LoaderTextView) v.findViewById(R.id.list_load_tv3);
        LoaderTextView mLoadTv4 = (LoaderTextView) v.findViewById(R.id.list_load_tv4);
        LoaderTextView mLoadTv5 = (LoaderTextView) v.findViewById(R.id.list_load_tv5);
        LoaderTextView mLoadTv6 = (LoaderTextView) v.findViewById(R.id.list_load_tv6);
        LoaderTextView mLoadTv7 = (LoaderTextView) v.findViewById(R.id.list_load_tv7);
        LoaderTextView mLoadTv8 = (LoaderTextView) v.findViewById(R.id.list_load_tv8);
        LoaderTextView mLoadTv9 = (LoaderTextView) v.findViewById(R.id.list_load_tv9);
        LoaderTextView mLoadTv10 = (LoaderTextView) v.findViewById(R.id.list_load_tv10);
        LoaderTextView mLoadTv11 = (LoaderTextView) v.findViewById(R.id.list_load_tv11);
        LoaderTextView mLoadTv12 = (LoaderTextView) v.findViewById(R.id.list_load_tv12);
        LoaderTextView mLoadTv13 = (LoaderTextView) v.findViewById(R.id.list_load_tv13);
        LoaderTextView mLoadTv14 = (LoaderTextView) v.findViewById(R.id.list_load_tv14);
        LoaderTextView mLoadTv15 = (LoaderTextView) v.findViewById(R.id.list_load_tv15);
        LoaderTextView mLoadTv16 = (LoaderTextView) v.findViewById(R.id.list_load_tv16);
        LoaderImageView mLoadImg1 = (LoaderImageView) v.findViewById(R.id.list_load_img1);
        LoaderImageView mLoadImg2 = (LoaderImageView) v.findViewById(R.id.list_load_img2);
        LoaderImageView mLoadImg3 = (LoaderImageView) v.findViewById(R.id.list_load_img3);
        LoaderImageView mLoadImg4 = (LoaderImageView) v.findViewById(R.id.list_load_img4);
        LoaderImageView mLoadImg5 = (LoaderImageView) v.findViewById(R.id.list_load_img5);
        LoaderImageView mLoadImg6 = (LoaderImageView) v.findViewById(R.id.list_load_img6);
        LoaderImageView mLoadImg7 = (LoaderImageView) v.findViewById(R.id.list_load_img7);
        mLoadTv1.resetLoader();
        mLoadTv2.resetLoader();
        mLoadTv3.resetLoader();
        mLoadTv4.resetLoader();
        mLoadTv5.resetLoader();
        mLoadTv6.resetLoader();
        mLoadTv7.resetLoader();
        mLoadTv8.resetLoader();
        mLoadTv9.resetLoader();
        mLoadTv10.resetLoader();
        mLoadTv11.resetLoader();
        mLoadTv12.resetLoader();
        mLoadTv13.resetLoader();
        mLoadTv14.resetLoader();
        mLoadTv15.resetLoader();
        mLoadTv16.resetLoader();
        mLoadImg1.resetLoader();
        mLoadImg2.resetLoader();
        mLoadImg3.resetLoader();
        mLoadImg4.resetLoader();
        mLoadImg5.resetLoader();
        mLoadImg6.resetLoader();
        mLoadImg7.resetLoader();
    }
}
