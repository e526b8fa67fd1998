/*
 * Holds two strings, color and colorChecked, read with "" in place of null. TabRootBean holds one
 * of these next to a MenuIco.
 */
package com.briretra.qzzj.bean.bottomtab;

public class MenuFont {


    public String getColor() {
        return color==null?"":color;
    }

    public String getColorChecked() {
        return colorChecked==null?"":colorChecked;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorChecked(String colorChecked) {
        this.colorChecked = colorChecked;
    }

    /**
     * Declared below the accessors; both fields start null and read as "" until set.
     */
    private String color, colorChecked;

}
