/*
 * Stand-in for the OPPO (HeyTap) ad SDK, a vendor download no registry serves: an interstitial ad. It
 * loads a placeholder (or no ad, for a no-fill slot) and shows it over the activity until the user
 * closes it.
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

import standin.AdPlaceholder;

public class InterstitialAd {

    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private boolean ready;
    private View view;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.post(() -> {
            if (listener == null) {
                return;
            }
            if (MobAdManager.noFillPosIds.contains(posId)) {
                listener.onAdFailed(10003, "无广告填充");
                return;
            }
            ready = true;
            listener.onAdReady();
        });
    }

    public void showAd() {
        if (!ready || view != null) {
            return;
        }
        view = AdPlaceholder.create(activity, "关闭", () -> {
            if (listener != null) {
                listener.onAdClick();
            }
        }, () -> {
            view = null;
            if (listener != null) {
                listener.onAdClose();
            }
        });
        AdPlaceholder.whenShown(view, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        AdPlaceholder.overlay(activity, view);
    }

    public void destroyAd() {
        AdPlaceholder.remove(view);
        view = null;
        listener = null;
        ready = false;
    }
}
