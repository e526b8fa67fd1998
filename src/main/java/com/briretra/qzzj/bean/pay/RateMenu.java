/*
 * Describes one rate option: a product id, a float discount, original and discounted cost as ints,
 * selected and unselected icons and a clicked flag. The icon getters return "" for null, while the
 * numeric fields start at 0.
 */
package com.briretra.qzzj.bean.pay;

public class RateMenu {
    private int productId;
    private float discount;
    /**
     * The costs are ints here, unlike the float prices in OptionMemu, so a fractional amount
     * cannot be held; discount stays a float.
     */
    private int original_cost;
    private int discount_cost;
    private String selectedDiscountIcon;
    private String notSelectedDiscountIcon;
    /**
     * isClicked starts false and changes only through setClicked; nothing here clears it on other
     * items.
     */
    private boolean isClicked = false;

    public float getDiscount() {
        return discount;
    }

    public int getDiscount_cost() {
        return discount_cost;
    }

    public String getNotSelectedDiscountIcon() {
        return notSelectedDiscountIcon == null ? "" : notSelectedDiscountIcon;
    }

    public int getOriginal_cost() {
        return original_cost;
    }

    public int getProductId() {
        return productId;
    }

    public String getSelectedDiscountIcon() {
        return selectedDiscountIcon == null ? "" : selectedDiscountIcon;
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

    public void setDiscount_cost(int discount_cost) {
        this.discount_cost = discount_cost;
    }

    public void setNotSelectedDiscountIcon(String notSelectedDiscountIcon) {
        this.notSelectedDiscountIcon = notSelectedDiscountIcon;
    }

    public void setOriginal_cost(int original_cost) {
        this.original_cost = original_cost;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSelectedDiscountIcon(String selectedDiscountIcon) {
        this.selectedDiscountIcon = selectedDiscountIcon;
    }
}
