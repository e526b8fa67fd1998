/*
 * Wraps a list of banner entries; when no list is set, getBanner returns a fresh empty list on
 * each call, so items added to that returned list are not kept.
 */
package com.briretra.qzzj.bean;

import java.util.ArrayList;
import java.util.List;

public class WebBannerItem {
    private List<WebBannerInfo> banner;

    public List<WebBannerInfo> getBanner() {
        if (banner == null) {
            return new ArrayList<>();
        }
        return banner;
    }

    public void setBanner(List<WebBannerInfo> banner) {
        this.banner = banner;
    }
}
