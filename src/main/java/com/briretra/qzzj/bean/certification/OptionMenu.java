/*
 * Describes one selectable option: type, name, float price, icon, feature, corner image and state,
 * a return-currency string and an isClicked flag that starts false. Getters for the type, corner
 * fields and return currency turn null into an empty string, while name, icon and feature come
 * back null when unset.
 */
package com.briretra.qzzj.bean.certification;

public class OptionMenu {
    private String certificate_type ;
    private String name ;
    /**
     * Stored as a float, so decimal prices are approximate; for example 0.1f is not exactly 0.1,
     * and sums of such prices can show rounding error.
     */
    private float price ;
    private String icon ;
    private String feature ;
    private String corner_img ; // 角标图片
    private String corner_state ; // 角标状态
    private String return_currency ;
    /**
     * Selection state held only on this object and changed only through setClicked; no other
     * setter touches it.
     */
    private boolean isClicked = false ;

    public String getCertificate_type() {
        if (certificate_type == null)return "" ;
        return certificate_type;
    }

    public String getCorner_img() {
        if (corner_img == null)return "" ;
        return corner_img;
    }

    public String getCorner_state() {
        if (corner_state == null)return "" ;
        return corner_state;
    }

    public String getFeature() {
        return feature;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public String getReturn_currency() {
        if (return_currency == null)return "" ;
        return return_currency;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setCertificate_type(String certificate_type) {
        this.certificate_type = certificate_type;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setCorner_img(String corner_img) {
        this.corner_img = corner_img;
    }

    public void setCorner_state(String corner_state) {
        this.corner_state = corner_state;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setReturn_currency(String return_currency) {
        this.return_currency = return_currency;
    }

    @Override
    public String toString() {
        // Leaves out return_currency; price and isClicked print without quotes, so a price of 9.9
        // shows as price=9.9.
        return "OptionMenu{" +
                "certificate_type='" + certificate_type + '\'' +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", icon='" + icon + '\'' +
                ", feature='" + feature + '\'' +
                ", corner_img='" + corner_img + '\'' +
                ", corner_state='" + corner_state + '\'' +
                ", isClicked=" + isClicked +
                '}';
    }
}
