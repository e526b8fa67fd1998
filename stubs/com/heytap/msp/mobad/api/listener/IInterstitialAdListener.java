/*
 * Stand-in for the OPPO (HeyTap) ad SDK, a vendor download no registry serves: interstitial ad callbacks.
 */
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onAdClose();
}
