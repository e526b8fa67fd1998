/*
 * Pairs a user id with a phone number and an integer click flag as a LitePal model, so instances
 * can be saved and queried through the inherited support methods.
 */
package com.briretra.qzzj.bean;

import org.litepal.crud.LitePalSupport;

public class LocalPhoneInfo extends LitePalSupport {
    private String userId;
    private String phone;
    /**
     * Stays 0 when the no-argument constructor is used; the three-argument constructor overwrites
     * it with the value passed in.
     */
    private int isClicked = 0;

    public LocalPhoneInfo() {
    }

    public int getIsClicked() {
        return isClicked;
    }

    public String getPhone() {
        if (phone == null) {
            return "";
        }
        return phone;
    }

    public String getUserId() {
        if (userId == null) {
            return "";
        }
        return userId;
    }

    public void setIsClicked(int isClicked) {
        this.isClicked = isClicked;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public LocalPhoneInfo(String userId, String phone, int isClicked) {
        this.userId = userId;
        this.phone = phone;
        this.isClicked = isClicked;
    }
}
