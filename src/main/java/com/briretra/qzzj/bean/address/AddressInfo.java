/*
 * Holds one delivery address as six string fields (id, recipient, phone, site, default flag,
 * update time) and is Serializable. Its natural order puts the entry whose is_default is "1" ahead
 * of all others. Other entries compare as equal, so a stable sort such as List.sort moves the
 * default to the front and keeps the rest in their prior order.
 */
package com.briretra.qzzj.bean.address;

import java.io.Serializable;

public class AddressInfo implements Serializable, Comparable<AddressInfo> {
    private String address_id;
    private String recipient;
    private String phone_num;
    private String site;
    private String is_default;
    private String update_time;

    public AddressInfo() {
    }

    public String getAddress_id() {
        // Every getter here turns a null field into "", so callers never get null back. toString
        // below reads the raw fields and prints an unset one as "null".
        return address_id == null?"":address_id;
    }

    public String getIs_default() {
        return is_default == null?"":is_default;
    }

    public String getPhone_num() {
        return phone_num == null?"":phone_num;
    }

    public String getRecipient() {
        return recipient == null?"":recipient;
    }

    public String getSite() {
        return site == null?"":site;
    }

    public String getUpdate_time() {
        return update_time == null?"":update_time;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    @Override
    public String toString() {
        return "AddressInfo{" +
                "address_id='" + address_id + '\'' +
                ", recipient='" + recipient + '\'' +
                ", phone_num='" + phone_num + '\'' +
                ", site='" + site + '\'' +
                ", is_default='" + is_default + '\'' +
                ", update_time='" + update_time + '\'' +
                '}';
    }

    /**
     * Only the id is set here. The other fields stay null, and their getters report "" until they
     * are set.
     */
    public AddressInfo(String address_id) {
        this.address_id = address_id;
    }

    // The default address sorts first.
    @Override
    public int compareTo(AddressInfo o) {
        // Both flags are read. Any value but "1", null included, sorts after "1",
        // and two entries with the same standing compare as 0.
        boolean mine = "1".equals(is_default);
        // Example: this "1" against other "0" gives mine true and theirs false, so control reaches
        // return -1. Both "0", or "0" against null, both read false and return 0. A null o throws
        // NullPointerException when its field is read.
        if (mine == "1".equals(o.is_default)) {
            return 0;
        }
        if (mine) {
            return -1;
        }else {
            return 1;
        }
    }
}
