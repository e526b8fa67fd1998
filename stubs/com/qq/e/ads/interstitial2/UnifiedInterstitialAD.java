/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, which no registry here serves: an interstitial ad. It
 * loads a placeholder (or no ad, for a no-fill slot) and shows it over the activity until the user
 * closes it.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import standin.AdPlaceholder;

public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private UnifiedInterstitialADListener listener;
    private boolean loaded;
    private View view;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /** The placeholder is still: there is no video to report on. */
    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void loadAD() {
        AdPlaceholder.post(() -> {
            if (listener == null) {
                return;
            }
            AdError error = GDTAdSdk.noAd(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public boolean isValid() {
        return loaded;
    }

    public void show() {
        if (!loaded || view != null) {
            return;
        }
        view = AdPlaceholder.create(activity, "关闭", () -> {
            if (listener != null) {
                listener.onADClicked();
            }
        }, () -> {
            view = null;
            if (listener != null) {
                listener.onADClosed();
            }
        });
        AdPlaceholder.whenShown(view, () -> {
            if (listener != null) {
                listener.onADOpened();
                listener.onADExposure();
            }
        });
        AdPlaceholder.overlay(activity, view);
    }

    /** Takes the ad off the screen without a callback. */
    public void close() {
        AdPlaceholder.remove(view);
        view = null;
    }

    public void destroy() {
        close();
        listener = null;
        loaded = false;
    }
}
