/*
 * Stand-in for the OPPO (HeyTap) ad SDK, a vendor download no registry serves: loads native template ads,
 * each a placeholder view with a close button, rendered at once.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.Collections;

import standin.AdPlaceholder;

public class NativeTempletAd {

    private final Context context;
    private final String posId;
    private final NativeAdSize size;
    private INativeTempletAdListener listener;

    public NativeTempletAd(Context context, String posId, NativeAdSize size, INativeTempletAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.size = size;
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.post(() -> {
            if (listener == null) {
                return;
            }
            if (MobAdManager.noFillPosIds.contains(posId)) {
                listener.onAdFailed(new NativeAdError(10003, "无广告填充"));
            } else {
                listener.onAdSuccess(Collections.singletonList(new PlaceholderView()));
            }
        });
    }

    public void destroyAd() {
        listener = null;
    }

    private class PlaceholderView implements INativeTempletAdView {
        private final View view;

        PlaceholderView() {
            view = AdPlaceholder.create(context, "关闭", () -> {
                if (listener != null) {
                    listener.onAdClick(this);
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdClose(this);
                }
            });
            if (size != null && size.getHeightInDp() > 0) {
                view.setMinimumHeight((int) (size.getHeightInDp() * context.getResources().getDisplayMetrics().density));
            }
            AdPlaceholder.whenShown(view, () -> {
                if (listener != null) {
                    listener.onAdShow(this);
                }
            });
        }

        @Override
        public View getAdView() {
            return view;
        }

        @Override
        public void render() {
            AdPlaceholder.post(() -> {
                if (listener != null) {
                    listener.onRenderSuccess(this);
                }
            });
        }

        @Override
        public void destroy() {
            AdPlaceholder.remove(view);
        }
    }
}
