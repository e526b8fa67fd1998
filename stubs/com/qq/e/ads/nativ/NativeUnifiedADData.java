/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, which no registry here serves: one loaded native ad,
 * its image, title and description, and its binding to the app's own views.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.List;

public interface NativeUnifiedADData {
    String getImgUrl();

    String getTitle();

    String getDesc();

    /** 1: image and text, 2: video. */
    int getAdPatternType();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews);

    void setNativeAdEventListener(NativeADEventListener listener);

    void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener);

    void stopVideo();

    void destroy();

    void setDownloadConfirmListener(DownloadConfirmListener listener);
}
