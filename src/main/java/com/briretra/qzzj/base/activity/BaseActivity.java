package com.briretra.qzzj.base.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorRes;

import com.briretra.qzzj.R;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

import app.util.ActivityStack;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Activity base: sets the layout from getLayoutRes(), binds the views, registers in
 * ActivityStack, then calls initDatas(). Subclasses that draw their own status bar clear
 * isOpenBar in initDatas(); a start screen sets isStartActivity before super.onCreate to run
 * full screen.
 */
public abstract class BaseActivity extends BasePermissionAty {

    protected boolean isOpenBar = true;
    protected boolean isStartActivity = false;
    private Unbinder unbinder;
    private ProgressDialog loadDialog;

    public abstract int getLayoutRes();

    public abstract void initDatas();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStartActivity) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutRes());
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        beforeInitDatas();
        initDatas();
        if (isOpenBar) {
            setStatusBar(R.color.white);
        }
    }

    /**
     * Hook for subclasses that must prepare something between the layout and initDatas().
     */
    protected void beforeInitDatas() {
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        ActivityStack.getInstance().removeActivity(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public void setStatusBar(@ColorRes int color) {
        ImmersionBar.with(this).statusBarColor(color).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }

    public void gotoActivity(Class<?> type) {
        gotoActivity(type, false, null);
    }

    public void gotoActivity(Class<?> type, boolean finishSelf) {
        gotoActivity(type, finishSelf, null);
    }

    public void gotoActivity(Class<?> type, boolean finishSelf, Bundle bundle) {
        Intent intent = new Intent(this, type);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finishSelf) {
            finish();
        }
    }

    public void registerEventBus(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void showLoadDialog() {
        showCustomDialog(getString(R.string.loading));
    }

    public void showCustomDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (loadDialog == null) {
            loadDialog = new ProgressDialog(this);
            loadDialog.setCanceledOnTouchOutside(false);
        }
        loadDialog.setMessage(msg);
        if (!loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    public void showCustomDialogNow() {
        showLoadDialog();
    }

    public void dismissDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Hangs up the current call (Android 9 and later, with ANSWER_PHONE_CALLS granted).
     */
    protected void endCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TelecomManager telecom = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
            try {
                telecom.endCall();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
