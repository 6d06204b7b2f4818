/*
 * Fills the hot-comments header for one article and opens the full comment list from the "more"
 * button. Each loadComments call builds a new adapter over the server's list and registers this
 * fragment for the adapter's like and delete callbacks. After a successful delete it posts
 * "re_comment" so the action bar's count refreshes. Comments posted on RxBus are prepended to the
 * current list without a request. rootView and the subscription are kept across view re-creation
 * until onDestroy.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telnono.quanmin.app.ui.activity.CommentListActivity;
import com.telnono.quanmin.app.ui.adapter.CommentAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.widget.MyListView;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 评论Fragment
 * Shows the first page of up to 10 comments for one article. It handles like, unlike and
 * delete from the adapter and reloads the page after each success.
 */
public class CommentariesFragment extends BaseFragment implements CommentAdapter.OnLikeComment, CommentAdapter.OnDeleteComment {
    private LinearLayout mLlHotComment;
    private MyListView mCommentLv;
    private CommentAdapter commentAdapter;
    private List<CommentBean.DataBean.CommentListBean> commentBeanList;
    /**
     * Inflated only once. When onCreateView runs again the same view is returned, with its views
     * re-bound and a fresh load started.
     */
    public View rootView;
    private String articleId;
    /**
     * Shared by loads, likes and deletes. Each request replaces it, but each listener belongs to
     * its own request.
     */
    private ServerControl sc;
    private TextView mBtMoreCom;
    private View viewLine;
    private Subscription subscription;

    public static CommentariesFragment getInstance(String articleId) {
        CommentariesFragment fragment = new CommentariesFragment();
        Bundle args = new Bundle();
        args.putString("articleId", articleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.kh_comment_fra, null);
        }

        mLlHotComment = rootView.findViewById(R.id.ll_hot_comment);
        mCommentLv = rootView.findViewById(R.id.comment_lv);
        mBtMoreCom = rootView.findViewById(R.id.bt_more_com);
        viewLine = rootView.findViewById(R.id.view_line);
        // Each call of onCreateView triggers a new fetch of the first page.
        articleId = getArguments().getString("articleId");
        loadComments();

        mBtMoreCom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentListActivity.starCommentListActivity(getActivity(), articleId);
            }
        });
        // Comments posted on the bus are inserted at the top only when tagged "commentList", the
        // tag ButtonCommentFragment passes to the add dialog. A re-created view ends the earlier
        // subscription first.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription =RxBus.getDefault().toObservable(CommentBean.DataBean.CommentListBean.class).subscribe(new Action1<CommentBean.DataBean.CommentListBean>() {
            @Override
            public void call(CommentBean.DataBean.CommentListBean dataBean) {
                if (dataBean.getListOrDetail().equals("commentList")) {
                    // The list and adapter are set only after a first load succeeds. Before that
                    // the page is loaded (again) instead, and it holds the new comment.
                    if (commentAdapter == null) {
                        loadComments();
                        return;
                    }
                    mLlHotComment.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    commentBeanList.add(0, dataBean);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        });

        return rootView;
    }

    private void loadComments() {

        // With no article id no request is made, and the header and list stay as the layout
        // defines them.
        if (!TextUtils.isEmpty(articleId)) {
            if (!TextUtils.isEmpty(SetData.getUserID())) {
                sc = new ServerControl(Request.Method.GET,
                        TopAction.getCommentUrl() + "Comment/getLists/articleId/" + articleId + "/uid/" + SetData.getUserID() + "/page/1/pageSize/10/");
            } else {
                sc = new ServerControl(Request.Method.GET,
                        TopAction.getCommentUrl() + "Comment/getLists/articleId/" + articleId + "/page/1/pageSize/10/");
            }
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    try {
                        if (sr.isContinue) {
                            CommentBean commentBean = JSON.parseObject(sr.bodyData.toString(), CommentBean.class);
                            if (commentBean != null) {
                                // The field is replaced by the server's list and a new adapter
                                // wraps it. Bus-posted comments therefore go into the list the
                                // current adapter shows.
                                commentBeanList = commentBean.getData().getCommentList();
                                if (commentBeanList.size() > 0) {
                                    mLlHotComment.setVisibility(View.VISIBLE);
                                    viewLine.setVisibility(View.VISIBLE);
                                } else {
                                    mLlHotComment.setVisibility(View.GONE);
                                    viewLine.setVisibility(View.GONE);
                                }
                                // The "more" button shows only for a full page. Ten comments show
                                // it, while nine leave it INVISIBLE but still taking space.
                                if (commentBeanList.size() > 9) {
                                    mBtMoreCom.setVisibility(View.VISIBLE);
                                } else {
                                    mBtMoreCom.setVisibility(View.INVISIBLE);
                                }
                                commentAdapter = new CommentAdapter(mContext, commentBeanList, R.layout.kh_item_comment_list,articleId);
                                mCommentLv.setAdapter(commentAdapter);
                                commentAdapter.setOnLikeComment(CommentariesFragment.this);
                                commentAdapter.setOnDeleteComment(CommentariesFragment.this);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            };
            sc.startVolley();
        }
    }

    /**
     * isLike true posts to giveFabulous and false to cancelFabulous, with the same parameters. The
     * list is refreshed from the server only on success, never edited locally. The return value is
     * always false.
     */
    @Override
    public boolean onLikeComment(boolean isLike, String commentId) {
        if (isLike) {
            sc = new ServerControl(Request.Method.POST,
                    TopAction.getCommentUrl() + "Comment/giveFabulous", "uid", SetData.getUserID(), "articleId", articleId, "commentId", commentId);
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    if (sr.isContinue) {
                        loadComments();
                    }
                }
            };
            sc.startVolley();
        } else {
            sc = new ServerControl(Request.Method.POST,
                    TopAction.getCommentUrl() + "Comment/cancelFabulous","uid", SetData.getUserID(), "articleId", articleId, "commentId", commentId);
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    if (sr.isContinue) {
                        loadComments();
                    }
                }
            };
            sc.startVolley();
        }
        return false;
    }

    /**
     * The subscription ends here rather than in onDestroyView, so it lives across view
     * re-creation. onCreateView ends the earlier subscription before subscribing again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    @Override
    public boolean onDeleteComment(boolean isDelete, String commentId) {
        if (isDelete) {
            sc = new ServerControl(Request.Method.POST,
                    TopAction.getCommentUrl() + "Comment/delete","uid", SetData.getUserID(), "articleId", articleId, "commentId", commentId);
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    if (sr.isContinue) {
                        loadComments();
                        RxBus.getDefault().post("re_comment");

                    }
                }
            };
            sc.startVolley();
        }
        return false;
    }
}
