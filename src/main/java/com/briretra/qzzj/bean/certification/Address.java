/*
 * Holds one address record as plain strings: id, default flag, member id, phone, recipient, site
 * and update time. Every getter turns a null field into an empty string, while setters store
 * whatever they get, null included, so callers reading through the getters never see null.
 */
package com.briretra.qzzj.bean.certification;

public class Address {
    private String id;
    /**
     * A string rather than a boolean; nothing here checks or converts its value.
     */
    private String is_default;
    private String member_id;
    private String phone_num;
    private String recipient;
    private String site;
    private String update_time;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getIs_default() {
        return is_default == null ? "" : is_default;
    }

    public String getMember_id() {
        return member_id == null ? "" : member_id;
    }

    public String getPhone_num() {
        return phone_num == null ? "" : phone_num;
    }

    public String getRecipient() {
        return recipient == null ? "" : recipient;
    }

    public String getSite() {
        return site == null ? "" : site;
    }

    public String getUpdate_time() {
        return update_time == null ? "" : update_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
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
        // Reads the fields directly, so an unset field prints as null even though its getter
        // returns an empty string; the printed order also differs from the declaration order.
        return "Address{" +
                "id='" + id + '\'' +
                ", member_id='" + member_id + '\'' +
                ", recipient='" + recipient + '\'' +
                ", phone_num='" + phone_num + '\'' +
                ", site='" + site + '\'' +
                ", is_default='" + is_default + '\'' +
                ", update_time='" + update_time + '\'' +
                '}';
    }
}
