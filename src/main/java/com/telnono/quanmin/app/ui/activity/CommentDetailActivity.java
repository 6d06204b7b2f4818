/*
 * Shows a single comment as a list header with its paged replies below, and handles liking,
 * unliking, deleting and replying. startCommentDetailActivity packs the comment into string
 * extras. onCreate reads them, may open the reply dialog, then runs initV, initEvent and
 * getCommentDetail in that order. The field mPage is shared by every step: 1 restarts the list, a
 * positive value is the next page to fetch, and -1 marks the end, which resetRefresh passes on to
 * the list view. RxBus events, and any successful like, unlike or reply delete, reload the list
 * from page 1.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.CommentBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.CommentAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.LoadMoreListView;
import com.telnono.quanmin.app.ui.widget.dialog.AddCommentFragmentDialog;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as its own adapter callback, click listener and load-more listener; initV registers it for
 * each of these.
 */
public class CommentDetailActivity extends BaseActivity implements CommentAdapter.OnLikeComment, CommentAdapter.OnDeleteComment, View.OnClickListener, LoadMoreListView.OnLoadMoreListViewListener {
    private TextView mTvCommentUserName;
    /**
     * "shot" opens the reply dialog as soon as the screen starts; any other value hides the soft
     * keyboard instead.
     */
    private String keyBoard;
    private TextView mTvCommentPraiseCount;
    private TextView mTvCommentContent;
    private LoadMoreListView mCommentListView;
    private CircleImageView mIvCommentUserImg;
    private ImageView mIvHotComment;
    private CommentAdapter commentAdapter;
    private String articleId;
    private String commentId;
    private String commentName;
    private String commentContent;
    private String commentHead;
    /**
     * "1" means the current user has liked the header comment and "0" means not; onClick flips it
     * locally before the server answers.
     */
    private String commentLike;
    /**
     * Kept as a decimal string; initEvent and onClick parse it with Integer.parseInt and write it
     * back as a string.
     */
    private String likeNum;
    private ImageView mIvLikeComment;
    private LinearLayout mLlLikeComment;
    /**
     * Both subscriptions are created in initSubsc and released in onDestroy.
     */
    private Subscription subscription;
    private Subscription detailSubscription;
    private LinearLayout mLlCommentHead;
    /**
     * Page number for the next request. onLoadMore only advances it while it is positive, and -1
     * stops further loading.
     */
    private int mPage = 1;
    private TextView mTvCommentTime;
    private String commentTime;
    private TextView mTvHotArticle;
    private TextView mTvDeleteComment;
    /**
     * Each request overwrites this field, so it only ever holds the most recent call.
     */
    private ServerControl sc;
    private LinearLayout mLlReplyNumber;
    private TextView mTvCommentGo;
    private List<CommentBean.DataBean.CommentListBean> commentBeanData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        Intent intent = getIntent();
        // Everything except initSubsc is skipped when there is no intent.
        if (intent != null) {
            keyBoard = intent.getStringExtra("keyBoard");
            commentId = intent.getStringExtra("commentId");
            articleId = intent.getStringExtra("articleId");
            commentHead = intent.getStringExtra("commentHead");
            commentName = intent.getStringExtra("commentName");
            commentContent = intent.getStringExtra("commentContent");
            commentLike = intent.getStringExtra("commentLike");
            likeNum = intent.getStringExtra("likeNum");
            commentTime = intent.getStringExtra("commentTime");
            if (keyBoard.equals("shot")) {   //键盘是否弹出
                AddCommentFragmentDialog addCommentFragmentDialog = AddCommentFragmentDialog.newInstance(articleId, commentId, "commentDetail");
                addCommentFragmentDialog.show(getFragmentManager(), "addComment");
                // Called when the dialog closes. toggleSoftInput flips the keyboard state, so it
                // is only called when isSoftShowing says the keyboard is up; otherwise it would
                // open the keyboard instead.
                addCommentFragmentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (isSoftShowing()) {
                            InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                            Objects.requireNonNull(mInputMethodManager).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                        }
                    }
                });
            } else {
                hideSoftInputFromWindow();
            }
            // initV must run first because initEvent fills the views it finds, and
            // getCommentDetail fills the adapter it creates.
            initV();
            initEvent();
            getCommentDetail();
        }
        initSubsc();
    }

    private void initSubsc() {
        // A "commentList" string resets to page 1 and reloads, and the response clears the
        // adapter. This activity posts the same string itself after deleting the header comment.
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (s.equals("commentList")) {
                    mPage = 1;
                    getCommentDetail();
                }
            }
        });
        // Reply beans tagged "commentDetail", the tag passed to AddCommentFragmentDialog, are
        // added to the adapter directly without a new request. mPage is reset to 1, so the next
        // load-more asks for page 2 again.
        detailSubscription = RxBus.getDefault().toObservable(CommentBean.DataBean.CommentListBean.class).subscribe(new Action1<CommentBean.DataBean.CommentListBean>() {
            @Override
            public void call(CommentBean.DataBean.CommentListBean dataBean) {
                if (dataBean.getListOrDetail().equals("commentDetail")) { //评论详情
                    mPage = 1;
                    commentAdapter.add(Collections.singletonList(dataBean));
                }
            }
        });
    }

    /**
     * Every argument becomes a string extra under the key that onCreate reads back, so the two
     * methods must keep the same key names.
     */
    public static void startCommentDetailActivity(Context context, String keyBoard, String articleId, String commentId, String commentTime, String commentHead,
                                                  String commentName, String commentContent, String commentLike, String likeNum) {
        Intent in = new Intent(context, CommentDetailActivity.class);
        in.putExtra("keyBoard", keyBoard);
        in.putExtra("commentId", commentId);
        in.putExtra("articleId", articleId);
        in.putExtra("commentTime", commentTime);
        in.putExtra("commentHead", commentHead);
        in.putExtra("commentName", commentName);
        in.putExtra("commentContent", commentContent);
        in.putExtra("commentLike", commentLike);
        in.putExtra("likeNum", likeNum);
        context.startActivity(in);
    }

    private void initV() {
        // The header is inflated on its own and added to the list, so it scrolls with the replies.
        // The list view and the comment_go button come from the activity layout.
        View view = View.inflate(mContext, R.layout.comment_detail_head, null);
        mIvHotComment = view.findViewById(R.id.iv_hot_comment);
        mIvCommentUserImg = view.findViewById(R.id.iv_comment_user_Img);
        mTvCommentUserName = view.findViewById(R.id.tv_comment_user_name);
        mTvCommentPraiseCount = view.findViewById(R.id.tv_comment_praise_count);
        mIvLikeComment = view.findViewById(R.id.iv_like_comment);
        mLlLikeComment = view.findViewById(R.id.ll_like_comment);
        mTvCommentContent = view.findViewById(R.id.tv_comment_content);
        mTvCommentTime = view.findViewById(R.id.tv_comment_time);
        mTvHotArticle = view.findViewById(R.id.tv_hot_article);
        mTvDeleteComment = view.findViewById(R.id.tv_delete_comment);
        mLlCommentHead = view.findViewById(R.id.ll_comment_head);
        mLlReplyNumber = view.findViewById(R.id.ll_reply_number);
        mCommentListView = findViewById(R.id.comment_list_view);
        mTvCommentGo = findViewById(R.id.comment_go);
        // The header is added before setAdapter, so it is part of the list from the start.
        mCommentListView.addHeaderView(view);
        // Starts empty; getCommentDetail fills it page by page.
        commentAdapter = new CommentAdapter(mContext, new ArrayList<CommentBean.DataBean.CommentListBean>(), R.layout.kh_item_comment_list, articleId);
        mCommentListView.setAdapter(commentAdapter);
        mCommentListView.setOnLoadMoreListViewListener(this);
        commentAdapter.setOnLikeComment(this);
        commentAdapter.setOnDeleteComment(this);
        mTvCommentGo.setOnClickListener(this);
        mTvDeleteComment.setOnClickListener(this);
        mLlLikeComment.setOnClickListener(this);
        // The delete option appears only when the comment's author name matches the stored user
        // name.
        if (commentName.equals(SetData.getUserName())) {
            mTvDeleteComment.setVisibility(View.VISIBLE);
        } else {
            mTvDeleteComment.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from the fields. It runs again after each like, unlike or delete response,
     * so the header shows the current commentLike and likeNum.
     */
    private void initEvent() {
        mLlCommentHead.setVisibility(View.GONE);
        mLlReplyNumber.setVisibility(View.GONE);
        mTvCommentContent.setText(commentContent);
        // Skips the image load once the activity is finishing.
        if (!((BaseActivity) mContext).isFinishing()) {
            Glide.with(mContext).load(commentHead).asBitmap().placeholder(R.drawable.ic_launcher).into(mIvCommentUserImg);
        }
        mTvCommentUserName.setText(commentName);
        mTvCommentTime.setText(DateUtil.DatetimeDisplay(commentTime));
        // The count is only shown when it is positive. With "0" the text keeps its layout default.
        if (Integer.parseInt(likeNum) > 0) {
            mTvCommentPraiseCount.setText(likeNum);
        }
        if (commentLike.equals("1")) {
            mIvLikeComment.setBackgroundResource(R.drawable.iv_praise_red);
            mTvCommentPraiseCount.setTextColor(getResources().getColor(R.color.tvRed));
        } else {
            mIvLikeComment.setBackgroundResource(R.drawable.iv_praise);
            mTvCommentPraiseCount.setTextColor(Color.parseColor("#acacac"));
        }
    }

    @Override
    public void onLoadMore() {
        // For example, after a full first page of 20 replies, this requests page 2; once mPage is
        // -1 nothing happens.
        if (mPage > 0) {
            mPage++;
            getCommentDetail();
        }
    }

    /**
     * Comment/getLists//articleId/文章id/uid/用户id/commentId/评论id/page/页码/pageSize/20/
     */
    private void getCommentDetail() {
        // A logged-in user adds a uid segment. With articleId 7, commentId 3 and mPage 1, the path
        // ends in articleId/7/uid/<id>/commentId/3/page/1/pageSize/20/.
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            sc = new ServerControl(Request.Method.GET, TopAction.getCommentUrl() + "Comment/getLists//articleId/" + articleId + "/uid/" + SetData
                    .getUserID() + "/commentId/" + commentId + "/page/" + mPage + "/pageSize/20/");
        } else {
            sc = new ServerControl(Request.Method.GET, TopAction.getCommentUrl() + "Comment/getLists//articleId/" + articleId + "/commentId/"
                    + commentId + "/page/" + mPage + "/pageSize/20/");
        }
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        // The list is cleared before parsing, so a first page that fails to parse
                        // leaves the list empty rather than stale.
                        if (mPage == 1) {
                            commentAdapter.clear();
                        }
                        CommentBean commentBean = JSON.parseObject(sr.bodyData.toString(), CommentBean.class);
                        if (commentBean != null) {
                            commentBeanData = commentBean.getData().getCommentList();
                            if (commentBeanData != null) {
                                // A page that arrives after the end was marked is dropped.
                                if (mPage != -1) {
                                    // A page shorter than the requested pageSize of 20 is taken as
                                    // the last one.
                                    if (commentBeanData.size() < 20) {
                                        mPage = -1;
                                    }
                                    // The title counts every reply loaded so far. For example,
                                    // pages of 20 and 5 give "25条回复".
                                    commentAdapter.addAll(commentBeanData);
                                    if (commentAdapter.getCount() == 0) {
                                        setTitle("暂无回复");
                                    } else {
                                        setTitle(commentAdapter.getCount() + "条回复");
                                    }
                                    // The header label and icon switch depending on whether any
                                    // replies are loaded.
                                    if (commentAdapter.getCount() > 0) {
                                        mIvHotComment.setVisibility(View.VISIBLE);
                                        mTvHotArticle.setText("热门评论");
                                    } else {
                                        mIvHotComment.setVisibility(View.INVISIBLE);
                                        mTvHotArticle.setText("抢先评论");
                                    }
                                }
                            } else {
                                // A response without a reply list ends paging.
                                mPage = -1;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                } else {
                    // A failed request also ends paging, so the footer stops offering more.
                    mPage = -1;
                }
                // Runs after every response, including ones that threw while being parsed, so the
                // footer always matches mPage.
                resetRefresh();
            }
        };
        sc.startVolley();
    }

    /**
     * A negative mPage shows the no-more-data footer; otherwise the load-more footer returns.
     */
    public void resetRefresh() {
        if (mPage < 0) {
            //数据全部加载完毕，不再加载更多
            mCommentListView.noMoreData();
        } else {
            mCommentListView.showLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the same reply dialog as onCreate, with the same keyboard handling when it is
            // dismissed.
            case R.id.comment_go:
                AddCommentFragmentDialog addCommentFragmentDialog = AddCommentFragmentDialog.newInstance(articleId, commentId, "commentDetail");
                addCommentFragmentDialog.show(getFragmentManager(), "addComment");
                addCommentFragmentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (isSoftShowing()) {
                            InputMethodManager mInputMethodManager = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                            Objects.requireNonNull(mInputMethodManager).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                        }
                    }
                });
                break;
            case R.id.ll_like_comment:
                // The screen updates before the server replies. For example, likeNum "4" becomes
                // "5", the icon turns red and commentLike becomes "1".
                if (commentLike.equals("0")) {
                    likeComment(true, commentId);
                    mIvLikeComment.setBackgroundResource(R.drawable.iv_praise_red);
                    mTvCommentPraiseCount.setTextColor(getResources().getColor(R.color.tvRed));
                    int i = Integer.parseInt(likeNum) + 1;
                    likeNum = "" + i;
                    mTvCommentPraiseCount.setText(i + "");
                    commentLike = "1";
                } else {
                    // Reverses the like in the same way, so "5" becomes "4". Reaching 0 shows the
                    // "赞" label instead of a number.
                    likeComment(false, commentId);
                    mIvLikeComment.setBackgroundResource(R.drawable.iv_praise);
                    mTvCommentPraiseCount.setTextColor(Color.parseColor("#acacac"));
                    int i = Integer.parseInt(likeNum) - 1;
                    likeNum = "" + i;
                    if (i == 0) {
                        mTvCommentPraiseCount.setText("赞");
                    } else {
                        mTvCommentPraiseCount.setText(i + "");
                    }
                    commentLike = "0";
                }
                break;
            case R.id.tv_delete_comment:
                // Deletes the header comment itself. On success the activity closes and posts
                // "commentList" so other subscribers reload.
                sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/delete", new Object[]{"uid", SetData.getUserID(),
                        "articleId", articleId, "commentId", commentId});
                sc.serverListener = new ServerControl.ServerListener() {
                    @Override
                    public void serverFinish(ServerResult sr) {
                        if (sr.isContinue) {
                            finish();
                            RxBus.getDefault().post("commentList");
                        }
                    }
                };
                sc.startVolley();
                break;
        }
    }


    /**
     * Called by the adapter for a reply row and forwards to likeComment; the return value is
     * always false.
     */
    @Override
    public boolean onLikeComment(boolean isLike, String commentId) {
        likeComment(isLike, commentId);
        return false;
    }


    /**
     * Sends uid, articleId and the given commentId to giveFabulous or cancelFabulous. The
     * parameter hides the field, so it can target a reply as well as the header comment. Success
     * rebuilds the header and reloads from page 1.
     */
    private void likeComment(boolean isLike, String commentId) {
        if (isLike) {   //点赞
            sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/giveFabulous", new Object[]{"uid", SetData.getUserID(),
                    "articleId", articleId, "commentId", commentId});
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    if (sr.isContinue) {
                        try {
                            initEvent();
                            mPage = 1;
                            getCommentDetail();
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                }
            };
            sc.startVolley();
        } else {   //取消点赞
            sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/cancelFabulous", new Object[]{"uid", SetData.getUserID(),
                    "articleId", articleId, "commentId", commentId});
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    if (sr.isContinue) {
                        try {
                            initEvent();
                            mPage = 1;
                            getCommentDetail();
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                }
            };
            sc.startVolley();
        }
    }

    @Override
    public boolean onDeleteComment(boolean isDelete, String commentId) {
        // Removes a reply, not the header comment. Unlike the header delete, the activity stays
        // open and reloads from page 1.
        if (isDelete) {
            sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/delete", new Object[]{"uid", SetData.getUserID(),
                    "articleId", articleId, "commentId", commentId});
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    if (sr.isContinue) {
                        try {
                            initEvent();
                            mPage = 1;
                            getCommentDetail();
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                }
            };
            sc.startVolley();
        }
        return false;
    }

    /**
     * For example, a decor height of 2000 with a visible bottom of 1200 leaves a gap of 800, which
     * is over 500, so it returns true. A bottom of 1880 leaves 120 and returns false.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即為activity的頂層view
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // A gap of more than a quarter of the decor view's height below the visible frame counts
        // as a shown keyboard; a smaller one is a navigation bar.
        return screenHeight - rect.bottom > screenHeight / 4;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps RxBus events from reaching an activity that has been destroyed.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (detailSubscription != null && !detailSubscription.isUnsubscribed()) {
            detailSubscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the time on this screen is
        // recorded.
        MobclickAgent.onPageStart("评论详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("评论详情");
    }
}
