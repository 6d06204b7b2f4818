/*
 * Shared base activity for the app's screens: each instance pushes itself onto ActivityManagers on
 * create and pops itself on finish and destroy. Umeng page tracking is keyed by the title
 * fragment's text and runs in onResume and onPause. JZVideoPlayer orientations are set, and all
 * videos are released when the page pauses. Both setContentView overloads look up the title
 * fragment and then call the initView and initClick hooks, so subclasses must set content before
 * those hooks can rely on their views. It also gives fragment-switching helpers, soft-keyboard
 * hiding on touches and back, and ad click handling that records the click and opens the link.
 */
package com.telnono.quanmin.app.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.jzvd.JZVideoPlayer;

import com.gyf.barlibrary.ImmersionBar;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.Constant;
import com.telnono.quanmin.app.server.net.control.BaseNetActivity;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.receiver.NetWorkStateReceiver;
import com.telnono.quanmin.app.ui.fragment.TitleFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类对输入框设置了软键盘的自主隐藏
 *
 */
@SuppressLint("Registered")
public class BaseActivity extends BaseNetActivity implements BaseFragmentClick, View.OnClickListener {

    /**
     * Holds the concrete class name; showFragmentBack declares a local with the same name.
     */
    protected String tag;
    /**
     * 网络状态换收器
     */
    protected NetWorkStateReceiver netWorkStateReceiver;
    protected TitleFragment mTitle;   //titleFragment
    /**
     * 沉浸式
     */
    protected ImmersionBar mImmersionBar;

    /**
     * 查询是否处于活动状态。
     */
    public boolean isActive;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pushed before super.onCreate, so the stack already holds this activity while the
        // superclass sets up.
        ActivityManagers.getInstance().pushStack(this);
        super.onCreate(savedInstanceState);
        tag = this.getClass().toString();
        // Automatic activity tracking is off, leaving page counts to the onPageStart and onPageEnd
        // calls keyed by title text.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);//启用页面统计的场景模式。
        if (isImmersionBarEnabled())
            initImmersionBar();
        // Dark status-bar font is applied even when isImmersionBarEnabled returns false.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // These fields are static and shared by every player: fullscreen plays in landscape and
        // list mode stays in portrait. onPause writes them again, so a change made by another
        // screen is undone when this one pauses.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 是否可以实现沉浸式，默认为true
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        MobclickAgent.onPageStart(getTitleStr());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        MobclickAgent.onPageEnd(getTitleStr());
        MobclickAgent.onPause(this);
        // Stops any playing video when the page leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself, for example by leaving fullscreen, the activity
        // stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mContext = this;
        /** title fragment */
        mTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title_fragment);

        initView();
        initClick();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mContext = this;
        /** title fragment */
        mTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title_fragment);

        initView();
        initClick();
    }

    public void initView() {
    }

    public void initClick() {
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        if (mTitle != null)
            mTitle.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        if (mTitle != null)
            mTitle.setTitle(getString(titleId));
    }

    //为了行为统计，对titlefragment文本做统计。
    public String getTitleStr(){
        // An empty string is the page name when there is no title fragment.
        return mTitle!=null?mTitle.getTitleStr() : "";
    }

    /**
     * 显示fragment
     *
     * @param fg 被显示的fragment
     */
    protected void showFragment(Fragment fg, int contaner) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // A fragment not yet added replaces everything in the container, while one already added
        // is only shown.
        if (!fg.isAdded()) {
            transaction.replace(contaner, fg);
        } else {
            transaction.show(fg);
        }

        // The commit is allowed after state is saved, so this change can be lost if the activity
        // is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示fragment  用replace方式,  每次点击旧的会销毁掉
     *
     * @param fg 被显示的fragment
     */
    protected void showFragmentreplace(Fragment fg, int contaner) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(contaner, fg); //把当前Fragment替换掉，然后当前Fragment的状态就被销毁了
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示fragment  用replace方式,  每次点击旧的会销毁掉
     *
     * @param fg 被显示的fragment
     */
    protected void showFragmentBack(Fragment fg, int id, int contaner) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // The id becomes the tag, for example 7 becomes "7". The first call replaces the container
        // and adds the change to the back stack, and later calls only show the tagged fragment.
        String tag = String.valueOf(id);
        Fragment f = fm.findFragmentByTag(tag);

        if (f == null) {
            transaction.replace(contaner, fg, tag); //把当前Fragment替换掉，然后当前Fragment的状态就被销毁了
            transaction.addToBackStack(null);
        } else {
            //当前Fragment
            transaction.show(f);
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * 启动Activity
     *
     * @param targetClass 目标Activity
     */
    public void startActivity(Class<? extends BaseActivity> targetClass) {
        startActivity(new Intent(this, targetClass));
    }

    /**
     * 跳转页面没有传参数
     *
     * @param target 被跳转的Activity
     */
    public void jump(Class target) {
        startActivity(new Intent(this, target));
    }

    /**
     * 跳转新页面
     *
     * @param intent 跳转的意图
     */
    public void jump(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Requires a title fragment in the layout; mTitle is used without a null check here.
     */
    public void setTitleWhitStyle() {
        mTitle.setTitleWhitStyle();
    }

    @Override
    public void fClick(int id) {
        // Only the title's left button is handled: the keyboard is hidden before the page closes.
        switch (id) {
            case R.id.title_left:
                // 按返回键，关闭页面
                hideSoftInputFromWindow();
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInputFromWindow() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View curentView = this.getCurrentFocus();
        // Nothing is hidden when no view has focus.
        if (im != null && curentView != null) {
            IBinder iBinder = this.getCurrentFocus().getApplicationWindowToken();
            im.hideSoftInputFromWindow(iBinder,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 显示软键盘
     *
     * @param editText
     */
    public void showSoftInputFromWindow(EditText editText) {
        InputMethodManager inputManager =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 触屏事件监听，点击软键盘以外的地方软键盘收回。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so tapping blank
        // space closes the keyboard.
        hideSoftInputFromWindow();
        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // finish and onDestroy both pop this activity; onDestroy also covers activities destroyed
        // without finish being called.
        ActivityManagers.getInstance().popStack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManagers.getInstance().popStack(this);
        if (mImmersionBar != null)
            mImmersionBar.destroy();
    }


    /**
     * 统计广告点击并打开广告链接
     */
    public void startAd(String url, String adId) {
        // The click is recorded first, then the url opens with ACTION_VIEW and a right-slide
        // transition.
        addAdClick(adId);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mContext.startActivity(intent);
        ((BaseActivity) mContext).overridePendingTransition(R.anim.comm_right_in, R.anim.comm_right_out);
    }

    private void addAdClick(String adId) {
        // Sends adId to the AD_ADD_CLICK endpoint.
        new ServerControl(Constant.AD_ADD_CLICK, adId).startVolley();
    }
}
