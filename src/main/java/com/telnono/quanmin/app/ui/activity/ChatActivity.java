/*
 * Runs a one-to-one chat screen: it loads messages between the current user and the chatId partner
 * ten at a time, shows them in a list and sends new ones. The shared fields mPage, isRefresh and
 * chatBean decide what each response does: a pull-to-refresh puts the page's messages in front of
 * the current list, while a first load or a load after sending replaces the list and scrolls to
 * the end. Sending posts the text, then resets to page 1 and reloads.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.ChatBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.ChatAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.MySwipeRefreshLayout;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：个人聊天页面
 */
public class ChatActivity extends BaseActivity {

    /**
     * One-based page number sent in the request path; each page holds 10 messages.
     */
    private int mPage = 1;
    private ListView mLvChat;
    private MySwipeRefreshLayout mSwipeRefreshLayout;
    private EditText mEtChatContent;
    private TextView mTvChatSend;
    private Gson gson = new Gson();
    private ChatAdapter chatAdapter;
    /**
     * Owned by the adapter and changed in place, so notifyDataSetChanged is enough to redraw it.
     */
    private List<ChatBean.DataBean> chatList = new ArrayList<>();
    /**
     * Chat partner id, sent as toUid in both the fetch and the send requests.
     */
    private String chatId;
    /**
     * True when the pending load came from a swipe (put the messages in front); false means
     * replace the list and scroll to the bottom.
     */
    private boolean isRefresh;
    /**
     * Last parsed response, or null when the last load failed; the refresh listener checks it
     * before moving to the next page.
     */
    private ChatBean chatBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra keys must match the ones startChatActivity writes.
            chatId = intent.getStringExtra("mediaId");
            String chatName = intent.getStringExtra("chatName");
            setTitle(chatName);
        }
        initView();
        initEvent();
        initGetData();
    }

    /**
     * 开启私信聊天界面
     */
    public static void startChatActivity(Context context, String chatId, String chatName) {
        Intent in = new Intent(context, ChatActivity.class);
        in.putExtra("mediaId", chatId);
        in.putExtra("chatName", chatName);
        context.startActivity(in);
    }

    private void initEvent() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tvRed));
        // Posting defers the work until the layout is attached, so setRefreshing(true) can show
        // the spinner during the first load.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The page advances only while the last response returned messages, so an
                        // empty, failed or unreadable page is asked for again instead of skipping
                        // further.
                        if (chatBean != null && chatBean.getData() != null && chatBean.getData().size() > 0) {
                            mPage++;
                        }
                        // A swipe marks the next response to be put in front of the current
                        // messages.
                        isRefresh = true;
                        initGetData();
                    }
                });
            }
        });
        mEtChatContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The send text turns red and clickable whenever any text is present; the check is
                // not trimmed, so whitespace alone enables it, and the tap then shows the prompt.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    mTvChatSend.setTextColor(getResources().getColor(R.color.tvRed));
                    mTvChatSend.setClickable(true);
                } else {
                    mTvChatSend.setTextColor(Color.parseColor("#acacac"));
                    mTvChatSend.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mTvChatSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = mEtChatContent.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMessageUrl() + "Chat/post/", new Object[]{
                            "uid", SetData.getUserID(),
                            "toUid", chatId,
                            "content", content});
                    sc.serverListener = new ServerControl.ServerListener() {
                        @Override
                        public void serverFinish(ServerResult sr) {
                            // After a successful send, the list reloads from page 1 in replace
                            // mode. Clearing the field fires the watcher, which greys out the send
                            // text.
                            if (sr.isContinue) {
                                isRefresh = false;
                                mPage = 1;
                                mEtChatContent.setText("");
                                hideSoftInputFromWindow();
                                initGetData();
                            } else {
                                NToast.shortToast(mContext, "发送失败");
                            }
                        }
                    };
                    sc.startVolley();
                } else {
                    NToast.shortToast(mContext, "请输入聊天内容");
                }
            }
        });
    }

    @Override
    public void initView() {
        mLvChat = (ListView) findViewById(R.id.lv_chat);
        mSwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mEtChatContent = (EditText) findViewById(R.id.et_chat_content);
        mTvChatSend = (TextView) findViewById(R.id.tv_chat_send);
    }

    private void initGetData() {
        // Parameters go in the path; for page 3 it ends with /page/3/pageSize/10/.
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getMessageUrl() + "Chat/getinfo/uid/" +
                SetData.getUserID() + "/toUid/" + chatId + "/page/" + mPage + "/pageSize/10/", new Object[0]);
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // The spinner stops whatever the outcome. Clearing chatBean first means a failed
                // or unreadable reply keeps the next swipe on the same page.
                mSwipeRefreshLayout.setRefreshing(false);
                chatBean = null;
                boolean isContinue = sr.isContinue;
                try {
                    if (isContinue) {
                        chatBean = gson.fromJson(sr.bodyData.toString(), ChatBean.class);
                        if (chatBean.getData() != null) {
                            // A normal load replaces the list; a refresh inserts the page's
                            // messages at index 0, ahead of the existing ones.
                            if (!isRefresh) {
                                chatList.clear();
                                chatList.addAll(chatBean.getData());
                            } else {
                                chatList.addAll(0, chatBean.getData());
                            }
                        }
                        // The adapter is built on the first successful load and only notified
                        // after that.
                        if (chatAdapter == null) {
                            chatAdapter = new ChatAdapter(mContext, chatList);
                            mLvChat.setAdapter(chatAdapter);
                        } else {
                            chatAdapter.notifyDataSetChanged();
                        }

                        if (!isRefresh) {
                            // Posting waits for the list to lay out the new items before selecting
                            // the last one; a refresh skips this so the view does not jump to the
                            // end.
                            mLvChat.post(new Runnable() {
                                @Override
                                public void run() {
                                    mLvChat.setSelection(chatAdapter.getCount() - 1);
                                }
                            });
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking begins here and ends in onPause, so every start has a matching end.
        MobclickAgent.onPageStart("私聊"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("私聊");
    }
}
