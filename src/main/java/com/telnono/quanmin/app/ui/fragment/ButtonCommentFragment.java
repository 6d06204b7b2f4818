/*
 * Drives the bottom action bar of one news item: the comment-count badge, the write-comment entry,
 * the collect toggle, share, and a share-strategy banner shown at most once per calendar day.
 * getInstance packs the item and a type string into the arguments, and onActivityCreated reads
 * them back, binds the views and applies the dark theme for "img". It then restores the collect
 * state from the local Collect table, sets the banner and starts the count request. An RxBus
 * subscription on String events reopens the share dialog or refetches the count, and
 * CommentariesFragment posts "re_comment" after a delete. onClick dispatches every tap by view id,
 * and onDestroyView ends the subscription.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.Collect;
import com.telnono.quanmin.app.db.CollectDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.CommentBean;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.CommentListActivity;
import com.telnono.quanmin.app.ui.activity.task.ShareStrategyActivity;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.alert.RemindAlert;
import com.telnono.quanmin.app.ui.widget.dialog.AddCommentFragmentDialog;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

public class ButtonCommentFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mLlComment;
    private RelativeLayout mFlCollectIcon;
    private ImageView mIvComment;
    private ImageView mIvImgCollect;
    private ImageView mIvImgShare;
    private ImageView mCommentWrite;
    private TextView mTvCommentGo;
    private TextView mTvCommentCount;
    private View mViewLine;
    private LinearLayout mLlShareStrategy;
    /**
     * Mirrors whether the item has a row in the local collect table. It is set from a lookup in
     * onActivityCreated and flipped by each successful collect tap.
     */
    private boolean isCollect;
    private Collect collectDB;
    private CollectDao collectDao;
    private Subscription subscription;
    private TitleBean mBean;
    /**
     * Sort code handed to the share dialog. Only showShareDialog assigns it.
     */
    private String sort;
    /**
     * Item type from the arguments. "img" selects the dark theme and the white collect icon, and
     * showShareDialog maps it to a sort code.
     */
    private String strType;

    /**
     * The keys "bean" and "str" must match the reads in onActivityCreated. The bean goes in as
     * Serializable, so TitleBean must stay serializable.
     */
    public static ButtonCommentFragment getInstance(TitleBean bean, String type) {
        ButtonCommentFragment fragment = new ButtonCommentFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        args.putString("str", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.comment_buuton_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = getView();
        // The code below calls mBean.getNews_id() without a null check, so the fragment expects a
        // bean in its arguments.
        mBean = (TitleBean) getArguments().getSerializable("bean");
        strType = getArguments().getString("str");
        // Views are bound and listeners attached only when the inflated layout exists. The theme,
        // collect and banner steps below use these fields.
        if (v != null) {
            FrameLayout mFlCommentIcon = v.findViewById(R.id.fl_comment_icon);
            mFlCollectIcon = v.findViewById(R.id.fl_collect_icon);
            RelativeLayout mFlShareIcon = v.findViewById(R.id.fl_share_icon);
            mViewLine = v.findViewById(R.id.view_line);
            mTvCommentCount = v.findViewById(R.id.comment_count);
            mIvImgCollect = v.findViewById(R.id.iv_img_collect);
            mIvImgShare = v.findViewById(R.id.iv_img_share);
            mTvCommentGo = v.findViewById(R.id.comment_go);
            mLlComment = v.findViewById(R.id.ll_comment);
            mCommentWrite = v.findViewById(R.id.comment_write);
            mIvComment = v.findViewById(R.id.iv_comment);
            ImageView mIvShareStrategy = v.findViewById(R.id.iv_share_strategy);
            ImageView mIvCloseStrategy = v.findViewById(R.id.iv_close_strategy);
            mLlShareStrategy = v.findViewById(R.id.ll_share_strategy);

            mFlCommentIcon.setOnClickListener(this);
            mFlCollectIcon.setOnClickListener(this);
            mFlShareIcon.setOnClickListener(this);
            mIvCloseStrategy.setOnClickListener(this);
            mIvShareStrategy.setOnClickListener(this);
            mTvCommentGo.setOnClickListener(this);
        }
        // Only "img" changes the look, to black backgrounds, white text and white icons. Any other
        // type, or null, keeps the layout's defaults.
        if(strType != null){
            if (strType.equals("img")) {
                mViewLine.setBackgroundColor(Color.BLACK);
                mLlComment.setBackgroundColor(Color.BLACK);
                mTvCommentGo.setBackgroundColor(Color.BLACK);
                mTvCommentCount.setBackgroundColor(Color.BLACK);
                mTvCommentGo.setTextColor(Color.WHITE);
                mCommentWrite.setBackgroundResource(R.drawable.kh_img_content_white);
                mIvComment.setBackgroundResource(R.drawable.iv_comment_count_white);
                mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_white);
                mIvImgShare.setBackgroundResource(R.drawable.iv_img_share_white);
            }
        }

        // Collect rows are keyed by news id, so a found row means the item is already collected
        // and gets the red icon. With no row, isCollect stays false and the icon stays as set
        // above.
        collectDao = DBManager.getInstance(mContext).getDaoSession().getCollectDao();
        collectDB = collectDao.load(mBean.getNews_id());
        if (collectDB != null) {
            isCollect = true;
            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_red);
        }

        // The daily check compares formatted date strings. If the stored date equals today the
        // banner stays hidden. If it is empty or another day, the banner shows and today is
        // stored, so it appears at most once per day on this device.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());
        String today = formatter.format(curDate);
        SharedPreferences sp = getActivity().getSharedPreferences("share_strategy", Context.MODE_PRIVATE);
        String shownDate = sp.getString("isShowStrategy", "");
        // Channel "0" never shows the banner and never writes the stored date.
        if (SetData.getAppChannel().equals("0")){
            mLlShareStrategy.setVisibility(View.GONE);
        }else {
            if (TextUtils.isEmpty(shownDate)) {
                mLlShareStrategy.setVisibility(View.VISIBLE);
                sp.edit().putString("isShowStrategy", today).apply();
            } else if (!shownDate.equals(today)) {
                sp.edit().putString("isShowStrategy", today).apply();
                mLlShareStrategy.setVisibility(View.VISIBLE);
            } else {
                mLlShareStrategy.setVisibility(View.GONE);
            }
        }
        setCommentNum();

        // "showShareStrategy" opens the share dialog and "re_comment" refetches the count. Any
        // other string is ignored.
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                switch (s) {
                    case "showShareStrategy": {
                        showShareDialog(strType);
                        break;
                    }
                    case "re_comment":
                        setCommentNum();
                        break;
                }
            }
        });
    }

    /**
     * Requests the first page of comments (page 1, size 10) only to read the total commentNum. The
     * uid segment is added when a user id is set. The badge is updated later, in the asynchronous
     * serverFinish callback.
     */
    private void setCommentNum() {
        ServerControl sc;
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            sc = new ServerControl(Request.Method.GET,
                    TopAction.getCommentUrl() + "Comment/getLists/articleId/" + mBean.getNews_id() + "/uid/" + SetData.getUserID() + "/page/1/pageSize/10/");

        } else {
            sc = new ServerControl(Request.Method.GET,
                    TopAction.getCommentUrl() + "Comment/getLists/articleId/" + mBean.getNews_id() + "/page/1/pageSize/10/");
        }
        sc.serverListener = new ServerControl.ServerListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void serverFinish(ServerResult sr) {
                // Failed requests and parse errors leave the badge as it was. Exceptions are only
                // printed.
                if (sr.isContinue) {
                    try {
                        CommentBean commentBean = JSON.parseObject(sr.bodyData.toString(), CommentBean.class);
                        if (commentBean != null) {
                            int commentNum = commentBean.getData().getCommentNum();
                            // Zero hides the badge. Above 999 the text is capped, so 1500 shows
                            // "999+" while 42 shows "42".
                            if (commentNum == 0) {
                                mTvCommentCount.setVisibility(View.GONE);
                            } else {
                                mTvCommentCount.setVisibility(View.VISIBLE);
                                if (commentNum > 999) {
                                    mTvCommentCount.setText("999+");
                                } else {
                                    mTvCommentCount.setText(commentNum + "");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        sc.startVolley();
    }


    /**
     * Maps the item type to a sort code: article 1, video 2, img 3. Any other type, or none, keeps
     * whatever sort held before, null at first.
     */
    private void showShareDialog(String type) {
        // Opening the share dialog also dismisses the banner, whether the call came from the share
        // icon or a bus event.
        mLlShareStrategy.setVisibility(View.GONE);
        if (mBean != null) {
            // String.valueOf turns a null type into "null", which matches no case, so the switch
            // cannot throw on a missing type.
            switch (String.valueOf(type)){
                case "article":sort = "1";
                    break;
                case "video":sort = "2";
                    break;
                case "img":sort = "3";
                    break;
            }
            FunctionManage.getShareDialog(mContext, getActivity().getFragmentManager(), mBean, "4", sort);
        } else {
            NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
        }
    }


    /**
     * Ends the bus subscription made in onActivityCreated so later events no longer reach this
     * fragment's handlers once its view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View view) {
        // The base class gets the click first, then dispatch happens by view id.
        super.onClick(view);
        switch (view.getId()) {
            // The "commentList" argument is the tag CommentariesFragment looks for on comments
            // posted to the bus.
            case R.id.comment_go:
                AddCommentFragmentDialog addCommentFragmentDialog = AddCommentFragmentDialog.
                        newInstance(mBean.getNews_id(), "", "commentList");
                addCommentFragmentDialog.show(Objects.requireNonNull(getActivity()).getFragmentManager(), "addComment");
                // toggleSoftInput flips the keyboard state, so the isSoftShowing check keeps a
                // hidden keyboard from being opened on dismiss. Failures are reported to analytics
                // instead of propagating.
                addCommentFragmentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        try {
                            if (isSoftShowing()) {
                                //获取InputMethodManager，隐藏软键盘
                                InputMethodManager inputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                assert inputMgr != null;
                                inputMgr.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                });
                break;
            // Closing the banner only hides it. The stored date already blocks it for the rest of
            // the day.
            case R.id.iv_close_strategy:
                mLlShareStrategy.setVisibility(View.GONE);
                break;
            // The strategy page also hides the banner before starting its activity.
            case R.id.iv_share_strategy:
                mLlShareStrategy.setVisibility(View.GONE);
                startActivity(ShareStrategyActivity.class);
                break;
            case R.id.fl_comment_icon:
                CommentListActivity.starCommentListActivity(mContext, mBean.getNews_id());
                break;
            case R.id.fl_collect_icon: {
                // Click feedback: a 200 ms fade to transparent while shrinking to half size around
                // the centre. fillAfter is not set, so the icon returns to its normal look
                // afterwards.
                AnimationSet setAnimation = new AnimationSet(true);
                Animation alpha = new AlphaAnimation(1, 0);
                alpha.setDuration(200);
                Animation scale = new ScaleAnimation(1, 0.5f, 1, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scale.setDuration(200);
                setAnimation.addAnimation(alpha);
                setAnimation.addAnimation(scale);
                mFlCollectIcon.startAnimation(setAnimation);
                // Content is cleared before the bean is passed to FunctionManage or stored in a
                // Collect row, so saved beans carry empty content.
                mBean.setContent("");
                // When logged in, the row is reloaded because deletion needs its stored time, and
                // FunctionManage updates the icon. If the item is marked collected but the row or
                // its time is missing, nothing happens and isCollect stays true.
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    collectDB = collectDao.load(mBean.getNews_id());
                    if (isCollect) {
                        if (collectDB != null && collectDB.getTime() != null) {
                            FunctionManage.deleteCollect(mContext, mBean, mIvImgCollect, collectDao, collectDB.getTime(), strType);
                            isCollect = false;
                        }
                    } else {
                        FunctionManage.addCollect(mContext, mBean, mIvImgCollect, collectDao);
                        isCollect = true;
                    }
                } else {
                    // When logged out, only the local table changes. Un-collecting resets the icon
                    // to the theme's colour: white for "img", default otherwise.
                    if (isCollect) {
                        if (strType != null && strType.equals("img")) {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_white);
                        } else {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect);
                        }
                        collectDao.deleteByKey(mBean.getNews_id());
                        RemindAlert.show(mContext, "取消收藏");
                        isCollect = false;
                    } else {
                        mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_red);
                        //id(0)  		   新闻id
                        //uid(1)  		  用户id
                        //time(2)
                        //bean(3)
                        collectDao.insertOrReplace(new Collect(mBean.getNews_id(), SetData.getUserID(), DateUtil.getNowTime(), mBean));
                        RemindAlert.show(mContext, "收藏成功");
                        isCollect = true;
                    }
                }
                break;
            }
            case R.id.fl_share_icon:
                showShareDialog(strType);
                break;
        }
    }

    /**
     * 判断软键盘是否显示
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();

        //DecorView即为activity的顶级view
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // A gap of more than a quarter of the decor view height below the visible frame counts as
        // the keyboard being up; a smaller one is a navigation bar. For example, height 1920 and
        // bottom 1100 returns true, and bottom 1776 returns false.
        return screenHeight - rect.bottom > screenHeight / 4;
    }

}
