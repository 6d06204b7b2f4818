/*
 * Shows one author's page. The mediaId from the Intent goes to an article fragment and a video
 * fragment as two tab pages, and a separate request fills in the avatar, name and title. alias
 * starts empty and is replaced when the info reply arrives, so opening chat before then passes an
 * empty alias.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.fragment.HomeArticleFragment;
import com.telnono.quanmin.app.ui.fragment.HomeVideoFragment;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.img.CircleImageView;

import org.json.JSONObject;

/**
 * 作者主页：头像、名称、私信，文章 / 视频 两个标签
 */
public class MediaHomePageActivity extends TabPagerActivity {

    private String mediaId;
    private String alias = "";
    private CircleImageView mIvHead;
    private TextView mTvName;

    /**
     * Callers should pass an Activity, because starting from a non-activity context needs
     * FLAG_ACTIVITY_NEW_TASK and none is added here.
     */
    public static void startHomePageActivity(Context context, String mediaId) {
        Intent intent = new Intent(context, MediaHomePageActivity.class);
        intent.putExtra("mediaId", mediaId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaId = getIntent().getStringExtra("mediaId");
        // The layout is set before the tabs and the info request are set up, because both rely on
        // views from this layout.
        setContentView(R.layout.s_activity_media_home_page);
        // Both fragments share one Bundle holding the same mediaId, and each reads its author from
        // its arguments.
        Bundle bundle = new Bundle();
        bundle.putString("mediaId", mediaId);
        Fragment article = new HomeArticleFragment();
        article.setArguments(bundle);
        Fragment video = new HomeVideoFragment();
        video.setArguments(bundle);
        initTabs(new String[]{"文章", "视频"}, new Fragment[]{article, video});
        initMedia();
    }

    @Override
    public void initView() {
        mIvHead = (CircleImageView) findViewById(R.id.s_iv_head);
        mTvName = (TextView) findViewById(R.id.s_tv_name);
        findViewById(R.id.s_btn_chat).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.s_btn_chat) {
            ChatActivity.startChatActivity(this, mediaId, alias);
        }
    }

    /**
     * 作者信息：data.userinfo {mediaId, headimg[], alias}
     */
    private void initMedia() {
        // The GET carries the mediaId and the current user ID as segments of the URL path.
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "media/info/mediaId/" + mediaId + "/uid/" + SetData.getUserID() + "/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        // A missing data or userinfo object throws a NullPointerException here.
                        // The catch below logs it and leaves the default name and avatar in place.
                        JSONObject js = sr.bodyData.optJSONObject("data");
                        TitleBean mediaBean = JSON.parseObject(js.optJSONObject("userinfo").toString(), TitleBean.class);
                        // isFinishing guards Glide, which rejects loads into a destroyed activity.
                        // A null or empty headimg list keeps the placeholder; otherwise the first
                        // URL becomes the avatar.
                        if (!isFinishing() && mediaBean.getHeadimg() != null && mediaBean.getHeadimg().size() > 0) {
                            Glide.with(mContext).load(mediaBean.getHeadimg().get(0)).placeholder(R.drawable.ic_launcher).into(mIvHead);
                        }
                        // If the reply lacks alias, it becomes null here, and chat then receives
                        // null instead of the empty default.
                        alias = mediaBean.getAlias();
                        mTvName.setText(alias);
                        setTitle(alias);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        sc.startVolley();
    }
}
