package com.briretra.qzzj.bean.user;

import java.io.Serializable;

/**
 * The member who is logged in: profile, coin balance (currency) and traffic, and how many files
 * of each kind are saved in the cloud.
 */
public class User implements Serializable {
    private String id;
    private String mobile;
    private String nickname;
    private String avatar;
    private String sex;
    private String qq;
    private String email;
    private String address;
    private String currency;
    private String traffic;
    private String horizonId;
    private String isPromoter;
    private String promoteUrl;
    private int is_major_account;
    private int callrecord_num;
    private int audio_num;
    private int video_num;
    private int web_num;
    private int screenshot_num;
    private int screencap_num;
    private int photograph_num;
    private int fother_num;
    private int short_video_num;
    private int ecommerce_num;
    private int scan_doc_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTraffic() {
        return traffic;
    }

    public String getHorizonId() {
        return horizonId;
    }

    public String getIsPromoter() {
        return isPromoter;
    }

    public void setIsPromoter(String isPromoter) {
        this.isPromoter = isPromoter;
    }

    public String getPromoteUrl() {
        return promoteUrl;
    }

    public void setPromoteUrl(String promoteUrl) {
        this.promoteUrl = promoteUrl;
    }

    public int getIs_major_account() {
        return is_major_account;
    }

    public int getCallrecord_num() {
        return callrecord_num;
    }

    public void setCallrecord_num(int callrecord_num) {
        this.callrecord_num = callrecord_num;
    }

    public int getAudio_num() {
        return audio_num;
    }

    public void setAudio_num(int audio_num) {
        this.audio_num = audio_num;
    }

    public int getVideo_num() {
        return video_num;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public int getWeb_num() {
        return web_num;
    }

    public void setWeb_num(int web_num) {
        this.web_num = web_num;
    }

    public int getScreenshot_num() {
        return screenshot_num;
    }

    public void setScreenshot_num(int screenshot_num) {
        this.screenshot_num = screenshot_num;
    }

    public int getScreencap_num() {
        return screencap_num;
    }

    public void setScreencap_num(int screencap_num) {
        this.screencap_num = screencap_num;
    }

    public int getPhotograph_num() {
        return photograph_num;
    }

    public void setPhotograph_num(int photograph_num) {
        this.photograph_num = photograph_num;
    }

    public int getFother_num() {
        return fother_num;
    }

    public void setFother_num(int fother_num) {
        this.fother_num = fother_num;
    }

    public int getShort_video_num() {
        return short_video_num;
    }

    public void setShort_video_num(int short_video_num) {
        this.short_video_num = short_video_num;
    }

    public int getEcommerce_num() {
        return ecommerce_num;
    }

    public void setEcommerce_num(int ecommerce_num) {
        this.ecommerce_num = ecommerce_num;
    }

    public int getScan_doc_num() {
        return scan_doc_num;
    }

    public void setScan_doc_num(int scan_doc_num) {
        this.scan_doc_num = scan_doc_num;
    }
}
