/*
 * Entry screen that shows nothing itself. It goes to the welcome screen when privacy consent was
 * already given, or to the privacy screen otherwise, and closes itself either way.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briretra.qzzj.R;

import me.jessyan.autosize.internal.CancelAdapt;

import app.capture.AppState;

/**
 * 启动过渡页
 * 检查隐私授权状态，决定跳转位置
 */
public class SplashActivity extends Activity implements CancelAdapt {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 已被带到前台时直接结束当前页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        navigateNext();
    }

    /**
     * 根据隐私授权状态跳转
     */
    private void navigateNext() {
        if (AppState.getInstance().isAgreed()) {
            startAndFinish(WelcomeActivity.class);
        } else {
            startAndFinish(PrivacyActivity.class);
        }
    }

    /**
     * 跳转到目标页面并结束当前页
     *
     * @param target 目标 Activity 类
     */
    private void startAndFinish(Class<?> target) {
        startActivity(new Intent(this, target));
        finish();
        // Called after finish, so the fade applies to the incoming screen and hold keeps this one
        // in place while it goes away.
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
