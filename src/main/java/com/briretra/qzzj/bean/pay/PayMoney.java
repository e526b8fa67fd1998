/*
 * Pairs a float price and a float discount with two flags, clicked and show-discount, all set by
 * the one constructor. The setters change each value on its own. Nothing here ties the discount to
 * the price or checks either value's range.
 */
package com.briretra.qzzj.bean.pay;

public class PayMoney {
    private float price;
    private float discount;
    private boolean isClicked;
    private boolean isShowDiscount;

    /**
     * All four values are required, because the class has no no-argument constructor.
     */
    public PayMoney(float price, float discount, boolean isClicked, boolean isShowDiscount) {
        this.price = price;
        this.discount = discount;
        this.isClicked = isClicked;
        this.isShowDiscount = isShowDiscount;
    }

    public float getDiscount() {
        return discount;
    }

    public float getPrice() {
        return price;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public boolean isShowDiscount() {
        return isShowDiscount;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setShowDiscount(boolean showDiscount) {
        isShowDiscount = showDiscount;
    }
}
