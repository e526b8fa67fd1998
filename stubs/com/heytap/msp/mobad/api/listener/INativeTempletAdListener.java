/*
 * Stand-in for the OPPO (HeyTap) ad SDK, a vendor download no registry serves: native template ad callbacks.
 */
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;

import java.util.List;

public interface INativeTempletAdListener {
    /** ads: the loaded INativeTempletAdViews. */
    void onAdSuccess(List ads);

    void onAdFailed(NativeAdError error);

    void onRenderSuccess(INativeTempletAdView view);

    void onRenderFailed(NativeAdError error, INativeTempletAdView view);

    void onAdShow(INativeTempletAdView view);

    void onAdClick(INativeTempletAdView view);

    void onAdClose(INativeTempletAdView view);
}
