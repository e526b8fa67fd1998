/*
 * Shows the login screen: two LoginFragment pages sit in a ViewPager linked to a tab strip, with
 * the selected tab title drawn at 16sp and the other at 14sp. When the activity pauses, it polls
 * every 500 ms whether the app is still in the foreground with this activity on top of
 * ActivityStack. Once that check fails and no finish is under way, it reveals mJackTips and toasts
 * a warning that the login screen is covered. onResume cancels the polling and resets the flags,
 * and finish or markFinishing set finishing so a deliberate exit shows no warning. EventBus is
 * registered in initDatas and unregistered in onDestroy.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;
import com.briretra.qzzj.base.app.BaseApp;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.mvp.ui.adapter.MainFragmentAdapter;
import com.briretra.qzzj.mvp.ui.fragment.LoginFragment;
import com.briretra.qzzj.widget.ViewPagerScroller;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.ActivityStack;
import app.util.AppLog;

import app.capture.AppState;

import clicks.ClickUtils;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.top_left_close)
    ImageView mBackView;
    @BindView(R.id.text_title)
    TextView mTopTitle;
    @BindView(R.id.login_tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.login_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.jack_tips)
    TextView mJackTips;//杰克劫持提示

    private List fragments;
    private LoginFragment loginFragment;
    private String[] tabTitles ;
    private String toastMessage = "登录界面被覆盖，请观察运行环境是否安全！";//安全提示

    /**
     * Read from the auto_open_type extra; when it is 1, event type 13 opens KeyAccountActivity.
     */
    private int autoOpenType = 0;

    private Handler handler;
    /**
     * Starts true and is reset to true on resume, so a poll that finds no process matching the
     * package name counts as background.
     */
    boolean inBackground = true;
    /**
     * Set by finish and markFinishing and cleared on resume; while it is true, the poll shows no
     * warning.
     */
    boolean finishing = false;

    private Runnable foregroundChecker = new Runnable() {
        @Override
        public void run() {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.processName.equals(getPackageName())) {
                    // Background means the app is not in the foreground, or it is but the top
                    // ActivityStack entry is some other activity class.
                    inBackground = !BaseApp.isApplicationInForeground() ||
                            !LoginActivity.this.getClass().getName().equals(ActivityStack.getTopActivityName(LoginActivity.this));
                }
            }
            if (inBackground) {  //show the toast when the app in background
                if (!finishing) {
                    if (mJackTips != null) {
                        mJackTips.setVisibility(View.VISIBLE);
                    }
                    AppLog.info("2222222222222222222");
                    Toast.makeText(LoginActivity.this, toastMessage, Toast.LENGTH_LONG).show();
                }
            }else {
                // Still on top, so check again in 500 ms. The background branch does not
                // reschedule, so each pause yields at most one warning.
                handler.postDelayed(foregroundChecker, 500);
            }
        }
    };

    public static void launch(Context context,int autoType) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("auto_open_type",autoType);
        context.startActivity(intent);
    }

    private void setupTabs() {
        fragments = new ArrayList<>();
        tabTitles = new String[]{getString(R.string.login_with_phone), getString(R.string.login_with_pwd)} ;
        // Only this first fragment is kept in a field; setFragmentVisible toggles its
        // setForgetSendMsg.
        loginFragment = LoginFragment.newInstance(1111);
        fragments.add(loginFragment);
        LoginFragment loginFragment2 = LoginFragment.newInstance(2222);
        fragments.add(loginFragment2);

        MainFragmentAdapter adapter_viewpager =
                new MainFragmentAdapter(getSupportFragmentManager(), fragments);
        /** 设置ViewPager滑动参数 **/
        ViewPagerScroller scroller = new ViewPagerScroller(this);
        scroller.injectIntoViewPager(mViewPager);
        mViewPager.setAdapter(adapter_viewpager);
        // The limit equals the tab count, 2, so both pages stay alive while swiping.
        mViewPager.setOffscreenPageLimit(tabTitles.length);
        mTabLayout.setViewPager(mViewPager, tabTitles);
        // Page 0 starts selected, so its title gets the larger size before any selection callback
        // runs.
        mTabLayout.getTitleView(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
                AppLog.info("onTabReselect=="+position);
            }

            @Override
            public void onTabSelect(int position) {

                if (position == 0) {
                    mTabLayout.getTitleView(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    mTabLayout.getTitleView(1).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }else {
                    mTabLayout.getTitleView(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    mTabLayout.getTitleView(1).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                AppLog.info("onTabSelect=="+position);
            }
        });
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
        // Sets the first fragment's flag to match page 0 being shown, the same value
        // onPageSelected uses for position 0.
        setFragmentVisible(false);
    }

    private void setFragmentVisible(boolean isVisible) {
        loginFragment.setForgetSendMsg(isVisible);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_login;
    }

    /** 标志当前状态在退出中 */
    public void markFinishing() {
        finishing = true;
    }

    @Override
    public void finish() {
        finishing = true;
        // finishing is set before super.finish so a poll running during the exit sees it and stays
        // silent.
        super.finish();
    }

    @Override
    public void initDatas() {
        registerEventBus(this);

        autoOpenType = getIntent().getIntExtra("auto_open_type",0);

        // onPause, onResume and onDestroy all dereference this handler, so it has to be created
        // here before those callbacks run.
        handler = new Handler();
        mBackView.setVisibility(View.VISIBLE);
        mBackView.setImageResource(R.drawable.icon_back);
        mTopTitle.setText(getString(R.string.login_title_name));
        MobSDK.submitPolicyGrantResult(true,null);

        setupTabs();
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus(this);
        handler.removeCallbacks(foregroundChecker);
        AppState.getInstance().setAutoSave(true);
        super.onDestroy();
    }

    @OnClick({R.id.top_left_close})
    public void onItemClick(View v) {
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.top_left_close:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            case 43:
                AppLog.info("1111111111111111111");
                break;
            case 13:
                // Event 13 opens KeyAccountActivity only when the screen was launched with auto
                // type 1.
                if (autoOpenType == 1) {
                    KeyAccountActivity.start(this);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // Polling starts 500 ms after pausing; the first check decides whether the pause came from
        // something covering this screen.
        super.onPause();
        //checker定时检测
        handler.postDelayed(foregroundChecker, 500);
    }

    @Override
    protected void onResume() {
        // Auto-save in AppState stays off while this screen is in front and is turned back on in
        // onDestroy.
        AppState.getInstance().setAutoSave(false);
        mJackTips.setVisibility(View.GONE);
        super.onResume();
        // Resetting both flags readies the poll for the next pause, and removing the callbacks
        // ends a poll still running from the last pause.
        inBackground = true;
        finishing = false;
        handler.removeCallbacks(foregroundChecker);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            mTabLayout.getTitleView(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mTabLayout.getTitleView(1).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setFragmentVisible(false);
        }else {
            mTabLayout.getTitleView(0).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mTabLayout.getTitleView(1).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The first fragment's setForgetSendMsg flag is true only while page 1 is shown.
            setFragmentVisible(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
