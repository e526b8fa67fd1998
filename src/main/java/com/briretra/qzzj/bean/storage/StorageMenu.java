/*
 * Describes one storage menu entry with a numeric cost and string days, key and default values,
 * where the string getters return an empty string in place of null.
 */
package com.briretra.qzzj.bean.storage;

import com.google.gson.annotations.SerializedName;

public class StorageMenu {
    private long cost;

    public long getCost() {
        return cost;
    }

    public String getDays() {
        return days == null ? "" : days;
    }

    private String days;

    public String getItemDefault() {
        return itemDefault == null ? "" : itemDefault;
    }

    /**
     * Gson maps the JSON name "default" onto this field, because default is a reserved word in
     * Java and cannot be used as a field name.
     */
    @SerializedName("default")
    private String itemDefault;

    public String getKey() {
        return key == null ? "" : key;
    }

    private String key;

    public void setCost(long cost) {
        this.cost = cost;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setItemDefault(String itemDefault) {
        this.itemDefault = itemDefault;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
