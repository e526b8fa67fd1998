/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, which no registry here serves: loads native ads. Each
 * is a placeholder that the app draws in its own views; binding adds the "广告" mark to the
 * container, reports exposure once it is shown and clicks on the app's click views.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

public class NativeUnifiedAD {

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        AdPlaceholder.post(() -> {
            AdError error = GDTAdSdk.noAd(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new PlaceholderData());
            }
            listener.onADLoaded(ads);
        });
    }

    private static class PlaceholderData implements NativeUnifiedADData {
        private NativeADEventListener eventListener;
        private NativeADMediaListener mediaListener;
        private View mark;
        private View video;

        @Override
        public String getImgUrl() {
            return "";
        }

        @Override
        public String getTitle() {
            return "广告";
        }

        @Override
        public String getDesc() {
            return "广告";
        }

        @Override
        public int getAdPatternType() {
            return 1;
        }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                                 List<View> clickViews) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
            TextView mark = new TextView(context);
            mark.setText("广告");
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(0x80000000);
            AdPlaceholder.remove(this.mark);
            this.mark = mark;
            AdPlaceholder.whenShown(mark, () -> {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            });
            container.addView(mark, logoParams != null ? logoParams : new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END));
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        @Override
        public void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener) {
            mediaListener = listener;
            AdPlaceholder.remove(video);
            video = AdPlaceholder.create(mediaView.getContext(), null, listener::onVideoClicked, null);
            AdPlaceholder.whenShown(video, () -> {
                listener.onVideoInit();
                listener.onVideoReady();
                listener.onVideoStart();
            });
            mediaView.addView(video);
        }

        @Override
        public void stopVideo() {
            if (mediaListener != null) {
                mediaListener.onVideoStop();
            }
        }

        @Override
        public void destroy() {
            AdPlaceholder.remove(mark);
            AdPlaceholder.remove(video);
            eventListener = null;
            mediaListener = null;
        }

        /** The placeholder downloads no app, so it never asks. */
        @Override
        public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        }
    }
}
