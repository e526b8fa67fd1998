/*
 * Holds an int resId, a name and a clicked flag, all set by the one constructor. getName returns
 * "" for a null name, and setClicked sets the selection without touching the other fields.
 */
package com.briretra.qzzj.bean.pay;

public class PayType {
    private int resId;
    private String name;
    private boolean isClicked;

    public PayType(int resId, String name,boolean isClicked) {
        this.resId = resId;
        this.name = name;
        this.isClicked = isClicked;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getResId() {
        return resId;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
