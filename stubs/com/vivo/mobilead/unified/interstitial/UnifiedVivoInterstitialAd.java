/*
 * Stand-in for the vivo ad SDK, a vendor download no registry serves: an interstitial video ad. It
 * loads a placeholder (or no ad, for a no-fill slot) and shows it over the activity until the user
 * closes it.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import standin.AdPlaceholder;

public class UnifiedVivoInterstitialAd {

    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private boolean ready;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadVideoAd() {
        AdPlaceholder.post(() -> {
            VivoAdError error = VivoAdManager.noAd(params.getPositionId());
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            ready = true;
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
            listener.onAdReady();
        });
    }

    public void showVideoAd(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        View view = AdPlaceholder.create(activity, "关闭", listener::onAdClick, listener::onAdClose);
        AdPlaceholder.whenShown(view, () -> {
            listener.onAdShow();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        });
        AdPlaceholder.overlay(activity, view);
    }
}
