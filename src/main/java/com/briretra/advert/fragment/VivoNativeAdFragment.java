package com.briretra.advert.fragment;

import android.view.View;

import com.briretra.advert.base.BaseAdFragment;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** A vivo native express ad. */
public class VivoNativeAdFragment extends BaseAdFragment {
    private VivoNativeExpressView expressView;

    public void setExpressView(VivoNativeExpressView view) {
        this.expressView = view;
    }

    @Override
    protected void showAd(View rootView) {
        place(rootView, expressView);
    }

    @Override
    protected void destroyAd() {
        if (expressView != null) {
            expressView.destroy();
        }
    }
}
