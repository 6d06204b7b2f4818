/*
 * Static helpers that send follow, favorite, read-history, reward, share, push-id, invitation and
 * city requests to the server and mirror successful replies into local DAO tables and the given
 * views. Each request method builds a ServerControl from an HTTP method, a TopAction base URL plus
 * a path, and a flat key/value array. It then assigns serverListener and calls startVolley, and
 * the callback acts only when sr.isContinue is true. User id and token always come from SetData,
 * and the three private sync methods share the static beanToJson field. Dialog-opening methods
 * branch on an empty user id, a non-"0" app channel and a stored preference flag.
 */
package com.telnono.quanmin.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.Attention;
import com.telnono.quanmin.app.db.AttentionDao;
import com.telnono.quanmin.app.db.BrowsingHistoryDao;
import com.telnono.quanmin.app.db.ChannelDao;
import com.telnono.quanmin.app.db.CityLocation;
import com.telnono.quanmin.app.db.CityLocationDao;
import com.telnono.quanmin.app.db.Collect;
import com.telnono.quanmin.app.db.CollectDao;
import com.telnono.quanmin.app.db.CommentLikeDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.db.ReadHistory;
import com.telnono.quanmin.app.db.ReadHistoryDao;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.CityBean;
import com.telnono.quanmin.app.server.bean.DelCollectHistory;
import com.telnono.quanmin.app.server.bean.NewReadHistroy;
import com.telnono.quanmin.app.server.bean.ShareBean;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.LoginSuccessfulActivity;
import com.telnono.quanmin.app.ui.activity.TaskActivity;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.alert.GoldAlert;
import com.telnono.quanmin.app.ui.widget.alert.RemindAlert;
import com.telnono.quanmin.app.ui.widget.dialog.ReadAwardFragmentDialog;
import com.telnono.quanmin.app.ui.widget.dialog.ShareFragmentDialog;
import com.telnono.quanmin.app.ui.widget.dialog.ShareLoginFragmentDialog;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.JsonMananger;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, so callers pass in every Context, view, DAO and FragmentManager they
 * need. The class keeps no per-call instance state.
 */
public class FunctionManage {
    /**
     * Scratch payload shared by syncAttention, syncCollect and syncHistory. Each one assigns it
     * just before building its request. The Object[] array captures the String reference at
     * construction, so a later reassignment by another sync call does not change a request already
     * built. An empty table gives "" rather than a JSON array.
     */
    private static String beanToJson;


    /**
     * Follows one media source and updates a single label. Because getHeadimg().get(0) runs
     * outside the try block, an empty head-image list throws IndexOutOfBoundsException before any
     * request is sent. The nowTime passed here is the value stored locally, and cancelAttention
     * later sends that value back as followTime.
     */
    public static void addAttention(final Context mContext, final TitleBean mBean, final String nowTime, final TextView mArticleDetailAttention, final AttentionDao attentionDao) {
        List<Attention> attentions = new ArrayList<>();
        // The record is wrapped in a list so that "medias" carries a JSON array, the same shape
        // syncAttention uploads for the whole table.
        attentions.add(new Attention(mBean.getMediaId(), SetData.getUserID(), mBean.getHeadimg().get(0), mBean.getAlias(), nowTime));
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Follow/post",
                new Object[]{"uid", SetData.getUserID(),
                        "token", SetData.getToken(),
                        "medias", JsonMananger.beanToJson(attentions)});
        // The local row is written only after the server accepts the follow, so a failed request
        // leaves the DAO unchanged and only shows the failure toast.
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        attentionDao.insertOrReplace(new Attention(mBean.getMediaId(), SetData.getUserID(),
                                mBean.getHeadimg().get(0), mBean.getAlias(), nowTime));
                        mArticleDetailAttention.setText("已关注");
                        mArticleDetailAttention.setTextColor(Color.parseColor("#676767"));
                        mArticleDetailAttention.setBackgroundResource(R.drawable.stroke_gray);
                        NToast.shortToast(mContext, "关注成功");
                    } else {
                        NToast.shortToast(mContext, "关注失败");
                    }
                    // The dismissal sits after both branches, so the loading dialog closes on
                    // success and on failure. An exception thrown by an earlier line jumps to the
                    // catch and skips it.
                    LoadDialog.dismiss(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * Same request as the single-label overload, but it restyles two labels. After either outcome
     * it posts "checkAttention" on RxBus so subscribers can re-read the follow state. nowTime is
     * effectively final, which lets the callback capture it.
     */
    public static void addAttention(final Context mContext, final TitleBean mBean, String nowTime, final TextView mArticleDetailAttention, final TextView mTvHpAttention1, final AttentionDao attentionDao) {
        List<Attention> attentions = new ArrayList<>();
        attentions.add(new Attention(mBean.getMediaId(), SetData.getUserID(), mBean.getHeadimg().get(0), mBean.getAlias(), nowTime));
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Follow/post",
                new Object[]{"uid", SetData.getUserID(),
                        "token", SetData.getToken(),
                        "medias", JsonMananger.beanToJson(attentions)});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        attentionDao.insertOrReplace(new Attention(mBean.getMediaId(), SetData.getUserID(),
                                mBean.getHeadimg().get(0), mBean.getAlias(), nowTime));
                        mArticleDetailAttention.setText("已关注");
                        mArticleDetailAttention.setTextColor(Color.parseColor("#676767"));
                        mArticleDetailAttention.setBackgroundResource(R.drawable.stroke_gray);
                        mTvHpAttention1.setText("已关注");
                        mTvHpAttention1.setTextColor(Color.parseColor("#676767"));
                        mTvHpAttention1.setBackgroundResource(R.drawable.stroke_gray);
                        NToast.shortToast(mContext, "关注成功");
                    } else {
                        NToast.shortToast(mContext, "关注失败");
                    }
                    LoadDialog.dismiss(mContext);
                    // This post runs whether the follow succeeded or failed, because it comes
                    // after the if/else.
                    RxBus.getDefault().post("checkAttention");
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 取消关注
     */
    public static void cancelAttention(final Context mContext, final TitleBean mBean, final TextView mArticleDetailAttention, final AttentionDao attentionDao) {
        // The follow is identified on the server by the time stored when it was created. A media
        // id with no local row therefore returns silently, without a request or a toast.
        Attention attention = attentionDao.load(mBean.getMediaId());
        if (attention == null) {
            return;
        }
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Follow/put",
                new Object[]{"uid", SetData.getUserID(),
                        "token", SetData.getToken(),
                        "followTime", attention.getTime()});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        // The local row is removed only after the server confirms, keeping the DAO
                        // in step with the server.
                        attentionDao.deleteByKey(mBean.getMediaId());
                        mArticleDetailAttention.setText("关注");
                        mArticleDetailAttention.setTextColor(Color.parseColor("#ffffff"));
                        mArticleDetailAttention.setBackgroundResource(R.drawable.roll_wd_red);
                        NToast.shortToast(mContext, "取消关注");
                    } else {
                        NToast.shortToast(mContext, "取消关注失败");
                    }
                    LoadDialog.dismiss(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    public static void cancelAttention(final Context mContext, final TitleBean mBean, final TextView mArticleDetailAttention, final TextView mTvHpAttention1, final AttentionDao attentionDao) {
        Attention attention = attentionDao.load(mBean.getMediaId());
        // This overload also returns when the stored time is null, so a "followTime" value is
        // never sent empty.
        if (attention == null || attention.getTime() == null) {
            return;
        }
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Follow/put",
                new Object[]{"uid", SetData.getUserID(),
                        "token", SetData.getToken(),
                        "followTime", attention.getTime()});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        attentionDao.deleteByKey(mBean.getMediaId());
                        mArticleDetailAttention.setText("关注");
                        mArticleDetailAttention.setTextColor(Color.parseColor("#ffffff"));
                        mArticleDetailAttention.setBackgroundResource(R.drawable.roll_wd_red);
                        mTvHpAttention1.setText("关注");
                        mTvHpAttention1.setTextColor(Color.parseColor("#ffffff"));
                        mTvHpAttention1.setBackgroundResource(R.drawable.roll_wd_red);
                        NToast.shortToast(mContext, "取消关注");
                    } else {
                        NToast.shortToast(mContext, "取消关注失败");
                    }
                    LoadDialog.dismiss(mContext);
                    RxBus.getDefault().post("checkAttention");
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 同步关注
     */
    private static void syncAttention(final Context mContext, final AttentionDao attentionDao) {
        // Uploads every local follow row and, on success, replaces the local table with the
        // server's "data" array. Example: with two local rows, the server returns three, one of
        // them with a null media id. The table ends with exactly the two non-null server rows.
        List<Attention> attentions = attentionDao.loadAll();
        if (attentions.size() == 0) {
            beanToJson = "";
        } else {
            beanToJson = JsonMananger.beanToJson(attentions);
        }

        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Follow/syncFollow",
                new Object[]{"uid", SetData.getUserID(),
                        "token", SetData.getToken(),
                        "medias", beanToJson});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        JSONArray jsonArray = sr.bodyData.optJSONArray("data");
                        if (jsonArray != null) {
                            List<Attention> attentions = JSON.parseArray(jsonArray.toString(), Attention.class);
                            // Everything is deleted before inserting, so the table becomes a copy
                            // of the server list rather than a merge. When "data" is missing, the
                            // local table is left as it was.
                            attentionDao.deleteAll();
                            for (int i = 0; i < attentions.size(); i++) {
                                if (attentions.get(i).getMediaId() != null) {
                                    attentionDao.insertOrReplace(attentions.get(i));
                                }
                            }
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

    /**
     * The timestamp is taken once and captured, so the value sent to the server and the value
     * stored in the local Collect row are identical. A failed request changes neither the icon nor
     * the DAO.
     */
    public static void addCollect(final Context mContext, final TitleBean mBean, final ImageView mIvImgCollect, final CollectDao collectDao) {
        final String nowTime = DateUtil.getNowTime();
        List<Collect> collects = new ArrayList<>();
        collects.add(new Collect(mBean.getNews_id(), SetData.getUserID(), nowTime, mBean));
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Collect/post",
                new Object[]{"uid", SetData.getUserID(),
                        "token", SetData.getToken(),
                        "article", JsonMananger.beanToJson(collects)});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_red);
                        collectDao.insertOrReplace(new Collect(mBean.getNews_id(), SetData.getUserID(), nowTime, mBean));
                        RemindAlert.show(mContext, "收藏成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * Removes one favorite by sending its collect time, wrapped in a one-element list under
     * "collectIds". On success it picks the icon by type and deletes the local row keyed by news
     * id.
     */
    public static void deleteCollect(final Context mContext, final TitleBean mBean, final ImageView mIvImgCollect, final CollectDao collectDao, String collectTime, final String type) {
        List<String> time = new ArrayList<>();
        time.add(collectTime);
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Collect/put",
                new Object[]{"uid", SetData.getUserID(),
                        "token", SetData.getToken(),
                        "collectIds", time});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        // The null check comes first, so a null type falls through to the default
                        // icon instead of throwing.
                        if (type != null && type.equals("img")) {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_white);
                        } else {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect);

                        }
                        collectDao.deleteByKey(mBean.getNews_id());
                        RemindAlert.show(mContext, "取消收藏");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * Collects the time of each selected entry, in list order, into one request. On success it
     * deletes each entry's local row by its bean's news id. An empty selection still sends a
     * request, with an empty list.
     */
    public static void deleteSelectCollect(final Context mContext, final List<DelCollectHistory> delCollectHistories) {
        List<String> time = new ArrayList<>();
        for (int i = 0; i < delCollectHistories.size(); i++) {
            time.add(delCollectHistories.get(i).getTime());
        }
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Collect/put",
                new Object[]{"uid", SetData.getUserID(),
                        "token", SetData.getToken(),
                        "collectIds", time});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        // The DAO is fetched from DBManager inside the callback rather than passed
                        // in, so callers need only a Context.
                        CollectDao collectDao = DBManager.getInstance(mContext).getDaoSession().getCollectDao();
                        for (int i = 0; i < delCollectHistories.size(); i++) {
                            collectDao.deleteByKey(delCollectHistories.get(i).getBean().getNews_id());
                        }
                        NToast.shortToast(mContext, "删除成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 同步收藏
     */
    private static void syncCollect(final Context mContext, final CollectDao collectDao) {
        // Same upload-then-replace flow as syncAttention, with fixed paging of page 1 and pageSize
        // 50. Rows whose article id is null are skipped during the rebuild.
        List<Collect> collects = collectDao.loadAll();
        if (collects.size() == 0) {
            beanToJson = "";
        } else {
            beanToJson = JsonMananger.beanToJson(collects);
        }
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Collect/syncCollect",
                new Object[]{"uid", SetData.getUserID(),
                        "token", SetData.getToken(),
                        "articles", beanToJson,
                        "page", 1,
                        "pageSize", 50});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        JSONArray jsonArray = sr.bodyData.optJSONArray("data");
                        if (jsonArray != null) {
                            List<Collect> collects = JSON.parseArray(jsonArray.toString(), Collect.class);
                            // The local table is cleared only when a "data" array is present. A
                            // reply without it keeps the existing rows.
                            collectDao.deleteAll();
                            for (int i = 0; i < collects.size(); i++) {
                                if (collects.get(i).getArticleId() != null) {
                                    collectDao.insertOrReplace(collects.get(i));
                                }
                            }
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

    /**
     * Records a read on the server only when a user id exists, so guests send nothing. This
     * request carries uid but no token, and nothing local is written.
     */
    public static void addHistory(final TitleBean mBean, final String nowTime) {
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            List<NewReadHistroy> readHistories = new ArrayList<>();
            readHistories.add(new NewReadHistroy(mBean.getNews_id(), nowTime));
            ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Readhistory/post",
                    new Object[]{"uid", SetData.getUserID(),
                            "historys", JsonMananger.beanToJson(readHistories)});
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    if (sr.isContinue) {

                    }
                }
            };
            sc.startVolley();
        }
    }

    /**
     * The list of history times is serialized to a JSON string before sending. Only the server
     * side changes; no local table is touched, and the toast appears only on success.
     */
    public static void deleteHistory(final Context mContext, final List<String> historyTimes) {
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Readhistory/put",
                new Object[]{"uid", SetData.getUserID(),
                        "token", SetData.getToken(),
                        "historyTimes", JsonMananger.beanToJson(historyTimes)});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    NToast.shortToast(mContext, "删除成功");


                }
            }
        };
        sc.startVolley();
    }

    /**
     * 同步阅读历史
     */
    private static void syncHistory(final Context mContext, final ReadHistoryDao readHistoryDao) {
        // Uploads all local read-history rows without a token. When the reply holds a "data"
        // array, the local read-history table is then cleared.
        List<ReadHistory> readHistories = readHistoryDao.loadAll();
        if (readHistories.size() == 0) {
            beanToJson = "";
        } else {
            beanToJson = JsonMananger.beanToJson(readHistories);
        }
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Readhistory/syncHistory",
                new Object[]{"uid", SetData.getUserID(),
                        "historys", beanToJson});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        JSONArray jsonArray = sr.bodyData.optJSONArray("data");
                        if (jsonArray != null) {

                            JSON.parseArray(jsonArray.toString(), ReadHistory.class);
                            readHistoryDao.deleteAll();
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

    /**
     * A guest on a channel other than "0" sees the read-award dialog, and playback is paused via
     * the "video_pause" event. That happens only while the stored flag is true, and the flag
     * defaults to true when never written. With the flag false, nothing happens. A logged-in user,
     * or channel "0", goes to addGold. addGold itself returns early on channel "0", so that
     * channel gets neither a dialog nor a request.
     */
    public static void getReadAward(Context mContext, android.app.FragmentManager fragmentManager,
                                  String newsId, String sort) {
        SharedPreferences sp = mContext.getSharedPreferences("showReadAward", Activity.MODE_PRIVATE);
        boolean isShowAward = sp.getBoolean("isShowAward", true);
        if (TextUtils.isEmpty(SetData.getUserID()) && !SetData.getAppChannel().equals("0")) {
            if (isShowAward) {
                ReadAwardFragmentDialog.newInstance(newsId, sort).show(fragmentManager, "ShowReadAward");
                RxBus.getDefault().post("video_pause");
            }
        } else {
            addGold(mContext, newsId, sort);
        }
    }

    /**
     * Uses the same guest/channel gate as getReadAward, but with its own preference file. A guest
     * with the flag still true gets the login prompt dialog, and every other case opens the share
     * dialog through getShareUrl.
     */
    public static void getShareDialog(Context mContext, android.app.FragmentManager fragmentManager, TitleBean mBean, String tid, String sort) {
        SharedPreferences sp = mContext.getSharedPreferences("showShareDialog", Activity.MODE_PRIVATE);
        boolean isShowShare = sp.getBoolean("isShowShare", true);
        if (TextUtils.isEmpty(SetData.getUserID()) && !SetData.getAppChannel().equals("0")) {
            if (isShowShare) {
                ShareLoginFragmentDialog.newInstance().show(fragmentManager, "showShareDialog");
            } else {
                getShareUrl(fragmentManager, mBean, tid, sort);
            }
        } else {
            getShareUrl(fragmentManager, mBean, tid, sort);
        }
    }


    /**
     * Gated like getShareDialog. When the login prompt is shown, "hideReadAward" is posted so the
     * read-award dialog can close. Otherwise it shares straight to one platform. mContext must be
     * an Activity, because it is cast for shareOne.
     */
    public static void getShareOne(SHARE_MEDIA share_media, Context mContext, android.app.FragmentManager fragmentManager, TitleBean mBean, String type, String sharePlat, String sort) {
        SharedPreferences sp = mContext.getSharedPreferences("showShareDialog", Activity.MODE_PRIVATE);
        boolean isShowShare = sp.getBoolean("isShowShare", true);
        if (TextUtils.isEmpty(SetData.getUserID()) && !SetData.getAppChannel().equals("0")) {
            if (isShowShare) {
                ShareLoginFragmentDialog.newInstance().show(fragmentManager, "showShareDialog");
                RxBus.getDefault().post("hideReadAward");
            } else {
                ShareFragmentDialog.shareOne(share_media, (Activity) mContext, mBean, type, sharePlat, sort);
            }
        } else {
            ShareFragmentDialog.shareOne(share_media, (Activity) mContext, mBean, type, sharePlat, sort);
        }
    }

    /**
     * 阅读奖励金币
     */
    public static void addGold(final Context mContext, String newsId, String sort) {
        if (newsId != null && !SetData.getAppChannel().equals("0")) {
            ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Read/Read",
                    new Object[]{"uid", SetData.getUserID(),
                            "token", SetData.getToken(),
                            "tid", "2",
                            "wzId", newsId,
                            "sort", sort});
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    try {
                        if (sr.isContinue) {
                            JSONObject data = sr.bodyData.optJSONObject("data");
                            if (data != null) {
                                String cash = data.optString("cash");
                                // The alert and the user-info refresh happen only when the server
                                // returns a non-empty cash value.
                                if (!TextUtils.isEmpty(cash)) {
                                    GoldAlert alert = new GoldAlert();
                                    alert.show("+" + cash + "金币");
                                    // "getUserInfo" asks subscribers to reload the user profile so
                                    // the new coin balance shows.
                                    RxBus.getDefault().post("getUserInfo");
                                }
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
     * Opens the share dialog for an article, passing its first image plus the fixed "web" and
     * "short" arguments and forwarding tid and sort. A null or empty image list throws inside the
     * try, so the stack trace is printed and no dialog appears.
     */
    public static void getShareUrl(android.app.FragmentManager fragmentManager, TitleBean mBean, String tid, String sort) {
        try {
            ShareFragmentDialog.newInstance(mBean.getNews_id(), mBean.getTitle(), mBean.getNews_des(), mBean.getImgsrc().get(0),
                    "web", tid, sort, "short").show(fragmentManager, "share");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the share dialog for an H5 page. type must be non-null, because type.equals is called
     * outside any try. "img" selects "3" as the sixth argument and any other type selects "14". A
     * null bean shows a toast instead. The loading dialog is dismissed on both paths.
     */
    public static void getShareUrl(Context mContext, android.app.FragmentManager fragmentManager, ShareBean shareBean, String type) {
        if (shareBean != null) {
            ShareFragmentDialog dialog;
            if (type.equals("img")) {
                dialog = ShareFragmentDialog.newInstance("", shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(),
                        type, "3", "", "h5");
            } else {
                dialog = ShareFragmentDialog.newInstance("", shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(),
                        type, "14", "", "h5");
            }
            dialog.show(fragmentManager, "H5share");
        } else {
            NToast.shortToast(mContext, "未获取到分享链接");
        }
        LoadDialog.dismiss(mContext);
    }


    /**
     * For a logged-in user, it asks the task server for the share reward on the given platform and
     * task id. It shows the returned cash and posts "getUserInfo". A guest gets only a plain
     * success toast and no request.
     */
    public static void getShareCoin(final Activity mShareContext, final String tid, final String plat) {
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Share/shareTask",
                    new Object[]{"uid", SetData.getUserID(),
                            "token", SetData.getToken(),
                            "plat", plat,
                            "tid", tid});
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    try {
                        if (sr.isContinue) {
                            JSONObject data = sr.bodyData.optJSONObject("data");
                            if (data != null) {
                                String cash = data.optString("cash");
                                if (!TextUtils.isEmpty(cash)) {
                                    GoldAlert alert = new GoldAlert();
                                    alert.show("分享成功+" + cash);
                                    RxBus.getDefault().post("getUserInfo");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mShareContext, e);
                    }
                }
            };
            sc.startVolley();
        } else {
            NToast.shortToast(mShareContext, "分享成功");
        }
    }


    /**
     * 设置极光推送唯一标识
     */
    public static void putJPushRegistrationId(String regId) {
        // The request is sent and its reply ignored; the listener body is empty, so success and
        // failure look the same to the caller.
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "userInfo/postPush",
                new Object[]{"uid", SetData.getUserID(),
                        "token", SetData.getToken(),
                        "jpushRegistrationId", regId});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
            }
        };
        sc.startVolley();
    }

    public static void setInvitationCode(final Context mContext) {
        // Submits the stored invitation code and its source. On success with a user id present, it
        // opens TaskActivity in "isInvitation" mode and refreshes user info. On failure it opens
        // LoginSuccessfulActivity instead.
        ServerControl serverControl = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Invitation/add/",
                new Object[]{"uid", SetData.getUserID(),
                        "token", SetData.getToken(),
                        "inviCode", SetData.getKeyCode(),
                        "plat", SetData.getKeycodeSource()});
        serverControl.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        if (!TextUtils.isEmpty(SetData.getUserID())) {
                            TaskActivity.startTaskActivity(mContext, "isInvitation");
                            RxBus.getDefault().post("getUserInfo");
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginSuccessfulActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        serverControl.startVolley();

    }

    public static void getCity(Context mContext, String locationCity) {
        // Fetches the full city list with a GET and no parameters. Storage and matching happen in
        // GetCityTask so the DAO writes run off the main thread. If the request fails, the city
        // name and code are set directly to fixed defaults. On success only the code may change,
        // and only when a match is found.
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getContentUrl() + "channel/local/",
                new Object[]{});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        CityBean cityBean = JSON.parseObject(sr.bodyData.toString(), CityBean.class);
                        GetCityTask getCityTask = new GetCityTask(mContext, cityBean, locationCity);
                        getCityTask.execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                } else {
                    SetData.setLocationCity("北京");
                    SetData.setLocationCityCode("010");
                }
            }
        };
        sc.startVolley();
    }

    /**
     * Writes every city from the lettered groups of the response into the CityLocation table. It
     * stores the code of the city whose name equals locationCity. If several names match, the last
     * match in A-to-Z loop order wins. A null locationCity never matches, so no code is set.
     */
    public static class GetCityTask extends AsyncTask<String, Integer, String> {
        @SuppressLint("StaticFieldLeak")
        Context mContext;
        String locationCity;
        CityBean cityBean;


        /**
         * Holds references only; cityBean must have non-null data, or the getters in
         * doInBackground throw.
         */
        GetCityTask(Context mContext, CityBean cityBean, String locationCity) {
            this.mContext = mContext;
            this.locationCity = locationCity;
            this.cityBean = cityBean;
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Everything runs in one try block. If any group list is null, the resulting
                // exception stops the remaining loops, while rows already inserted stay stored.
                CityLocationDao cityLocationDao = DBManager.getInstance(mContext).getDaoSession().getCityLocationDao();
                List<CityBean.DataBean.ABean> aBeans = cityBean.getData().getA();
                List<CityBean.DataBean.BBean> bBeans = cityBean.getData().getB();
                List<CityBean.DataBean.CBean> cBeans = cityBean.getData().getC();
                List<CityBean.DataBean.DBean> dBeans = cityBean.getData().getD();
                List<CityBean.DataBean.EBean> eBeans = cityBean.getData().getE();
                List<CityBean.DataBean.FBean> fBeans = cityBean.getData().getF();
                List<CityBean.DataBean.GBean> gBeans = cityBean.getData().getG();
                List<CityBean.DataBean.HBean> hBeans = cityBean.getData().getH();
                List<CityBean.DataBean.JBean> jBeans = cityBean.getData().getJ();
                List<CityBean.DataBean.KBean> kBeans = cityBean.getData().getK();
                List<CityBean.DataBean.LBean> lBeans = cityBean.getData().getL();
                List<CityBean.DataBean.MBean> mBeans = cityBean.getData().getM();
                List<CityBean.DataBean.NBean> nBeans = cityBean.getData().getN();
                List<CityBean.DataBean.PBean> pBeans = cityBean.getData().getP();
                List<CityBean.DataBean.QBean> qBeans = cityBean.getData().getQ();
                List<CityBean.DataBean.RBean> rBeans = cityBean.getData().getR();
                List<CityBean.DataBean.SBean> sBeans = cityBean.getData().getS();
                List<CityBean.DataBean.TBean> tBeans = cityBean.getData().getT();
                List<CityBean.DataBean.WBean> wBeans = cityBean.getData().getW();
                List<CityBean.DataBean.XBean> xBeans = cityBean.getData().getX();
                List<CityBean.DataBean.YBean> yBeans = cityBean.getData().getY();
                List<CityBean.DataBean.ZBean> zBeans = cityBean.getData().getZ();
                // Each letter group repeats this exact insert-and-match loop, so any change to the
                // stored fields or the match rule has to be made in every loop.
                for (int i = 0; i < aBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(aBeans.get(i).getName(), aBeans.get(i).getPinyin(), aBeans.get(i).getCode()));
                    if (aBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(aBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < bBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(bBeans.get(i).getName(), bBeans.get(i).getPinyin(), bBeans.get(i).getCode()));
                    if (bBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(bBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < cBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(cBeans.get(i).getName(), cBeans.get(i).getPinyin(), cBeans.get(i).getCode()));
                    if (cBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(cBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < dBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(dBeans.get(i).getName(), dBeans.get(i).getPinyin(), dBeans.get(i).getCode()));
                    if (dBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(dBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < eBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(eBeans.get(i).getName(), eBeans.get(i).getPinyin(), eBeans.get(i).getCode()));
                    if (eBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(eBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < fBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(fBeans.get(i).getName(), fBeans.get(i).getPinyin(), fBeans.get(i).getCode()));
                    if (fBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(fBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < gBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(gBeans.get(i).getName(), gBeans.get(i).getPinyin(), gBeans.get(i).getCode()));
                    if (gBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(gBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < hBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(hBeans.get(i).getName(), hBeans.get(i).getPinyin(), hBeans.get(i).getCode()));
                    if (hBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(hBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < jBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(jBeans.get(i).getName(), jBeans.get(i).getPinyin(), jBeans.get(i).getCode()));
                    if (jBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(jBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < kBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(kBeans.get(i).getName(), kBeans.get(i).getPinyin(), kBeans.get(i).getCode()));
                    if (kBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(kBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < lBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(lBeans.get(i).getName(), lBeans.get(i).getPinyin(), lBeans.get(i).getCode()));
                    if (lBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(lBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < mBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(mBeans.get(i).getName(), mBeans.get(i).getPinyin(), mBeans.get(i).getCode()));
                    if (mBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(mBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < nBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(nBeans.get(i).getName(), nBeans.get(i).getPinyin(), nBeans.get(i).getCode()));
                    if (nBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(nBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < pBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(pBeans.get(i).getName(), pBeans.get(i).getPinyin(), pBeans.get(i).getCode()));
                    if (pBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(pBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < qBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(qBeans.get(i).getName(), qBeans.get(i).getPinyin(), qBeans.get(i).getCode()));
                    if (qBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(qBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < rBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(rBeans.get(i).getName(), rBeans.get(i).getPinyin(), rBeans.get(i).getCode()));
                    if (rBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(rBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < sBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(sBeans.get(i).getName(), sBeans.get(i).getPinyin(), sBeans.get(i).getCode()));
                    if (sBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(sBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < tBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(tBeans.get(i).getName(), tBeans.get(i).getPinyin(), tBeans.get(i).getCode()));
                    if (tBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(tBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < wBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(wBeans.get(i).getName(), wBeans.get(i).getPinyin(), wBeans.get(i).getCode()));
                    if (wBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(wBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < xBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(xBeans.get(i).getName(), xBeans.get(i).getPinyin(), xBeans.get(i).getCode()));
                    if (xBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(xBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < yBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(yBeans.get(i).getName(), yBeans.get(i).getPinyin(), yBeans.get(i).getCode()));
                    if (yBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(yBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < zBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(zBeans.get(i).getName(), zBeans.get(i).getPinyin(), zBeans.get(i).getCode()));
                    if (zBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(zBeans.get(i).getCode());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }
    }

    /**
     * Starts the favorite sync and then the follow sync, both through asynchronous requests. The
     * channel table is then cleared right away, not in a callback, so it is empty before either
     * reply arrives. The two replies may come back in either order.
     */
    public static void syncDb(Context mContext){
        AttentionDao attentionDao = DBManager.getInstance(mContext).getDaoSession().getAttentionDao();
        CollectDao collectDao = DBManager.getInstance(mContext).getDaoSession().getCollectDao();
        ChannelDao channelDao = DBManager.getInstance(mContext).getDaoSession().getChannelDao();
        syncCollect(mContext, collectDao);
        syncAttention(mContext, attentionDao);
        channelDao.deleteAll();
    }

    /**
     * Clears five local tables with no server request, so server data is untouched and can be
     * pulled back later by syncDb.
     */
    public static void deleteDb(Context mContext){
        AttentionDao attentionDao = DBManager.getInstance(mContext).getDaoSession().getAttentionDao();
        CollectDao collectDao = DBManager.getInstance(mContext).getDaoSession().getCollectDao();
        ChannelDao channelDao = DBManager.getInstance(mContext).getDaoSession().getChannelDao();
        CommentLikeDao commentLikeDao = DBManager.getInstance(mContext).getDaoSession().getCommentLikeDao();
        BrowsingHistoryDao browsingHistoryDao = DBManager.getInstance(mContext).getDaoSession().getBrowsingHistoryDao();
        attentionDao.deleteAll();
        collectDao.deleteAll();
        browsingHistoryDao.deleteAll();
        channelDao.deleteAll();
        commentLikeDao.deleteAll();
    }

    private static String locationCity;
    private static double latitude = 0.0f; // 纬度
    private static double longitude = 0.0f;
    private static String adminArea;
    private static String latLongString;
    private static LocationManager locationManager;
    private static JSONObject jsonObject;


    /**
     * 判断是否安装了微信
     * @return true 为已安装
     */

    public static boolean isWeChatAppInstalled(Context context) {
        // First asks the share SDK about SHARE_MEDIA.WEIXIN, which needs context to be an Activity
        // because of the cast. If that reports not installed, it falls back to scanning the
        // installed packages and comparing each name case-insensitively with the literal. It
        // returns false only when both checks fail.
        final boolean bIsWechatInstalled = UMShareAPI.get(context).isInstall((Activity) context, SHARE_MEDIA.WEIXIN);
        if(bIsWechatInstalled){
            return true;
        }
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pinfo = manager.getInstalledPackages(0);
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                if(pn.equalsIgnoreCase("com.tencent.mm")){
                    return true;
                }
            }
        }
        return false;
    }

}
