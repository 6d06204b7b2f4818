/*
 * Shows a bottom share panel that sends content to five social platforms through the Umeng share
 * SDK or saves a screenshot, and offers static helpers that share without the panel. The panel
 * reads its values from the arguments bundle in onCreateView. A click closes the panel and routes
 * by mShareType: "img" decodes base64 data and shares the bitmap, while "web" logs an analytics
 * event, asks the server's Share/searchShort endpoint for a short link and shares that from the
 * response callback. The fields tid, mShareContext and pd are static and shared by every instance
 * and helper; each share sets tid and mShareContext before the SDK call, so the single shared
 * listener reports the reward with the right source type and Activity. Stored SetData flags can
 * send WEIXIN and WEIXIN_CIRCLE shares to the system share sheet or a custom image share instead
 * of the SDK.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.ShareBean;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.base.BaseApplication;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.BitmapUtils;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.SystemShareUtils;
import com.telnono.quanmin.app.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class ShareFragmentDialog extends BaseFragmentDialog {
    /**
     * Created lazily by getInstance without an arguments bundle; newInstance builds separate
     * instances and never touches this field.
     */
    private static ShareFragmentDialog instance;
    /**
     * The fields down to mShareShort are copied from the arguments bundle in onCreateView under
     * the keys newInstance writes; shareTid and shareSort go into the short-link request, and
     * mShareShort equal to "h5" drops the article id and sort from it.
     */
    private String mShareNewsId;
    private String mShareTitle;
    private String mShareContent;
    private String mShareImageUrl;
    private String mShareType;
    private String shareTid;
    private String shareSort;
    private String mShareShort;
    /**
     * Container that dismissDialogAnimation slides down by its own height before the dialog is
     * closed.
     */
    private RelativeLayout mRlShareDialog;
    /**
     * Share buttons moved by openDialogAnimation; each one routes its click to onClick.
     */
    private LinearLayout mQzongShare;
    private LinearLayout mQQShare;
    private LinearLayout wx_share;
    private LinearLayout wxpy_share;
    private LinearLayout sina_share;

    private TextView cancel_share;
    /**
     * Static so the shared listener and hideSoftInputFromWindow can reach the Activity of the
     * latest share; only the SDK paths of shareImg and shareWeb assign it, and it keeps that
     * Activity until the next such share replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity mShareContext;
    /**
     * Progress dialog created in the listener's onStart; there is one static slot, so each start
     * replaces the previous reference.
     */
    private static ProgressDialog pd;
    /**
     * Overwritten by onClick, shareOne and both shareFriend methods; the listener reads it only
     * when a result arrives, so the reward goes with whichever share last set it.
     */
    private static String tid = "4";//分享来源类型，随分享请求和分享奖励一起提交

    /**
     * Keyframes for translationY in pixels, built once per instance in onCreateView: start at
     * bottom, overshoot to 60, rise to -30, hold there, settle at 0.
     */
    float[] animatorProperty = null;
    /**
     * Pixel sizes computed together with animatorProperty from 230dp and 120dp; bottom becomes the
     * first keyframe of the entry animation.
     */
    int top = 0;
    int bottom = 0;

    /**
     * @param mShareImageUrl 分享的图片url
     * @param mShareTitle    分享的标题
     * @param mShareContent  分享的内容
     * @param type           分享图 或者连接
     * @return ShareFragmentDialog
     */
    public static ShareFragmentDialog newInstance(String mShareNewsId, String mShareTitle, String mShareContent, String mShareImageUrl, String type, String shareTid, String shareSort, String shareShort) {
        // Values go into the arguments bundle rather than straight into fields, so they come back
        // with the fragment when it is recreated; onCreateView reads them under the same keys.
        ShareFragmentDialog f = new ShareFragmentDialog();

        Bundle args = new Bundle();
        args.putString("mShareNewsId", mShareNewsId);
        args.putString("mShareTitle", mShareTitle);
        args.putString("mShareContent", mShareContent);
        args.putString("mShareImageUrl", mShareImageUrl);
        args.putString("mShareType", type);
        args.putString("mShareTid", shareTid);
        args.putString("mShareSort", shareSort);
        args.putString("mShareShort", shareShort);
        f.setArguments(args);
        return f;
    }

    /**
     * Returns one lazily created dialog, checking the field again under the class lock so that at
     * most one instance is built; unlike newInstance it attaches no arguments.
     */
    public static ShareFragmentDialog getInstance() {
        if (instance == null) {
            synchronized (ShareFragmentDialog.class) {
                if (instance == null) {
                    instance = new ShareFragmentDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the arguments, inflates the panel, wires every button to onClick and starts the entry
     * animation; the transparent window background and missing title leave only the panel layout
     * visible. A missing bundle leaves all share fields null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
        if (getArguments() != null) {
            mShareNewsId = getArguments().getString("mShareNewsId");
            mShareTitle = getArguments().getString("mShareTitle");
            mShareContent = getArguments().getString("mShareContent");
            mShareImageUrl = getArguments().getString("mShareImageUrl");
            mShareType = getArguments().getString("mShareType");
            shareTid = getArguments().getString("mShareTid");
            shareSort = getArguments().getString("mShareSort");
            mShareShort = getArguments().getString("mShareShort");
        }


        View v = View.inflate(getActivity(), R.layout.comm_share_dialog_fragment, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        sina_share = (LinearLayout) v.findViewById(R.id.ll_sina_share);
        wx_share = (LinearLayout) v.findViewById(R.id.ll_wx_share);
        wxpy_share = (LinearLayout) v.findViewById(R.id.ll_wxpy_share);
        cancel_share = (TextView) v.findViewById(R.id.cancel_share);
        LinearLayout share_code_save = (LinearLayout) v.findViewById(R.id.ll_share_code_save);
        mQQShare = (LinearLayout) v.findViewById(R.id.ll_qq_share);
        mQzongShare = (LinearLayout) v.findViewById(R.id.ll_qzong_share);
        mRlShareDialog = (RelativeLayout) v.findViewById(R.id.rl_share_dialog);

        // A click on share_view also reaches onClick, where it matches no case and only runs the
        // closing animation.
        v.findViewById(R.id.share_view).setOnClickListener(this);
        mQzongShare.setOnClickListener(this);
        mQQShare.setOnClickListener(this);
        sina_share.setOnClickListener(this);
        wxpy_share.setOnClickListener(this);
        wx_share.setOnClickListener(this);
        cancel_share.setOnClickListener(this);
        share_code_save.setOnClickListener(this);
        // Computed only when null, so repeated onCreateView calls on the same instance reuse the
        // keyframes. If dip2Px gives 240 for 120dp, each button's translationY runs 240, 60, -30,
        // -30, 0.
        if (animatorProperty == null) {
            top = UIUtils.dip2Px(mContext, 230);
            bottom = UIUtils.dip2Px(mContext, 120);
            animatorProperty = new float[]{bottom, 60, -30, -30, 0};
        }
        openDialogAnimation();
        return v;
    }

    /**
     * Every click first copies shareTid into the static tid and starts closing the panel, then
     * dispatches by view id. For "web" each platform logs a ShareNews event, adding uid only when
     * a user id exists, and passes its channel code: WEIXIN 1, WEIXIN_CIRCLE 2, QQ 3, QZONE 4,
     * SINA 5, the same codes the listener reports on success.
     */
    @Override
    public void onClick(View v) {
        // Set before any share starts, so the reward request in listener.onResult carries this
        // dialog's source type.
        tid = shareTid;
        dismissDialogAnimation();
        switch (v.getId()) {
            case R.id.ll_wx_share:
                // Any value other than "img" or "web", null included (the shared instance has no
                // arguments), shares nothing, though the panel is already closing. For "img", mShareImageUrl holds base64
                // image data, not a URL.
                if ("img".equals(mShareType)) {
                    shareImg(SHARE_MEDIA.WEIXIN, mContext, BitmapUtils.base64ToBitmap(mShareImageUrl), listener);
                } else if ("web".equals(mShareType)) {
                    Map<String, String> wxMap = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(SetData.getUserID())) {
                        wxMap.put("plat", "微信分享");
                        wxMap.put("uid", SetData.getUserID());
                    } else {
                        wxMap.put("plat", "微信分享");
                    }
                    MobclickAgent.onEvent(mContext, "ShareNews", wxMap);

                    shareShortWeb(SHARE_MEDIA.WEIXIN, mContext, mShareTitle, mShareContent, mShareImageUrl,"1", listener);
                }
                break;
            case R.id.ll_wxpy_share:
                if ("img".equals(mShareType)) {
                    shareImg(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, BitmapUtils.base64ToBitmap(mShareImageUrl), listener);
                } else if ("web".equals(mShareType)) {
                    Map<String, String> wxFriendsMap = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(SetData.getUserID())) {
                        wxFriendsMap.put("plat", "微信朋友圈分享");
                        wxFriendsMap.put("uid", SetData.getUserID());
                    } else {
                        wxFriendsMap.put("plat", "微信朋友圈分享");
                    }
                    MobclickAgent.onEvent(mContext, "ShareNews", wxFriendsMap);

                    shareShortWeb(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, mShareTitle, mShareContent, mShareImageUrl,"2", listener);
                }
                break;
            case R.id.ll_qq_share:
                if ("img".equals(mShareType)) {
                    shareImg(SHARE_MEDIA.QQ, mContext, BitmapUtils.base64ToBitmap(mShareImageUrl), listener);
                } else if ("web".equals(mShareType)) {
                    Map<String, String> qqMap = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(SetData.getUserID())) {
                        qqMap.put("plat", "QQ分享");
                        qqMap.put("uid", SetData.getUserID());
                    } else {
                        qqMap.put("plat", "QQ分享");
                    }
                    MobclickAgent.onEvent(mContext, "ShareNews", qqMap);

                    shareShortWeb(SHARE_MEDIA.QQ, mContext, mShareTitle, mShareContent, mShareImageUrl,"3", listener);
                }
                break;
            case R.id.ll_qzong_share:
                if ("img".equals(mShareType)) {
                    shareImg(SHARE_MEDIA.QZONE, mContext, BitmapUtils.base64ToBitmap(mShareImageUrl), listener);
                } else if ("web".equals(mShareType)) {
                    Map<String, String> qzoneMap = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(SetData.getUserID())) {
                        qzoneMap.put("plat", "QQ空间分享");
                        qzoneMap.put("uid", SetData.getUserID());
                    } else {
                        qzoneMap.put("plat", "QQ空间分享");
                    }
                    MobclickAgent.onEvent(mContext, "ShareNews", qzoneMap);

                    shareShortWeb(SHARE_MEDIA.QZONE, mContext, mShareTitle, mShareContent, mShareImageUrl,"4", listener);
                }
                break;
            case R.id.ll_sina_share:
                if ("img".equals(mShareType)) {
                    shareImg(SHARE_MEDIA.SINA, mContext, BitmapUtils.base64ToBitmap(mShareImageUrl), listener);
                } else if ("web".equals(mShareType)) {
                    Map<String, String> sinaMap = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(SetData.getUserID())) {
                        sinaMap.put("plat", "新浪微博分享");
                        sinaMap.put("uid", SetData.getUserID());
                    } else {
                        sinaMap.put("plat", "新浪微博分享");
                    }
                    MobclickAgent.onEvent(mContext, "ShareNews", sinaMap);

                    shareShortWeb(SHARE_MEDIA.SINA, mContext, mShareTitle, mShareContent, mShareImageUrl,"5", listener);
                }
                break;
            case R.id.ll_share_code_save:
                // The capture reads the Activity's own window, not this dialog's window, so the
                // share panel does not appear in the saved image.
                GetandSaveCurrentImage();
                break;
            default:
                break;
        }

    }

    //分享获取短链地址
    private void shareShortWeb(final SHARE_MEDIA share_media, final Activity mContext, final String mShareTitle, final String mShareContent, final String mShareImageUrl,final String mSharePlat, final UMShareListener listener) {
        // Requests a short link from Share/searchShort and shares it from the callback. A
        // logged-in user sends uid and token, and with mShareShort "h5" only tid and plat besides,
        // otherwise wzId and sort as well. Logged out, it sends wzId, tid, sort and plat without
        // credentials. mShareShort must be non-null whenever a user id exists, since equals is
        // called on it.
        ServerControl sc;
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            if (mShareShort.equals("h5")) {
                sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Share/searchShort",
                        new Object[]{"uid", SetData.getUserID(), "token", SetData.getToken(), "tid", tid, "plat", mSharePlat});
            } else {
                sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Share/searchShort",
                        new Object[]{"uid", SetData.getUserID(), "token", SetData.getToken(), "wzId", mShareNewsId,
                                "tid", tid,//文章类型
                                "sort", shareSort,
                                "plat", mSharePlat//分享渠道
                        });
            }
        } else {
            sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Share/searchShort",
                    new Object[]{"wzId", mShareNewsId,
                            "tid", tid,//文章类型
                            "sort", shareSort,
                            "plat", mSharePlat//分享渠道
                    });
        }
        // Runs when the request finishes; a failed result, a missing data object or any exception
        // all end in the same toast, and nothing is shared.
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        JSONObject jsonObject = sr.bodyData.optJSONObject("data");
                        if (jsonObject != null) {
                            // The short link is read from the "domaiName" key; optString yields an
                            // empty string when the key is absent, and that value is still passed
                            // on.
                            String shortShareUrl = jsonObject.optString("domaiName");
                            // These two checks match the first two inside shareWeb, so the chosen
                            // path equals calling shareWeb directly: shareShowForm "2" sends
                            // WEIXIN_CIRCLE to the custom image share, and shareType "2" sends
                            // WEIXIN and WEIXIN_CIRCLE to the system text share.
                            if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && SetData.getShareShowForm().equals("2")) {
                                SystemShareUtils.sendImgFriends(mContext, mShareTitle, shortShareUrl, mShareImageUrl);//微信朋友圈，自定义分享
                            } else if ((SetData.getShareType().equals("2") && share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) || (SetData.getShareType().equals("2") && share_media.equals(SHARE_MEDIA.WEIXIN))) {
                                // Example: title T and link L give 【T】, a newline, then L.
                                String content = "【" + mShareTitle + "】" + "\n" + shortShareUrl;
                                SystemShareUtils.shareText(mContext, content);//系统分享
                            } else {
                                shareWeb(share_media, mContext, mShareTitle, mShareContent, mShareImageUrl, shortShareUrl, listener);//分享
                            }
                        } else {
                            NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
                        }
                    } else {
                        NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions are also reported to analytics before the toast.
                    MobclickAgent.reportError(mContext, e);
                    NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 一次性分享（先获取短链再分享）
     *
     * @param shareMedia 第三方平台
     * @param mContext   Activity
     * @param mBean      分享文章的bean
     * @param type       文章类型：friend（好友分享）、article(文章类，资讯、视频等)
     * @param sharePlat  分享渠道
     * @param sort       资讯信息的文章属性
     */
    public static void shareOne(final SHARE_MEDIA shareMedia, final Activity mContext, final TitleBean mBean, final String type, final String sharePlat, final String sort) {
        // Sets tid from type first, friend to 14 and article to 4; any other type keeps the
        // previous tid. A logged-out user always gets the article form of the request, with wzId
        // and sort.
        if (type.equals("friend")) {
            tid = "14";
        } else if (type.equals("article")) {
            tid = "4";
        }
        // Stays null only for a logged-in user whose type is neither friend nor article;
        // requireNonNull below then throws NullPointerException and no request is sent.
        ServerControl sc = null;
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            if (type.equals("friend")) {
                sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Share/searchShort",
                        new Object[]{"uid", SetData.getUserID(), "token", SetData.getToken(), "tid", tid, "plat", sharePlat});
            } else if (type.equals("article")) {
                sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Share/searchShort",
                        new Object[]{"uid", SetData.getUserID(), "token", SetData.getToken(), "wzId", mBean.getNews_id(),
                                "tid", tid,//文章类型
                                "sort", sort,
                                "plat", sharePlat//分享渠道
                        });
            }
        } else {
            sc = new ServerControl(Request.Method.POST, TopAction.getTaskUrl() + "Share/searchShort",
                    new Object[]{"wzId", mBean.getNews_id(),
                            "tid", tid,//文章类型
                            "sort", sort,
                            "plat", sharePlat//分享渠道
                    });
        }
        if (sc != null) {
            // For friend shares the title, text and logo come from the server response; for
            // article shares they come from the bean, whose image list must hold at least one
            // entry. Media other than the five handled produce no share, and LoadDialog is
            // dismissed after every response.
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    if (sr.isContinue) {
                        JSONObject jsonObject = sr.bodyData.optJSONObject("data");
                        if (jsonObject != null) {
                            String shortShareUrl = jsonObject.optString("domaiName");
                            if (type.equals("friend")) {
                                String title = jsonObject.optString("title");
                                String content = jsonObject.optString("content");
                                String logo = jsonObject.optString("logo");
                                if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, title, content, logo, shortShareUrl, listener);
                                } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                    shareWeb(SHARE_MEDIA.WEIXIN, mContext, title, content, logo, shortShareUrl, listener);
                                } else if (shareMedia == SHARE_MEDIA.QQ) {
                                    shareWeb(SHARE_MEDIA.QQ, mContext, title, content, logo, shortShareUrl, listener);
                                } else if (shareMedia == SHARE_MEDIA.QZONE) {
                                    shareWeb(SHARE_MEDIA.QZONE, mContext, title, content, logo, shortShareUrl, listener);
                                } else if (shareMedia == SHARE_MEDIA.SINA) {
                                    shareWeb(SHARE_MEDIA.SINA, mContext, title, content, logo, shortShareUrl, listener);
                                }
                            } else if (type.equals("article")) {
                                if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                    shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, mBean.getTitle(), mBean.getNews_des(), mBean.getImgsrc().get(0), shortShareUrl, listener);
                                } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                                    shareWeb(SHARE_MEDIA.WEIXIN, mContext, mBean.getTitle(), mBean.getNews_des(), mBean.getImgsrc().get(0), shortShareUrl, listener);
                                } else if (shareMedia == SHARE_MEDIA.QQ) {
                                    shareWeb(SHARE_MEDIA.QQ, mContext, mBean.getTitle(), mBean.getNews_des(), mBean.getImgsrc().get(0), shortShareUrl, listener);
                                } else if (shareMedia == SHARE_MEDIA.QZONE) {
                                    shareWeb(SHARE_MEDIA.QZONE, mContext, mBean.getTitle(), mBean.getNews_des(), mBean.getImgsrc().get(0), shortShareUrl, listener);
                                } else if (shareMedia == SHARE_MEDIA.SINA) {
                                    shareWeb(SHARE_MEDIA.SINA, mContext, mBean.getTitle(), mBean.getNews_des(), mBean.getImgsrc().get(0), shortShareUrl, listener);
                                }
                            }
                        } else {
                            NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
                        }
                    } else {
                        NToast.shortToast(mContext, "未获取分享链接,请稍后再试");
                    }
                    LoadDialog.dismiss(mContext);
                }
            };
        }
        Objects.requireNonNull(sc).startVolley();
    }

    //按类型分享图片或链接
    public static void shareFriend(final SHARE_MEDIA shareMedia, final Activity mContext, ShareBean shareBean, String type) {
        // Maps type to tid: friend 14, article 4, img 3. Other types keep the last tid and the
        // branch below follows it, so an unmatched type after an image share takes the image path.
        // type must be non-null, because a switch on a null String throws. Image shares pass the
        // bean's image URL string; the others share its web URL with title, description and image
        // as thumbnail.
        switch (type) {
            case "friend":
                tid = "14";
                break;
            case "article":
                tid = "4";
                break;
            case "img":
                tid = "3";
                break;
        }
        if (tid.equals("3")) {
            if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareImg(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, shareBean.getImgUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                shareImg(SHARE_MEDIA.WEIXIN, mContext, shareBean.getImgUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.QQ) {
                shareImg(SHARE_MEDIA.QQ, mContext, shareBean.getImgUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.QZONE) {
                shareImg(SHARE_MEDIA.QZONE, mContext, shareBean.getImgUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.SINA) {
                shareImg(SHARE_MEDIA.SINA, mContext, shareBean.getImgUrl(), listener);
            }
        } else {
            if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(), shareBean.getWwwUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                shareWeb(SHARE_MEDIA.WEIXIN, mContext, shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(), shareBean.getWwwUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.QQ) {
                shareWeb(SHARE_MEDIA.QQ, mContext, shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(), shareBean.getWwwUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.QZONE) {
                shareWeb(SHARE_MEDIA.QZONE, mContext, shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(), shareBean.getWwwUrl(), listener);
            } else if (shareMedia == SHARE_MEDIA.SINA) {
                shareWeb(SHARE_MEDIA.SINA, mContext, shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(), shareBean.getWwwUrl(), listener);
            }
        }
    }


    //分享图片
    public static void shareFriend(SHARE_MEDIA shareMedia, Activity mContext, Bitmap bitmap, String type) {
        // Always marks the share as an image share with tid 3 before dispatching; media other than
        // the five listed do nothing.
        tid = "3";
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareImg(SHARE_MEDIA.WEIXIN_CIRCLE, mContext, bitmap, listener);
        } else if (shareMedia == SHARE_MEDIA.WEIXIN) {
            shareImg(SHARE_MEDIA.WEIXIN, mContext, bitmap, listener);
        } else if (shareMedia == SHARE_MEDIA.QQ) {
            shareImg(SHARE_MEDIA.QQ, mContext, bitmap, listener);
        } else if (shareMedia == SHARE_MEDIA.QZONE) {
            shareImg(SHARE_MEDIA.QZONE, mContext, bitmap, listener);
        } else if (shareMedia == SHARE_MEDIA.SINA) {
            shareImg(SHARE_MEDIA.SINA, mContext, bitmap, listener);
        }
    }

    /**
     * 分享图片
     *
     * @param shareMedia 分享平台
     * @param mContext   当前上下文
     * @param img        图片名字或者路径
     * @param listener   分享回调
     */
    public static void shareImg(SHARE_MEDIA shareMedia, Activity mContext, String img, UMShareListener listener) {
        // Stores the Activity for the listener before the SDK call, then shares an image built
        // from the given string. Unlike the Bitmap overload, this path has no system-share branch.
        mShareContext = mContext;
        UMImage image;
        image = new UMImage(mContext, img);
        new ShareAction(mContext).setPlatform(shareMedia).setCallback(listener).withMedia(image).share();
    }

    /**
     * 分享图片
     *
     * @param shareMedia 分享平台
     * @param mContext   当前上下文
     * @param bitmap     图片
     * @param listener   分享回调
     */
    public static void shareImg(SHARE_MEDIA shareMedia, Activity mContext, Bitmap bitmap, UMShareListener listener) {
        // With shareType "2", WEIXIN and WEIXIN_CIRCLE go to the system share sheet without the
        // listener and without updating mShareContext; every other case uses the SDK with the
        // listener.
        if ((shareMedia.equals(SHARE_MEDIA.WEIXIN) || shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) && SetData.getShareType().equals("2")) {
            SystemShareUtils.sharePic(mContext, bitmap);//系统分享
        } else {
            mShareContext = mContext;
            UMImage image;
            image = new UMImage(mContext, bitmap);
            new ShareAction(mContext).setPlatform(shareMedia).setCallback(listener).withMedia(image).share();
        }
    }

    /**
     * Message 100, posted by onStart, closes the progress dialog if it is still showing; any
     * exception from the dismiss is printed and ignored.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 100:
                    try {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };
    /**
     * One static callback shared by all SDK shares. It reads mShareContext and tid when the
     * callback fires, so both must be set before ShareAction.share(), as shareImg and shareWeb do.
     * Each callback hides the soft keyboard first.
     */
    private static UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            hideSoftInputFromWindow();
            // Builds a new spinner on the last share's Activity and schedules message 100 after
            // 3000 ms, so the spinner closes after 3 seconds even if no later callback closes it.
            pd = new ProgressDialog(mShareContext);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.setCancelable(true);
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("准备分享");
            pd.show();
            handler.sendEmptyMessageDelayed(100, 3000);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideSoftInputFromWindow();
            pd.dismiss();
            // Rewards are requested only when the app channel is not "0". The platform code runs 1
            // to 5 in the same order as the plat values onClick sends, and tid is whatever the
            // last share set. Example: a WEIXIN_CIRCLE success after shareFriend with type img
            // calls getShareCoin with tid 3 and code 2.
            if (!SetData.getAppChannel().equals("0")) {
                switch (share_media) {
                    case WEIXIN://微信
                        FunctionManage.getShareCoin(mShareContext, tid, "1");
                        break;
                    case WEIXIN_CIRCLE://微信朋友圈
                        FunctionManage.getShareCoin(mShareContext, tid, "2");
                        break;
                    case QQ://QQ
                        FunctionManage.getShareCoin(mShareContext, tid, "3");
                        break;
                    case QZONE://QQ空间
                        FunctionManage.getShareCoin(mShareContext, tid, "4");
                        break;
                    case SINA://新浪微博
                        FunctionManage.getShareCoin(mShareContext, tid, "5");
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            hideSoftInputFromWindow();
            // The null check lets an error that arrives before onStart still reach the toasts;
            // only the WEIXIN and QQ families get a message, and errors from other platforms show
            // nothing.
            if (pd != null) {
                pd.dismiss();
            }
            if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                NToast.shortToast(BaseApplication.mApplication, "打开微信失败，请检查网络并确定已安装微信最新版");
            } else if (share_media.equals(SHARE_MEDIA.QQ) || share_media.equals(SHARE_MEDIA.QZONE)) {
                NToast.shortToast(BaseApplication.mApplication, "打开QQ失败，请检查网络并确定已安装QQ最新版");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            hideSoftInputFromWindow();
            pd.dismiss();
            NToast.shortToast(mShareContext, "取消分享");
        }
    };

    /**
     * Appends the current time in milliseconds to type, or returns the time alone when type is
     * null; for example, type img at time 1234 gives img1234.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 分享链接
     *
     * @param shareMedia    分享平台
     * @param mContext      当前上下文
     * @param title         标题
     * @param content       描述
     * @param shareImgUrl   分享的图片链接，为空时使用默认图标
     * @param url           分享的地址
     * @param listener      分享回调
     */
    public static void shareWeb(SHARE_MEDIA shareMedia, Activity mContext, String title, String content, String shareImgUrl, String url, UMShareListener listener) {
        // Picks one of three paths in order: WEIXIN_CIRCLE with shareShowForm "2" goes to the
        // custom image-and-link share; failing that, WEIXIN or WEIXIN_CIRCLE with shareType "2" go
        // to the system text share; everything else goes through the SDK as a web card with the
        // given listener. Only the SDK path sets mShareContext.
        if (shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && SetData.getShareShowForm().equals("2")) {
            SystemShareUtils.sendImgFriends(mContext, title, url, shareImgUrl);//微信朋友圈，自定义分享
        } else if ((SetData.getShareType().equals("2") && shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) || (SetData.getShareType().equals("2") && shareMedia.equals(SHARE_MEDIA.WEIXIN))) {
            String text = "【" + title + "】" + "\n" + url;
            SystemShareUtils.shareText(mContext, text);//系统分享
        } else {
            mShareContext = mContext;
            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setDescription(content);//描述
            // An empty image link falls back to the bundled logo; shareImgUrl must be non-null,
            // since equals is called on it.
            if (shareImgUrl.equals("")) {
                web.setThumb(new UMImage(mContext, R.drawable.iv_logo));  //本地缩略图
            } else {
                web.setThumb(new UMImage(mContext, shareImgUrl));  //网络缩略图
            }
            new ShareAction(mContext).setPlatform(shareMedia).setCallback(listener).withMedia(web).share();
        }
    }


    /**
     * 隐藏软键盘
     */
    private static void hideSoftInputFromWindow() {
        // Hides the keyboard for whatever view has focus in the last share's Activity; with no
        // focused view or no input manager it does nothing. mShareContext must already be set.
        InputMethodManager im = (InputMethodManager) mShareContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        View curentView = mShareContext.getCurrentFocus();
        if (im == null || curentView == null) {
        } else {
            IBinder iBinder = mShareContext.getCurrentFocus().getApplicationWindowToken();
            im.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 截取当前屏幕
     */
    private void GetandSaveCurrentImage() {
        //构建Bitmap
        WindowManager windowManager = mContext.getWindowManager();
        // Captures the Activity's decor view through its drawing cache and writes it as a PNG to
        // qianbei/ScreenImage/Screen_1.png under external storage, creating the folders and file
        // when missing. The fixed name means each save overwrites the previous one. Errors are
        // printed and show no toast.
        Display display = windowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();

        Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        //获取屏幕
        View decorview = mContext.getWindow().getDecorView();
        // Enabling the cache lets getDrawingCache return the rendered view, and that bitmap
        // replaces the blank one created above.
        decorview.setDrawingCacheEnabled(true);
        Bmp = decorview.getDrawingCache();

        String SavePath = getSDCardPath() + "/qianbei/ScreenImage";

        //保存Bitmap
        try {
            File path = new File(SavePath);
            //文件
            String filepath = SavePath + "/Screen_1.png";
            File file = new File(filepath);
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = null;
            fos = new FileOutputStream(file);

            if (null != fos) {
                // PNG is lossless, so the quality value 90 has no effect.
                Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
                Toast.makeText(mContext, "截屏文件已保存至SDCard/qianbei/ScreenImage/下", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取SD卡根目录路径
     */
    private String getSDCardPath() {
        // Returns the external storage root, which requires the storage state to be MEDIA_MOUNTED;
        // otherwise sdcardDir stays null when toString is called.
        File sdcardDir = null;
        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdcardDir.toString();
    }

    /**
     * Runs the same keyframes on all five buttons with two durations: wx_share, mQQShare and
     * mQzongShare take 500 ms, while wxpy_share and sina_share take 500 × 0.86 = 430 ms and settle
     * first.
     */
    private void openDialogAnimation() {
        startAnimation(wx_share, 500, animatorProperty);
        startAnimation(wxpy_share, (int) (500 * 0.86), animatorProperty);

        startAnimation(mQQShare, 500, animatorProperty);
        startAnimation(mQzongShare, 500, animatorProperty);
        startAnimation(sina_share, (int) (500 * 0.86), animatorProperty);
    }


    /**
     * Slides the panel from 0 down by its measured height over 300 ms, then dismisses the dialog
     * only if it is still showing, so repeated calls do not dismiss it twice. The listener is
     * attached after start(), which still works because the animation ends on a later frame.
     */
    public void dismissDialogAnimation() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mRlShareDialog, "translationY", 0, mRlShareDialog.getHeight());
        anim.setDuration(300);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (ShareFragmentDialog.this.getDialog() != null && ShareFragmentDialog.this.getDialog().isShowing()) {
                    ShareFragmentDialog.this.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Returns false before the dialog exists or once it is gone, so callers need no null check.
     */
    public boolean isShow() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Moves the view on translationY from 0 to next pixels over duration ms.
     */
    private void closeAnimation(View view, final int duration, int next) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", 0, next);
        anim.setDuration(duration);
        anim.start();
    }


    /**
     * Runs translationY through the given keyframes, spaced evenly over duration ms; with the five
     * values of animatorProperty, 500 ms splits into four 125 ms segments.
     */
    private void startAnimation(View view, final int duration, float[] distance) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY", distance);
        anim.setDuration(duration);
        anim.start();
    }


}
