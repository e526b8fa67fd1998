/*
 * Describes one tag with an id, an icon resource integer, a name and a top flag, all set through
 * the constructor and changeable later through the setters.
 */
package com.briretra.qzzj.bean;

public class HomeTag {
    private int iconRes;
    private int tagId;
    private String name;
    private boolean isTop;

    public HomeTag(int tagId, int iconRes, String name, boolean isTop) {
        this.tagId = tagId;
        this.iconRes = iconRes;
        this.name = name;
        this.isTop = isTop;
    }

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Only the name is guarded against null; the int and boolean fields already have non-null
     * defaults.
     */
    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

    public int getTagId() {
        return tagId;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTop(boolean top) {
        isTop = top;
    }
}
