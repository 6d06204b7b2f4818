/*
 * Shows one parent comment and a paged list of its replies, under a header that names the article
 * the comment belongs to. onCreate reads the ids from the intent, builds the header and list in
 * initV, and loads page 1 through getCommentDetail. Each response fills the header and appends
 * replies to the adapter, while mPage serves both as the next page to request and, at -1, as an
 * end marker that onLoadMore and resetRefresh check. Likes, unlikes and deletes are posted to the
 * comment server, and the like icon and count change at once without waiting for the reply. An
 * RxBus subscription reloads from page 1 when "commentList" is posted, and onDestroy ends it.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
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
import com.telnono.quanmin.app.server.bean.ReplyDetailBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.ReplyDetailAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.LoadMoreListView;
import com.telnono.quanmin.app.ui.widget.dialog.AddCommentFragmentDialog;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

public class ReplyDetailActivity extends BaseActivity implements ReplyDetailAdapter.OnLikeComment, ReplyDetailAdapter.OnDeleteComment, View.OnClickListener, LoadMoreListView.OnLoadMoreListViewListener {


    private String commentId;
    private String articleId;
    private String keyBoard;
    private LoadMoreListView mCommentListView;
    private ReplyDetailAdapter replyDetailAdapter;
    private ReplyDetailBean replyDetailBean;
    /**
     * Page number put into the request URL. It starts at 1, onLoadMore raises it, and it is set to
     * -1 once the last page has been read or a request has failed.
     */
    private int mPage = 1;
    /**
     * Like count of the parent comment. It is taken from each response and then raised or lowered
     * locally on every tap of the like button.
     */
    private int thumbsUp;
    /**
     * Holds only the most recent request; each new request replaces it.
     */
    private ServerControl sc;
    private TextView mTvCommentGo;
    private Subscription subscription;
    /**
     * 1 when the current user has liked the parent comment, otherwise 0. onClick reads it to pick
     * like or unlike and then flips it.
     */
    private int isThumbsUp;
    private ImageView mIvHotComment;
    private CircleImageView mIvCommentUserImg;
    private TextView mTvCommentUserName;
    private TextView mTvCommentPraiseCount;
    private ImageView mIvLikeComment;
    private LinearLayout mLlLikeComment;
    private TextView mTvCommentContent;
    private TextView mTvCommentTime;
    private TextView mTvHotArticle;
    private TextView mTvDeleteComment;
    private LinearLayout mLlCommentHead;
    private TextView mTvCommentAuthor;
    private TextView mTvCommentAddtime;
    private TextView mTvCommentTitle;
    private LinearLayout mLlReplyNumber;
    private TextView mTvReplyNumber;
    private TextView mTvReplyMe;
    private TextView mTvNoneComment;
    private LinearLayout mLlCommentd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        Intent intent = getIntent();
        if (intent != null) {
            commentId = intent.getStringExtra("commentId");
            articleId = intent.getStringExtra("articleId");
            keyBoard = intent.getStringExtra("keyBoard");
            // Only "shot" opens the reply dialog at once. Any other value, null included, takes
            // the else branch, because equals is called on the literal.
            if ("shot".equals(keyBoard)) {
                AddCommentFragmentDialog addCommentFragmentDialog = AddCommentFragmentDialog.newInstance(articleId, commentId, "commentDetail");
                addCommentFragmentDialog.show(getFragmentManager(), "addComment");
                addCommentFragmentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // toggleSoftInput flips the keyboard state, so it is called only while
                        // isSoftShowing measures the keyboard as visible; otherwise it would open
                        // the keyboard instead.
                        if (isSoftShowing()) {
                            //获取InputMethodManager，隐藏软键盘
                            InputMethodManager inputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // requireNonNull throws a NullPointerException if the input method
                            // service is not available.
                            Objects.requireNonNull(inputMgr).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                        }
                    }
                });

            } else {
                hideSoftInputFromWindow();
            }
            initV();
            getCommentDetail();
        }
        //接收是否刷新回复列表的 rxBus
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (s.equals("commentList")) {
                    mPage = 1;
                    getCommentDetail();
                }
            }
        });
    }

    /**
     * 开启回复详情Activity
     *
     * @param mContext  上下文对象
     * @param keyBoard  键盘的处理
     * @param articleId 文章
     * @param commentId 父评论Id
     */
    public static void startReplyDetailActivity(Context mContext, String keyBoard, String articleId, String commentId) {
        // These extra keys must match the ones onCreate reads back.
        Intent in = new Intent(mContext, ReplyDetailActivity.class);
        in.putExtra("keyBoard", keyBoard);
        in.putExtra("commentId", commentId);
        in.putExtra("articleId", articleId);
        mContext.startActivity(in);
    }

    private void initV() {
        //查找控件
        /*************************头布局******************************/
        View view = View.inflate(mContext, R.layout.comment_detail_head, null);
        mIvHotComment = (ImageView) view.findViewById(R.id.iv_hot_comment);
        mIvCommentUserImg = (CircleImageView) view.findViewById(R.id.iv_comment_user_Img);
        mTvCommentUserName = (TextView) view.findViewById(R.id.tv_comment_user_name);
        mTvCommentPraiseCount = (TextView) view.findViewById(R.id.tv_comment_praise_count);
        mIvLikeComment = (ImageView) view.findViewById(R.id.iv_like_comment);
        mLlLikeComment = (LinearLayout) view.findViewById(R.id.ll_like_comment);
        mTvCommentContent = (TextView) view.findViewById(R.id.tv_comment_content);
        mTvCommentTime = (TextView) view.findViewById(R.id.tv_comment_time);
        mTvHotArticle = (TextView) view.findViewById(R.id.tv_hot_article);
        mTvDeleteComment = (TextView) view.findViewById(R.id.tv_delete_comment);
        mLlCommentHead = (LinearLayout) view.findViewById(R.id.ll_comment_head);
        mTvCommentAuthor = (TextView) view.findViewById(R.id.tv_comment_author);
        mTvCommentAddtime = (TextView) view.findViewById(R.id.tv_comment_addtime);
        mTvCommentTitle = (TextView) view.findViewById(R.id.tv_comment_title);
        mLlReplyNumber = (LinearLayout) view.findViewById(R.id.ll_reply_number);
        mTvReplyNumber = (TextView) view.findViewById(R.id.tv_reply_number);
        mTvReplyMe = (TextView) view.findViewById(R.id.tv_replay_me);

        /*************************尾布局******************************/
        mCommentListView = (LoadMoreListView) findViewById(R.id.comment_list_view);
        mTvCommentGo = (TextView) findViewById(R.id.comment_go);
        mTvNoneComment = (TextView) findViewById(R.id.tv_none_comment);
        mLlCommentd = (LinearLayout) findViewById(R.id.ll_commentd);


        // The header is added before setAdapter. Older ListView versions reject headers added
        // after an adapter is set.
        mCommentListView.addHeaderView(view);
        // The adapter starts with an empty list; getCommentDetail fills it page by page.
        replyDetailAdapter = new ReplyDetailAdapter(mContext, articleId, getFragmentManager(), new ArrayList<ReplyDetailBean.DataBean.OthersBean>(), R.layout.kh_item_comment_list);
        mCommentListView.setAdapter(replyDetailAdapter);
        mCommentListView.setOnLoadMoreListViewListener(this);
        replyDetailAdapter.setOnLikeComment(this);
        replyDetailAdapter.setOnDeleteComment(this);
        //点击事件监听
        mTvCommentGo.setOnClickListener(this);
        mTvDeleteComment.setOnClickListener(this);
        mLlLikeComment.setOnClickListener(this);
        mLlCommentHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Content type 1 opens the article page, 2 the video player and 3 the image pager,
                // and any other value falls back to the article page. The type is read from the
                // last loaded response; before one has loaded, the article page opens.
                int i_type = replyDetailBean != null ? replyDetailBean.getData().getI_type() : 0;
                if (i_type == 1) {
                    ArticleDetailActivity.startWebActivity(mContext, articleId);
                } else if (i_type == 2) {
                    VideoPlayerActivity.startVideoActivity(mContext, articleId);
                } else if (i_type == 3) {
                    ImagePagerActivity.startImagePagerActivity(mContext, articleId);
                } else {
                    ArticleDetailActivity.startWebActivity(mContext, articleId);
                }
            }
        });
    }

    /**
     * 添加显示更多回复
     */
    @Override
    public void onLoadMore() {
        // Once mPage is -1, further scroll-to-bottom events request nothing. For example, after
        // page 2 has loaded, mPage becomes 3 and page 3 is fetched.
        if (mPage > 0) {
            mPage++;
            getCommentDetail();
        }
    }

    /**
     * 获取评论回复详情
     */
    private void getCommentDetail() {
        // The query goes in as path segments. The fixed pageSize of 20 must match the "fewer than
        // 20" end-of-list test in the callback.
        sc = new ServerControl(Request.Method.GET, TopAction.getCommentUrl() + "Comment/getNoticeComment/articleId/" + articleId + "/uid/" + SetData.getUserID() + "/commentId/" + commentId + "/page/" + mPage + "/pageSize/20/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                //重置Title字样
                setTitle("评论回复");
                // isContinue marks a successful request. On success the body is parsed; on failure
                // the else branch runs.
                if (sr.isContinue) {
                    try {
                        //第一页时先清空列表，避免重复
                        if (mPage == 1) {
                            replyDetailAdapter.clear();
                        }
                        // If parsing or any getter throws, the catch reports the error and mPage
                        // stays as it was, so the footer still offers more.
                        replyDetailBean = JSON.parseObject(sr.bodyData.toString(), ReplyDetailBean.class);
                        if (replyDetailBean != null) {
                            int addTime = replyDetailBean.getData().getAddtime();
                            String author = replyDetailBean.getData().getAuthor();
                            String title = replyDetailBean.getData().getTitle();
                            ReplyDetailBean.DataBean.MyBean myBean = replyDetailBean.getData().getMy();
                            List<ReplyDetailBean.DataBean.OthersBean> othersBeans = replyDetailBean.getData().getOthers();
                            // addtime is an int and is turned into a string for DateUtil.
                            mTvCommentAddtime.setText(DateUtil.DatetimeDisplay(addTime + ""));
                            mTvCommentAuthor.setText(author);
                            mTvCommentTitle.setText(title);
                            if (myBean != null) {
                                mTvCommentContent.setText(myBean.getContent());
                                if (!((BaseActivity) mContext).isFinishing()) {
                                    Glide.with(mContext).load(myBean.getHeadPortrait()).asBitmap().placeholder(R.drawable.ic_launcher).into(mIvCommentUserImg);
                                }
                                mTvCommentUserName.setText(myBean.getAlias());
                                mTvCommentTime.setText(DateUtil.DatetimeDisplay(myBean.getCommentTime()));
                                thumbsUp = myBean.getThumbsUp();
                                // A count of zero leaves the praise text as it was rather than
                                // showing 0.
                                if (thumbsUp > 0) {
                                    mTvCommentPraiseCount.setText(thumbsUp + "");
                                }
                                // Stored so that a tap on the header like button knows whether to
                                // send like or unlike.
                                isThumbsUp = myBean.getIsThumbsUp();
                                if (myBean.getIsThumbsUp() == 1) {
                                    mIvLikeComment.setBackgroundResource(R.drawable.iv_praise_red);
                                    mTvCommentPraiseCount.setTextColor(getResources().getColor(R.color.tvRed));
                                } else {
                                    mIvLikeComment.setBackgroundResource(R.drawable.iv_praise);
                                    mTvCommentPraiseCount.setTextColor(Color.parseColor("#acacac"));
                                }
                            }

                            if (othersBeans != null) {
                                // The count is that of all replies listed, this page's included.
                                int replyCount = replyDetailAdapter.getCount() + othersBeans.size();
                                if (replyCount == 0) {
                                    mTvReplyNumber.setText("暂无回复");
                                    mTvReplyMe.setVisibility(View.GONE);
                                } else {
                                    mTvReplyNumber.setText(replyCount + "条");
                                    mTvReplyMe.setVisibility(View.VISIBLE);
                                }

                                if (othersBeans.size() > 0) {
                                    mTvHotArticle.setText("热门回复");
                                    mIvHotComment.setVisibility(View.VISIBLE);
                                    if (othersBeans.size() < 20) {
                                        // The page size is 20 (see the URL), so a page with fewer
                                        // items is the last one, and -1 marks that no pages
                                        // remain.
                                        mPage = -1;
                                    }
                                    // Appended after mPage is updated, so a short final page still
                                    // shows its replies while paging stops.
                                    replyDetailAdapter.addAll(othersBeans);
                                } else {
                                    // An empty page or a missing list ends paging in the same way
                                    // as a short page.
                                    mPage = -1;
                                }

                            } else {
                                mPage = -1;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                } else {
                    // A failed request stops paging. When no replies are listed yet, it also
                    // hides the list and the input bar and shows the empty notice.
                    if (replyDetailAdapter.getCount() == 0) {
                        mTvNoneComment.setVisibility(View.VISIBLE);
                        mCommentListView.setVisibility(View.GONE);
                        mLlCommentd.setVisibility(View.GONE);
                    }
                    mPage = -1;
                }
                // Runs on success, on parse errors and on failure, so the list footer always
                // matches the final value of mPage.
                resetRefresh();
            }
        };
        sc.startVolley();
    }

    /**
     * 重置刷新
     */
    public void resetRefresh() {
        // A negative mPage shows the no-more-data footer; 1 or more shows the load-more footer
        // again.
        if (mPage < 0) {
            mCommentListView.noMoreData();
        } else {
            mCommentListView.showLoadMore();
        }
    }


    @Override
    public void onClick(View v) {
        // Covers the three views that initV registers with this listener. The header row has its
        // own listener.
        switch (v.getId()) {
            case R.id.comment_go:
                // Opens the same reply dialog as the "shot" path in onCreate, with the parent
                // comment id, so the new reply is attached to that comment.
                AddCommentFragmentDialog addCommentFragmentDialog = AddCommentFragmentDialog.newInstance(articleId, commentId, "commentDetail");
                addCommentFragmentDialog.show(getFragmentManager(), "addComment");
                addCommentFragmentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (isSoftShowing()) {
                            //获取InputMethodManager，隐藏软键盘
                            InputMethodManager inputMgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            Objects.requireNonNull(inputMgr).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                        }
                    }
                });
                break;
            case R.id.ll_like_comment:
                // The icon and count change before the server answers, and likeComment ignores the
                // result. For example, with 3 likes and isThumbsUp 0, one tap shows 4 in red and
                // sets isThumbsUp to 1; a second tap sends unlike and shows 3 in grey. Unliking
                // from 1 shows "赞" instead of 0.
                if (isThumbsUp == 0) {
                    likeComment(true, commentId);
                    mIvLikeComment.setBackgroundResource(R.drawable.iv_praise_red);
                    mTvCommentPraiseCount.setTextColor(getResources().getColor(R.color.tvRed));
                    thumbsUp++;
                    mTvCommentPraiseCount.setText(thumbsUp + "");
                    isThumbsUp = 1;
                } else {
                    likeComment(false, commentId);
                    mIvLikeComment.setBackgroundResource(R.drawable.iv_praise);
                    mTvCommentPraiseCount.setTextColor(Color.parseColor("#acacac"));
                    thumbsUp--;
                    if (thumbsUp == 0) {
                        mTvCommentPraiseCount.setText("赞");
                    } else {
                        mTvCommentPraiseCount.setText(thumbsUp + "");
                    }
                    isThumbsUp = 0;
                }
                break;
            case R.id.tv_delete_comment:
                //删除评论
                sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/delete", "uid", SetData.getUserID(), "articleId", articleId, "commentId", commentId);
                sc.serverListener = new ServerControl.ServerListener() {
                    @Override
                    public void serverFinish(ServerResult sr) {
                        if (sr.isContinue) {
                            finish();
                            RxBus.getDefault().post("refreshReply");
                        }
                    }
                };
                sc.startVolley();
                break;
        }
    }

    /**
     * 点赞与取消赞
     *
     * @param isLike    点赞与取消赞
     * @param commentId 评论Id
     */
    private void likeComment(boolean isLike, String commentId) {
        // Both endpoints take the same form fields; isLike only picks the path. Both listeners are
        // empty, so a failed request is not reported and the UI is not rolled back. The parent's
        // header button and each reply row both come here, with their own commentId.
        if (isLike) {
            sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/giveFabulous", "uid", SetData.getUserID(), "articleId", articleId, "commentId", commentId);
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                }
            };
            sc.startVolley();
        } else {
            //取消点赞
            sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/cancelFabulous", "uid", SetData.getUserID(), "articleId", articleId, "commentId", commentId);
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                }
            };
            sc.startVolley();
        }
    }

    /**
     * 获取软键盘的实例状态
     *
     * @return true 表示软键盘显示， false 表示未显示
     */
    private boolean isSoftShowing() {
        //获取当前屏幕的大小
        int screenHeight = getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        // Example: on a window 1920 tall, a keyboard leaves rect.bottom at 1100, a gap of 820,
        // which is more than 480, so the method returns true. A navigation bar leaving 1776 gives
        // 144, so it returns false.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The decor view spans the whole window, while the visible frame shrinks when the soft
        // keyboard covers part of it; a gap over a quarter of the height counts as showing, a
        // smaller one is a navigation bar.
        return screenHeight - rect.bottom > screenHeight / 4;
    }

    /**
     * 二级也点赞
     *
     * @param isLike    是否点赞
     * @param commentId 评论ID
     * @return
     */
    @Override
    public boolean onLikeComment(boolean isLike, String commentId) {
        // Passes on the id of the reply row that was tapped. The reply count and icon are not
        // tracked here, and the method always returns false.
        likeComment(isLike, commentId);
        return false;
    }

    /**
     * 删除已经(自己的)评论
     *
     * @param isDelete  是否删除
     * @param commentId 评论ID
     * @return
     */
    @Override
    public boolean onDeleteComment(boolean isDelete, final int position, String commentId) {
        if (isDelete) {
            // The isDelete parameter confirms the deletion here. position is final so the callback
            // removes that adapter row once the server confirms it.
            sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/delete", "uid", SetData.getUserID(), "articleId", articleId, "commentId", commentId);
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    if (sr.isContinue) {
                        // The row is found by the position captured when the delete was requested,
                        // removed, and the list is redrawn. The reply-count text is not recomputed
                        // here, and the method returns false.
                        replyDetailAdapter.remoeObj(replyDetailAdapter.getItem(position));
                        replyDetailAdapter.notifyDataSetChanged();
                    }
                }
            };
            sc.startVolley();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscription is set in every onCreate, so it is never null here. Unsubscribing stops
        // later "commentList" posts from reaching this destroyed activity.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so Umeng analytics records the time spent on this
        // screen under the same page name.
        MobclickAgent.onPageStart("回复详情");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("回复详情");
    }
}
