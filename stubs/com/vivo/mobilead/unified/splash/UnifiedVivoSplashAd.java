/*
 * Stand-in for the vivo ad SDK, a vendor download no registry serves: a splash ad. It loads a
 * placeholder view with a skip button (or none, for a no-fill slot) for the app to place, and
 * counts it down once shown.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import standin.AdPlaceholder;

public class UnifiedVivoSplashAd {

    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        AdPlaceholder.post(() -> {
            VivoAdError error = VivoAdManager.noAd(params.getPositionId());
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            View view = AdPlaceholder.create(activity, "跳过", listener::onAdClick, listener::onAdSkip);
            AdPlaceholder.whenShown(view, listener::onAdShow);
            AdPlaceholder.countdown(view, null, listener::onAdTimeOver);
            listener.onAdReady(view);
        });
    }
}
