/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, which no registry here serves: a splash ad. It loads a
 * placeholder (or no ad, for a no-fill slot), shows it in the container for a few seconds with a
 * skip button, and calls back as the SDK does.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import standin.AdPlaceholder;

public class SplashAD {

    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdPlaceholder.post(() -> {
            AdError error = GDTAdSdk.noAd(posId);
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            }
        });
    }

    public void showAd(ViewGroup container) {
        View view = AdPlaceholder.create(container.getContext(), "跳过", listener::onADClicked,
                listener::onADDismissed);
        AdPlaceholder.whenShown(view, () -> {
            listener.onADPresent();
            listener.onADExposure();
        });
        AdPlaceholder.countdown(view, listener::onADTick, listener::onADDismissed);
        container.addView(view);
    }

    /** The placeholder downloads no app, so it never asks. */
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
