/*
 * Describes one selectable option: a product id, then original price, discount and discounted
 * price as floats. It also holds an extra and a tip string, icons for the selected and unselected
 * state, and a clicked flag. String getters map null to "", while the float fields start at 0 and
 * are returned as set. No method computes one price from the others.
 */
package com.briretra.qzzj.bean.pay;

public class OptionMemu {
    private float discount;
    private float discount_price;
    private int productId;
    private float original_price;
    /**
     * extra starts as "0" and tip as "", but a later setExtra(null) makes getExtra return ""
     * rather than "0".
     */
    private String extra = "0";
    private String tip = "";
    private String selectedDiscountIcon;
    private String notSelectedDiscountIcon;
    /**
     * isClicked starts false and only setClicked changes it; it is kept apart from the price
     * fields.
     */
    private boolean isClicked = false;


    public float getDiscount() {
        return discount;
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public String getExtra() {
        return extra == null ? "" : extra;
    }

    public String getNotSelectedDiscountIcon() {
        return notSelectedDiscountIcon == null ? "" : notSelectedDiscountIcon;
    }

    public float getOriginal_price() {
        return original_price;
    }

    public int getProductId() {
        return productId;
    }

    public String getSelectedDiscountIcon() {
        return selectedDiscountIcon == null ? "" : selectedDiscountIcon;
    }

    public String getTip() {
        return tip == null ? "" : tip;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
    }


    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setNotSelectedDiscountIcon(String notSelectedDiscountIcon) {
        this.notSelectedDiscountIcon = notSelectedDiscountIcon;
    }

    public void setOriginal_price(float original_price) {
        this.original_price = original_price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSelectedDiscountIcon(String selectedDiscountIcon) {
        this.selectedDiscountIcon = selectedDiscountIcon;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
