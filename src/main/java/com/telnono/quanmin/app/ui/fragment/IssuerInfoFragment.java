/*
 * Shows the items related to one news entry, together with an advertisement banner, for the entry
 * passed in through getInstance. The entry travels as a serializable argument under "bean" and is
 * read back in onCreate. It then drives initEvent, which for type "2" entries fetches the related
 * list over the network and fills both the banner and the list when the answer arrives. Tapping a
 * related item opens the video player for it and closes the host activity. Tapping the banner
 * opens an advertisement page chosen by onClick.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.tencent.smtt.sdk.WebView;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.AdvertisingReponse;
import com.telnono.quanmin.app.server.bean.AdvertisingRequest;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.VideoPlayerActivity;
import com.telnono.quanmin.app.ui.adapter.CorrelationAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.widget.MyListView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.BeijTimeModel;
import com.telnono.quanmin.app.utils.DeviceUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.StringReader;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

public class IssuerInfoFragment extends BaseFragment implements View.OnClickListener {

    public View v;
    private TitleBean mBean;
    private MyListView mLv;
    private TextView mTvAdverTitle;
    private ImageView mIvAdverImg;
    private LinearLayout mLlAdver;
    private AdvertisingReponse advertisingReponse;
    private List<TitleBean> lists;

    /**
     * Stores the entry in the fragment's arguments, which the platform keeps when it re-creates
     * the fragment, so onCreate can always read it back from there.
     */
    public static IssuerInfoFragment getInstance(TitleBean titleBean) {
        IssuerInfoFragment fragment = new IssuerInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", titleBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments there is no entry to show, so the host activity is finished.
        if(args != null) {
            mBean = (TitleBean) args.getSerializable("bean");
        }else{
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The tree is inflated only once and kept in v, so a re-created fragment view returns the
        // same list and banner. The lookups, the click listener and initEvent still run on every
        // call, so each call starts a new request.
        if(v == null)
        v = LayoutInflater.from(mContext).inflate(R.layout.find_noation_include,null);

        mLv = (MyListView) v.findViewById(R.id.listView_video);
        mTvAdverTitle = (TextView) v.findViewById(R.id.tv_adver_title);
        mIvAdverImg = (ImageView) v.findViewById(R.id.iv_adver_img);
        mLlAdver = (LinearLayout) v.findViewById(R.id.ll_adver);
        // The whole banner layout is the click target and is handled by onClick under its id.
        mLlAdver.setOnClickListener(this);

        initEvent();

        return v;
    }

    private void initEvent() {
        // The position i indexes lists, the list handed to the adapter below, so rows and entries
        // line up. The click is logged with the entry's news id before the host activity is
        // finished.
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VideoPlayerActivity.startVideoActivity(mContext, lists.get(i).getNews_id());
                MobclickAgent.onEvent(mContext,"news_click", lists.get(i).getNews_id());
                Objects.requireNonNull(getActivity()).finish();
            }
        });
        // Only entries of type "2" fetch a related list; for any other type the banner and list
        // stay as inflated. The URL ends with the entry's news id, so id 42 asks
        // ".../view/like/id/42/".
        if(mBean.getI_type().equals("2")) {
            ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "view/like/id/" + mBean.getNews_id() + "/");
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    // When the request did not go through, nothing is shown and no error is
                    // raised.
                    if (sr.isContinue) {
                        try {
                            mTvAdverTitle.setText(mBean.getAdtitle());
                            // The answer can arrive after the fragment has left its activity, so
                            // the image load is skipped then; the title is still set on the kept
                            // view.
                            if (getActivity() != null) {
                                Glide.with(getActivity()).load(mBean.getAdimg()).into(mIvAdverImg);
                            }
                            // The "data" array is parsed into entries, and the adapter is set only
                            // when parsing yields a list, so rows appear only once lists is
                            // filled.
                            JSONArray jsList = sr.bodyData.optJSONArray("data");
                            lists = JSON.parseArray(jsList.toString(), TitleBean.class);
                            if(lists != null) {
                                mLv.setAdapter(new CorrelationAdapter(mContext, lists, R.layout.kh_video_list_detail_small));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(getContext(),e);
                        }
                    }
                }
            };
            sc.startVolley();
        }
    }

    private List<TitleBean> getAdList(List<TitleBean> listNews) {
        for (int i = 0; i < listNews.size(); i++) {
            if (listNews.get(i).getI_type().equals("4") && listNews.get(i).getApid() != null) {
                Gson gson = new Gson();
                String json = gson.toJson(new AdvertisingRequest("" + i, listNews.get(i).getApid(), new AdvertisingRequest.DeviceBean(1, 2, DeviceUtil.getIPAddress(mContext), new WebView(mContext).getSettings().getUserAgentString()),
                        new AdvertisingRequest.SiteBean(getString(R.string.app_adstr), "111", "123")));
                String adstr = BeijTimeModel.getInstant().loginAdPost(json);
                if(!TextUtils.isEmpty(adstr)) {
                    JsonReader readers = new JsonReader(new StringReader(adstr));
                    readers.setLenient(true);
                    AdvertisingReponse advertisingReponse = gson.fromJson(readers, AdvertisingReponse.class);
                    listNews.set(i, new TitleBean(advertisingReponse.getTitle(), advertisingReponse.getLdp(), advertisingReponse.getApid(), listNews.get(i).getI_show(), listNews.get(i).getI_type(), advertisingReponse.getAction(), advertisingReponse.getSourceurl(), advertisingReponse.getIurl(), advertisingReponse.getCurl()));
                    new ServerControl(Request.Method.GET, advertisingReponse.getIurl().get(0));//上报
                }
            } else if(!listNews.get(i).getI_type().equals("4")){
                if(listNews.get(i).getFromid() == null) {
                    BeijTimeModel.getInstant().loginByPost("", "page-view");
                }else{
                    BeijTimeModel.getInstant().loginByPost(listNews.get(i).getFromid(), "page-view");
                }
            }
        }
        return listNews;
    }

    private void setAdInfo(String apid){
        Gson gson = new Gson();
        String json = gson.toJson(new AdvertisingRequest("1", apid, new AdvertisingRequest.DeviceBean(1, 2, DeviceUtil.getIPAddress(mContext), new WebView(mContext).getSettings().getUserAgentString()),
                new AdvertisingRequest.SiteBean(getString(R.string.app_adstr), "111", "123")));
        String adStr = BeijTimeModel.getInstant().loginAdPost(json);
        if(!TextUtils.isEmpty(adStr)) {
            JsonReader readers = new JsonReader(new StringReader(adStr));
            readers.setLenient(true);
            advertisingReponse = gson.fromJson(readers, AdvertisingReponse.class);
            mTvAdverTitle.setText(advertisingReponse.getTitle());
            if(getActivity() != null) {
                Glide.with(getActivity()).load(advertisingReponse.getSourceurl().get(0)).into(mIvAdverImg);
            }
            new ServerControl(Request.Method.GET, advertisingReponse.getIurl().get(0));//上报
        }
    }

    @Override
    public void onClick(View view) {
        // The host context must be a BaseActivity for the casts below. The banner opens, in order
        // of preference, the landing page held in advertisingReponse with its ad id, then the
        // entry's own ad URL with its news id. When neither is set, a short toast is shown.
        switch (view.getId()) {
            case R.id.ll_adver:
                if(advertisingReponse != null && !TextUtils.isEmpty(advertisingReponse.getLdp())) {//说明有广告数据
                    ((BaseActivity) mContext).startAd(advertisingReponse.getLdp(), advertisingReponse.getApid());
                    new ServerControl(Request.Method.GET, advertisingReponse.getCurl().get(0));//广告点击上报;
                }else if(mBean != null && !TextUtils.isEmpty(mBean.getAdurl())) {
                    ((BaseActivity) mContext).startAd(mBean.getAdurl(), mBean.getNews_id());
                }else{
                    NToast.shortToast(mContext,"未获取到广告链接");
                }
                break;
        }
    }
}
