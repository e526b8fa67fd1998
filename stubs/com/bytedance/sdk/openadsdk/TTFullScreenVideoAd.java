/*
 * Stand-in for the CSJ (Pangle China) ad SDK, which no registry here serves: a loaded full-screen video ad. It
 * shows a placeholder over the activity until the user closes it.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import standin.AdPlaceholder;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        View view = AdPlaceholder.create(activity, "关闭", () -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        }, () -> {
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
}
