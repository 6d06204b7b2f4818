/*
 * Shows the comments of one article, whose id arrives as the "articleId" intent extra, in a list
 * that pages 20 rows at a time. getCommentListData builds a GET through ServerControl, parses the
 * body with fastjson into CommentBean and appends the rows to CommentAdapter. The shared mPage
 * field drives paging: it holds the page last asked for, or -1 once the final page has arrived.
 * Pull-to-refresh, the RxBus string "commentList", and a successful like, unlike or delete each
 * set mPage to 1 and reload, while load-more moves it forward.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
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
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 评论列表
 */
public class CommentListActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListViewListener, CommentAdapter.OnLikeComment, CommentAdapter.OnDeleteComment, View.OnClickListener {
    /**
     * Created in initSubsc and released in onDestroy, so onCreate must run initSubsc before the
     * activity can be destroyed.
     */
    private Subscription subscription;//观察者模式
    /**
     * Holds only the request built most recently; each fetch, like or delete replaces it, and an
     * earlier request still answers through its own listener.
     */
    private ServerControl sc;
    private TextView mTvCommentGo;// 添加评论
    private LoadMoreListView mLoadListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CommentAdapter commentAdapter;
    private LinearLayout mLlNoneComment;

    /**
     * Reassigned by every successful list response, so it holds only the last page received, not
     * the whole list.
     */
    private List<CommentBean.DataBean.CommentListBean> commentList;
    /**
     * Page to request next: 1 restarts the list, values above 1 come from onLoadMore, and -1 marks
     * that no more pages exist.
     */
    private int mPage;
    private String articleId;//文章id

    /**
     * <启动评论列表活动>
     *
     * @param context
     */
    public static void starCommentListActivity(Context context, String articleId) {
        // The id is stored under the key "articleId", which initView reads back.
        Intent in = new Intent(context, CommentListActivity.class);
        in.putExtra("articleId", articleId);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_comment);
        setTitle("全部评论");
        initView();
        // The spinner is turned on before the first fetch, and resetRefresh turns it off when the
        // response comes back.
        mSwipeRefreshLayout.setRefreshing(true);
        mPage = 1;
        getCommentListData();
        initSubsc();
    }

    /**
     * <添加评论之后传值过来>
     */
    private void initSubsc() {
        // Every String posted on the bus arrives here; only "commentList" reloads from page 1, so
        // the "re_comment" posts made by this class are ignored.
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                if (s.equals("commentList")) {
                    mPage = 1;
                    getCommentListData();
                }
            }
        });
    }


    @Override
    public void initView() {
        // The starting page is set here, and onCreate sets it again right after initView returns.
        mPage = 1;
        articleId = getIntent().getStringExtra("articleId");
        mTvCommentGo = (TextView) findViewById(R.id.comment_go);
        mLlNoneComment = (LinearLayout) findViewById(R.id.ll_none_comment);
        mLoadListView = (LoadMoreListView) findViewById(R.id.load_list_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mLoadListView.setOnLoadMoreListViewListener(this);
        // The adapter starts empty; rows are added only by getCommentListData, and it gets the
        // article id as well.
        commentAdapter = new CommentAdapter(
                mContext,
                new ArrayList<CommentBean.DataBean.CommentListBean>(),
                R.layout.kh_item_comment_list,articleId);
        mLoadListView.setAdapter(commentAdapter);
        commentAdapter.setOnLikeComment(this);
        commentAdapter.setOnDeleteComment(this);
        mTvCommentGo.setOnClickListener(this);
        mLlNoneComment.setOnClickListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tvRed));
        // The refresh listener is attached from a runnable posted to the layout, so it is set only
        // after onCreate has returned.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mPage = 1;
                        getCommentListData();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The add button and the empty placeholder both open the same add-comment dialog.
            case R.id.comment_go:// 添加评论
            case R.id.ll_none_comment:
                AddCommentFragmentDialog addCommentFragmentDialog =
                        AddCommentFragmentDialog.newInstance(articleId, "", "commentList");
                addCommentFragmentDialog.show(getFragmentManager(), "addComment");
                addCommentFragmentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        //关闭软键盘
                        if (isSoftShowing()) {
                            InputMethodManager inputMgr = (InputMethodManager) mContext
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            Objects.requireNonNull(inputMgr).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 判断软键灯盘是否在显示
     *
     * @return
     */
    private boolean isSoftShowing() {
        // Example: a decor height of 1920 and a visible bottom of 1200 give 720 > 480, so the
        // result is true; a bottom of 1800 gives 120, so it is false.
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The keyboard is taken as showing when the visible frame's bottom falls short of the decor
        // view's height by more than a quarter; a smaller inset is a navigation bar.
        return screenHeight - rect.bottom > screenHeight / 4;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so that later "commentList" posts no longer reach a destroyed
        // activity.
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    /**
     * 评论列表数据
     */
    private void getCommentListData() {
        // No request is sent when the article id is null or empty.
        if (!TextUtils.isEmpty(articleId)) {
            // The uid segment is added only for a known user. For article 7, no user and page 2,
            // the path ends in Comment/getLists/articleId/7/page/2/pageSize/20/.
            if (!TextUtils.isEmpty(SetData.getUserID()))
                sc = new ServerControl(Request.Method.GET,
                        TopAction.getCommentUrl() + "Comment/getLists/articleId/" + articleId + "/uid/" + SetData.getUserID() + "/page/" + mPage + "/pageSize/" + 20 + "/");
            else
                sc = new ServerControl(Request.Method.GET,
                        TopAction.getCommentUrl() + "Comment/getLists/articleId/" + articleId + "/page/" + mPage + "/pageSize/" + 20 + "/");
            // Captures the page at send time, because mPage can change before this response
            // arrives.
            final int page = mPage;
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    if (sr.isContinue) {
                        try {
                            // Any parsing or access failure falls to the catch below, which
                            // reports it through MobclickAgent and still stops the spinner.
                            CommentBean commentBean = JSON.parseObject(sr.bodyData.toString(), CommentBean.class);
                            if (commentBean != null) {
                                // Clearing only when the response arrives keeps the old rows
                                // visible while a reload is in flight. The page is the one this
                                // request asked for, as a load-more may have moved mPage since.
                                if (page == 1) {
                                    commentAdapter.clear();
                                }
                                commentList = commentBean.getData().getCommentList();
                                if (commentList != null && commentList.size() > 0) {
                                    // A page shorter than the fixed page size of 20 is the last
                                    // one.
                                    if (commentList.size() < 20)
                                        mPage = -1;
                                    commentAdapter.addAll(commentList);
                                    mLlNoneComment.setVisibility(View.GONE);
                                } else {
                                    // An empty page also ends paging, so a later load-more sends
                                    // no request.
                                    mPage = -1;
                                }
                                // Visibility depends on the adapter's total count, so an empty
                                // later page keeps the earlier rows on screen.
                                if (commentAdapter.getCount() > 0) {
                                    mLlNoneComment.setVisibility(View.GONE);
                                } else {
                                    mLlNoneComment.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mLlNoneComment.setVisibility(View.VISIBLE);
                            }
                            resetRefresh();
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                            resetRefresh();
                        }
                    } else {
                        // On a failed request the empty view shows only when no comments are
                        // listed, and a failed later page is asked for again by the next load-more.
                        if (commentAdapter.getCount() == 0)
                            mLlNoneComment.setVisibility(View.VISIBLE);
                        // The check mPage == page limits the rollback to the case where nothing
                        // has moved mPage since. Example: load-more raises it from 2 to 3, page 3
                        // fails, and it goes back to 2; a page-1 reload in the meantime would have
                        // left it alone.
                        if (page > 1 && mPage == page)
                            mPage = page - 1;
                        resetRefresh();
                    }
                }
            };
            sc.startVolley();
        }
    }

    /**
     * Stops the spinner and chooses the list footer from mPage, so call it only after mPage has
     * been updated for the response.
     */
    public void resetRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        if (mPage < 0) {
            mLoadListView.noMoreData("");
        } else {
            mLoadListView.showLoadMore();
        }
    }


    @Override
    public void onLoadMore() {
        // With mPage at -1 nothing is fetched. Otherwise, after a full first page, mPage goes from
        // 1 to 2 and page 2 is requested.
        if (mPage > 0) {
            ++mPage;
            getCommentListData();
        }
    }

    /**
     * 评论列表点赞
     *
     * @param isLike
     * @param commentId
     * @return
     */
    @Override
    public boolean onLikeComment(boolean isLike, String commentId) {
        // true posts to giveFabulous and false to cancelFabulous, each with the same uid, article
        // and comment fields.
        if (isLike) {
            sc = new ServerControl(Request.Method.POST,
                    TopAction.getCommentUrl() + "Comment/giveFabulous", "uid", SetData.getUserID(), "articleId", articleId, "commentId", commentId);
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    if (sr.isContinue) {
                        try {
                            // After a success the list restarts at page 1, so the like counts are
                            // re-fetched rather than changed in place; the "re_comment" post goes
                            // to other bus subscribers.
                            mPage = 1;
                            RxBus.getDefault().post("re_comment");
                            getCommentListData();
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                }
            };
            sc.startVolley();
        } else {
            sc = new ServerControl(Request.Method.POST,
                    TopAction.getCommentUrl() + "Comment/cancelFabulous", "uid", SetData.getUserID(), "articleId", articleId, "commentId", commentId);
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    if (sr.isContinue) {
                        try {
                            mPage = 1;
                            RxBus.getDefault().post("re_comment");
                            getCommentListData();
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    }
                }
            };
            sc.startVolley();
        }
        // The method returns false in both branches; the server's answer is handled only in the
        // listeners above.
        return false;
    }

    /**
     * 评论列表删除评论
     *
     * @param isDelete
     * @param commentId
     * @return
     */
    @Override
    public boolean onDeleteComment(boolean isDelete, String commentId) {
        // Nothing is sent when isDelete is false.
        if (isDelete) {
            sc = new ServerControl(Request.Method.POST,
                    TopAction.getCommentUrl() + "Comment/delete", "uid", SetData.getUserID(), "articleId", articleId, "commentId", commentId);
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    if (sr.isContinue) {
                        try {
                            // After a delete the list is rebuilt from page 1, so the removed row
                            // disappears when the page-1 response clears the adapter.
                            mPage = 1;
                            RxBus.getDefault().post("re_comment");
                            getCommentListData();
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
}
