/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, which no registry here serves: one loaded native
 * ad, its image, title and description.
 */
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
    String getImgUrl();

    String getTitle();

    String getDesc();
}
