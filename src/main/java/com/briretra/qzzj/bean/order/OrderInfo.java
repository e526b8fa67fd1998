/*
 * Describes a single order record, all kept as strings: ids, member, pay type, price, currency
 * count, status, target, title, description and add and update times. Each getter returns "" when
 * its field is null. Numeric-looking values such as price must therefore be parsed by the caller,
 * and an empty string stands for the unset case.
 */
package com.briretra.qzzj.bean.order;

public class OrderInfo {
    private String add_time;
    private String currency_num;
    private String description;
    private String id;
    private String member_id;
    private String pay_type;
    /**
     * price and currency_num are strings, not numbers, so any arithmetic needs a parse that also
     * handles the "" the getters return.
     */
    private String price;
    private String status;
    private String target;
    private String title;
    private String update_time;

    /**
     * add_time and update_time are returned as given; no format is checked or converted here.
     */
    public String getAdd_time() {
        return add_time == null ? "" : add_time;
    }

    public String getCurrency_num() {
        return currency_num == null ? "" : currency_num;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getMember_id() {
        return member_id == null ? "" : member_id;
    }

    public String getPay_type() {
        return pay_type == null ? "" : pay_type;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    /**
     * status is free text, and this class defines no set of allowed values.
     */
    public String getStatus() {
        return status == null ? "" : status;
    }

    public String getTarget() {
        return target == null ? "" : target;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUpdate_time() {
        return update_time == null ? "" : update_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setCurrency_num(String currency_num) {
        this.currency_num = currency_num;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
