package com.briretra.advert.fragment;

import android.view.View;

import com.briretra.advert.base.BaseAdFragment;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;

/** An OPPO native template ad. */
public class OppoNativeAdFragment extends BaseAdFragment {
    private INativeTempletAdView templetAdView;

    public void setTempletAdView(INativeTempletAdView view) {
        this.templetAdView = view;
    }

    @Override
    protected void showAd(View rootView) {
        if (templetAdView != null) {
            place(rootView, templetAdView.getAdView());
            templetAdView.render();
        }
    }

    @Override
    protected void destroyAd() {
        if (templetAdView != null) {
            templetAdView.destroy();
        }
    }
}
