/*
 * Offers three share buttons for a single article. The article arrives as a serialized TitleBean
 * under the "bean" argument, set by getInstance. Each button passes a platform and a numeric code
 * to FunctionManage.getShareOne, and does nothing when no bean was supplied.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Objects;

public class GeneralFunctionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated only once and reused if onCreateView runs again. The listeners and the bean are set
     * up again on each call.
     */
    public View rootView;
    private TitleBean mTitleBean;

    /**
     * Use this factory so the argument key matches the "bean" that onCreateView reads.
     */
    public static GeneralFunctionFragment getInstance(TitleBean bean) {
        GeneralFunctionFragment fragment = new GeneralFunctionFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.kh_comment_gf, null);
        }
        // With no arguments the bean is null, and every share tap is then ignored.
        mTitleBean = (TitleBean) (getArguments() != null ? getArguments().getSerializable("bean") : null);
        rootView.findViewById(R.id.wx_share).setOnClickListener(this);
        rootView.findViewById(R.id.wxpy_share).setOnClickListener(this);
        rootView.findViewById(R.id.wb_share).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if(mTitleBean != null){
            switch (view.getId()) {
                // Objects.requireNonNull throws a NullPointerException if the fragment has no
                // activity when the tap arrives. Only the platform and the second code ("1", "2"
                // or "5") differ between the three cases.
                case R.id.wx_share:
                    //微信好友
                    FunctionManage.getShareOne(SHARE_MEDIA.WEIXIN, mContext, Objects.requireNonNull(getActivity()).getFragmentManager(), mTitleBean, "article", "1","1");
                    break;
                case R.id.wxpy_share:
                    //微信朋友圈
                    FunctionManage.getShareOne(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, Objects.requireNonNull(getActivity()).getFragmentManager(), mTitleBean, "article", "2","1");
                    break;
                case R.id.wb_share:
                    //微博
                    FunctionManage.getShareOne(SHARE_MEDIA.SINA, mContext, Objects.requireNonNull(getActivity()).getFragmentManager(), mTitleBean, "article", "5","1");
                    break;
            }
        }
    }
}
