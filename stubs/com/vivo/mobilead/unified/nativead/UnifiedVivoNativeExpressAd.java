/*
 * Stand-in for the vivo ad SDK, a vendor download no registry serves: loads a native express ad (or
 * none, for a no-fill slot).
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import standin.AdPlaceholder;

public class UnifiedVivoNativeExpressAd {

    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.post(() -> {
            VivoAdError error = VivoAdManager.noAd(params.getPositionId());
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdReady(new VivoNativeExpressView(activity, listener));
            }
        });
    }
}
