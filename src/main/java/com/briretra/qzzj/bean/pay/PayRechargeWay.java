/*
 * Describes a recharge method by pay_type, pay_name, note and icon strings plus a clicked flag.
 * String getters return "" for null, while toString prints the raw fields, so an unset note shows
 * as null there.
 */
package com.briretra.qzzj.bean.pay;

public class PayRechargeWay {
    private String pay_type;
    private String pay_name;
    private String note;
    private String icon;
    private boolean isClicked;

    /**
     * The no-argument constructor leaves every string null and sets isClicked to false, the same
     * as the field's default.
     */
    public PayRechargeWay() {
        isClicked = false;
    }

    /**
     * This constructor takes no note, so note stays null and getNote returns "" until setNote is
     * called.
     */
    public PayRechargeWay(String pay_type, String pay_name, String icon, boolean isClicked) {

        this.pay_type = pay_type;
        this.pay_name = pay_name;
        this.icon = icon;
        this.isClicked = isClicked;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public String getNote() {
        return note == null ? "" : note;
    }

    public String getPay_name() {
        return pay_name == null ? "" : pay_name;
    }

    public String getPay_type() {
        return pay_type == null ? "" : pay_type;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    @Override
    public String toString() {
        return "PayRechargeWay{" +
                "pay_type='" + pay_type + '\'' +
                ", pay_name='" + pay_name + '\'' +
                ", note='" + note + '\'' +
                ", icon='" + icon + '\'' +
                ", isClicked=" + isClicked +
                '}';
    }
}
