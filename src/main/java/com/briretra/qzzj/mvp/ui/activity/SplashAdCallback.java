/*
 * Bridges splash-ad events to the welcome screen by reaching into WelcomeActivity's
 * package-private fields and methods. Each event shows the ad, reschedules or cancels the
 * handler-driven jump, or moves on. A load error still respects the minimum display time, measured
 * from startTime.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import ad.listener.SplashListener;

import app.capture.AppState;

class SplashAdCallback implements SplashListener {
    final WelcomeActivity activity;

    SplashAdCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashLoaded(boolean isAdMode, CSJSplashAd splashAd) {
        activity.showSplashAd(isAdMode, splashAd);
    }

    private void jumpToNext() {
        activity.gotoNextPage();
    }

    @Override
    public void onAdError(int error) {
        activity.cancelPendingJump();
        // Waits out what is left of minDisplayTime. With the 2000 ms default, an error 500 ms
        // after start waits 1500 ms, and one after 2500 ms jumps at once.
        long elapsed = System.currentTimeMillis() - activity.startTime;
        long remain = elapsed > activity.minDisplayTime ? 0 : activity.minDisplayTime - elapsed;
        activity.handler.postDelayed(() -> jumpToNext(), remain);
    }

    @Override
    public void onAdArrived(String mode) {
        activity.cancelPendingJump();
        // Replaces the earlier timeout with a longer one, adTimeout plus 2000 ms (7000 ms by
        // default), delivered as message 0.
        activity.handler.sendEmptyMessageDelayed(0, activity.adTimeout + 2000);
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void updateReferrals() {
        if (activity.mReferrals != null) {
            activity.mReferrals.setVisibility(AppState.getInstance().isAdRecommend() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onADClicked() {
        activity.cancelPendingJump();
    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onADDismissed() {
        activity.gotoNextPage();
    }
}
