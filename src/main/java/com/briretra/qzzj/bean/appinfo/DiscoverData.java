/*
 * Top-level configuration payload. It nests Qq, AdControl, Bug and Cancellation objects and a list
 * of DiscoverNew entries, alongside scalar settings such as send way, share icon, base URL, an
 * init flag, a start ad order and a pay channel. String and list getters replace null with "" or
 * an empty list, but the nested-object getters hand back whatever was set.
 */
package com.briretra.qzzj.bean.appinfo;

import java.util.ArrayList;
import java.util.List;

public class DiscoverData {
    private Qq qq;
    /**
     * Defaults apply when nothing overwrites them: send_way 1, csj_init 0, pay_channel "1".
     */
    private int send_way = 1;
    private String share_icon;
    private String bq_base_url;
    private int csj_init = 0;
    private List<String> start_ad_sort;
    private String pay_channel = "1";

    /**
     * This getter and those for bug, cancellation and qq return the field as is. Each is null
     * until set, so callers must check before use.
     */
    public AdControl getAds_control() {
        return ads_control;
    }

    public String getBq_base_url() {
        return bq_base_url == null?"":bq_base_url;
    }

    public Bug getBug() {
        return bug;
    }

    public Cancellation getCancellation() {
        return cancellation;
    }

    public int getCsj_init() {
        return csj_init;
    }

    public List<DiscoverNew> getDiscover_new() {
        // A null list yields a new empty ArrayList on each call. It is not stored, so additions to
        // it are lost.
        return discover_new == null? new ArrayList<>():discover_new;
    }

    /**
     * pay_channel falls back to "1" twice over: it starts as "1", and the getter returns "1" even
     * after setPay_channel(null).
     */
    public String getPay_channel() {
        return pay_channel == null ? "1" : pay_channel;
    }

    public Qq getQq() {
        return qq;
    }

    public int getSend_way() {
        return send_way;
    }

    public String getShare_icon() {
        return share_icon == null?"":share_icon;
    }

    public List<String> getStart_ad_sort() {
        return start_ad_sort == null?new ArrayList<>():start_ad_sort;
    }

    public void setAds_control(AdControl ads_control) {
        this.ads_control = ads_control;
    }

    public void setBq_base_url(String bq_base_url) {
        this.bq_base_url = bq_base_url;
    }

    public void setBug(Bug bug) {
        this.bug = bug;
    }

    public void setCancellation(Cancellation cancellation) {
        this.cancellation = cancellation;
    }

    public void setCsj_init(int csj_init) {
        this.csj_init = csj_init;
    }

    public void setDiscover_new(List<DiscoverNew> discover_new) {
        this.discover_new = discover_new;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    public void setQq(Qq qq) {
        this.qq = qq;
    }

    public void setSend_way(int send_way) {
        this.send_way = send_way;
    }

    public void setShare_icon(String share_icon) {
        this.share_icon = share_icon;
    }

    public void setStart_ad_sort(List<String> start_ad_sort) {
        this.start_ad_sort = start_ad_sort;
    }

    /**
     * These fields sit below the accessors, but Java field order does not affect the methods
     * above.
     */
    private List<DiscoverNew> discover_new;
    private AdControl ads_control;
    private Bug bug;

    private Cancellation cancellation;
}
