/*
 * Stand-in for the CSJ (Pangle China) ad SDK, which no registry here serves: a loaded splash ad. It shows a
 * placeholder in the container for a few seconds, with a skip button unless hidden.
 */
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

public class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        /** closeType 1: skipped, 2: time is up. */
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private SplashAdListener listener;
    private FrameLayout view;
    private boolean skipHidden;

    CSJSplashAd() {
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** 2: opens a web page. The placeholder offers no app download (4). */
    public int getInteractionType() {
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void hideSkipButton() {
        skipHidden = true;
        if (view != null) {
            view.getChildAt(1).setVisibility(FrameLayout.GONE);
        }
    }

    public void showSplashView(ViewGroup container) {
        view = AdPlaceholder.create(container.getContext(), "跳过", () -> {
            if (listener != null) {
                listener.onSplashAdClick(this);
            }
        }, () -> close(1));
        if (skipHidden) {
            hideSkipButton();
        }
        AdPlaceholder.whenShown(view, () -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
        AdPlaceholder.countdown(view, null, () -> close(2));
        container.addView(view);
    }

    private void close(int closeType) {
        if (listener != null) {
            listener.onSplashAdClose(this, closeType);
        }
    }
}
