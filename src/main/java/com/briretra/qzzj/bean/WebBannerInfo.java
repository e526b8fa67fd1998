/*
 * Holds one banner entry with image, tag, show and target URL strings plus an optional native ad
 * data object. The string getters turn null into an empty string, but getAdData returns whatever
 * was set, which is null by default, so callers must check it before use.
 */
package com.briretra.qzzj.bean;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public class WebBannerInfo {
    private String img_url;
    private String tag;
    private String show;
    private String go_url;
    private NativeUnifiedADData adData;

    public NativeUnifiedADData getAdData() {
        return adData;
    }

    public String getGo_url() {
        if (go_url == null) {
            return "";
        }
        return go_url;
    }

    public String getImg_url() {
        if (img_url == null) {
            return "";
        }
        return img_url;
    }

    /**
     * The show value is kept as a plain string; no parsing or range check happens here.
     */
    public String getShow() {
        if (show == null) {
            return "";
        }
        return show;
    }

    public String getTag() {
        if (tag == null) {
            return "";
        }
        return tag;
    }

    public void setAdData(NativeUnifiedADData adData) {
        this.adData = adData;
    }

    public void setGo_url(String go_url) {
        this.go_url = go_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


}
