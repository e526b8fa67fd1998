package com.briretra.advert.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretra.advert.base.BaseAdFragment;
import com.briretra.qzzj.R;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;

import app.util.ImageLoader;
import download.DownloadConfirmHelper;

/**
 * A GDT native ad drawn in the app's own ad row (image, title, description); the row is
 * the click area.
 */
public class GdtNativeAdFragment extends BaseAdFragment {
    private NativeUnifiedADData adData;
    private boolean expressMode;

    /** expressMode is the user's personalised-ad setting: it shows the 个性化推荐 mark. */
    public void setAdData(NativeUnifiedADData data, boolean expressMode) {
        this.adData = data;
        this.expressMode = expressMode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.viewstub_item_list_ad;
    }

    @Override
    protected void showAd(View rootView) {
        if (adData == null) {
            return;
        }
        ImageView pic = rootView.findViewById(R.id.item_ad_pic);
        NativeAdContainer container = rootView.findViewById(R.id.item_ad_root_layout);
        ((TextView) rootView.findViewById(R.id.item_ad_title)).setText(adData.getTitle());
        ((TextView) rootView.findViewById(R.id.item_ad_content)).setText(adData.getDesc());
        rootView.findViewById(R.id.item_referrals).setVisibility(expressMode ? View.VISIBLE : View.GONE);
        ImageLoader.loadImage(adData.getImgUrl(), pic);
        adData.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
        adData.bindAdToView(getContext(), container, null, Collections.singletonList(rootView.findViewById(R.id.item_ad_layout)));
    }

    @Override
    protected void destroyAd() {
        if (adData != null) {
            adData.destroy();
        }
    }
}
