package com.briretra.advert.fragment;

import android.view.View;

import com.briretra.advert.base.BaseAdFragment;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/** A Pangle (CSJ) express ad. */
public class CsjNativeAdFragment extends BaseAdFragment {
    private TTNativeExpressAd expressAd;

    /** expressMode is the user's personalised-ad setting; the express view is shown either way. */
    public void setExpressAd(TTNativeExpressAd ad, boolean expressMode) {
        this.expressAd = ad;
    }

    @Override
    protected void showAd(View rootView) {
        if (expressAd != null) {
            place(rootView, expressAd.getExpressAdView());
        }
    }

    @Override
    protected void destroyAd() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
