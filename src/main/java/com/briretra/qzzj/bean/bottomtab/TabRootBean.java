/*
 * Root record that pairs a MenuIco and a MenuFont with an updateTime string. Only updateTime gets
 * the "" fallback; the two nested getters return whatever was stored, which may be null.
 */
package com.briretra.qzzj.bean.bottomtab;

public class TabRootBean {


    private String updateTime;

    public MenuFont getMenuFont() {
        return MenuFont;
    }

    public MenuIco getMenuIco() {
        return MenuIco;
    }

    public String getUpdateTime() {
        return updateTime==null?"":updateTime;
    }

    public void setMenuFont(MenuFont menuFont) {
        // With no local named MenuFont in scope, this name resolves to the field declared below,
        // not to the type, so the setter stores the argument.
        MenuFont = menuFont;
    }

    public void setMenuIco(MenuIco menuIco) {
        MenuIco = menuIco;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The fields share their names with their types. Java resolves each name by context, so the
     * field and the type both stay usable here.
     */
    private MenuIco MenuIco;
    private MenuFont MenuFont;

}
