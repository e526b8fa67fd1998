/*
 * Feeds a banner carousel with a mix of server images and native ad pages. Each bound item is
 * checked by tag. An "adv" item hides the image view, loads the ad's picture, binds the ad SDK's
 * tracking to an overlay view and wires a close button that removes the item from the list. Any
 * other item just loads its image URL. The list passed in is kept as the adapter's data, so
 * removals made here and changes made by the screen both show after a refresh.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.bean.WebBannerInfo;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.capture.AppState;
import app.util.AppLog;
import app.util.ImageLoader;

public class WebBanner2Adapter extends BannerAdapter<WebBannerInfo, WebBanner2Adapter.BannerViewHolder> {

    /**
     * Caches one banner page's views: the plain image, the ad container with its picture, the
     * overlay used as the ad's click target, the close button and the recommendation label.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView serView;
        private final NativeAdContainer adLayout;
        private final ImageView adView;
        private final View clickView;
        private final ImageView adCloseView;
        private final TextView referralsView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            serView = itemView.findViewById(R.id.banner_ser_view);
            adLayout = itemView.findViewById(R.id.banner_ad_layout);
            adView = itemView.findViewById(R.id.banner_ad_view);
            clickView = itemView.findViewById(R.id.banner_click_view);
            adCloseView = itemView.findViewById(R.id.banner_ad_close);
            referralsView = itemView.findViewById(R.id.banner_ad_referrals);
        }
    }

    /**
     * Held for the ad SDK's bindAdToView call, which needs a context.
     */
    private Context context;
    public WebBanner2Adapter(Context context, List<WebBannerInfo> mDatas) {
        // The banner library copies the list, so the adapter takes the screen's list itself: the
        // screen's changes show on notifyDataSetChanged.
        super((List) mDatas);
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public void onBindView(BannerViewHolder holder, WebBannerInfo data, int position, int size) {
        // Only the exact tag "adv" counts as an ad. A null tag falls into the image branch, since
        // equals is called on the literal.
        if("adv".equals(data.getTag())){
            holder.serView.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.VISIBLE);
            // The recommendation label shows only while the app-wide ad recommendation setting is
            // on; the setting is read again at every bind.
            holder.referralsView.setVisibility((AppState.getInstance().isAdRecommend()? View.VISIBLE : View.GONE));

            // An ad item must carry ad data, because getImgUrl is called on it without a check.
            NativeUnifiedADData adData = data.getAdData();
            ImageLoader.loadImage(adData.getImgUrl(), holder.adView);
            // The ad is bound to each holder that shows it (the looping banner shows a page in
            // more than one holder), so the page on screen reports its clicks and exposure.
            bindNativeAd(adData, holder.adLayout, holder.clickView);
            AppLog.info("图片路经：" + adData.getImgUrl());
            holder.adCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the item at the position captured when this page was bound, then
                    // refreshes the whole banner so the page count drops by one.
                    mDatas.remove(position);
                    notifyDataSetChanged();
                }
            });
        }else{
            // Both visibilities are reset because a holder that last showed an ad may be reused
            // for an image.
            holder.serView.setVisibility(View.VISIBLE);
            holder.adLayout.setVisibility(View.GONE);
            ImageLoader.loadImage(data.getImg_url(), holder.serView);
        }
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Ad and image pages inflate the same layout, and viewType is not consulted.
        return new BannerViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_web_banner, parent, false));
    }

    /**
     * Registers the overlay as the only clickable view for the ad inside its container, passing
     * null for the optional layout parameters. It also attaches a listener that just logs
     * exposure, status changes, clicks and errors.
     */
    private void bindNativeAd(NativeUnifiedADData adData, NativeAdContainer container, View clickView) {
        List list = new ArrayList();
        list.add(clickView);
        adData.bindAdToView(this.context, container, null, list);
        adData.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                Log.d("AD_DEMO", "广告曝光");
            }

            @Override
            public void onADStatusChanged() {
                Log.d("AD_DEMO", "广告状态变化");
            }

            @Override
            public void onADClicked() {
                Log.d("AD_DEMO", "广告被点击");
            }

            @Override
            public void onADError(AdError error) {
                // Errors are only written to the debug log with their code and message, and the
                // page stays in the banner.
                Log.d("AD_DEMO", "错误回调 error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }
        });
    }
}
