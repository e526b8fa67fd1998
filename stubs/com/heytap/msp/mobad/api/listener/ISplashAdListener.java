/*
 * Stand-in for the OPPO (HeyTap) ad SDK, a vendor download no registry serves: splash ad callbacks.
 */
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow();

    void onAdShow(String extra);

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onAdDismissed();
}
