/*
 * Describes one bill entry: numeric type, currency, price and traffic values, string identifiers
 * and times, a nested BillDetail and an ExtCerInfo. String getters replace null with "", numeric
 * getters return the primitive default 0 until set, and the two nested objects are returned as
 * stored, so they can be null. The class is Serializable, and so are both nested types.
 */
package com.briretra.qzzj.bean.bill;

import java.io.Serializable;

public class BillInfo implements Serializable {


    private int type;
    private int currency;
    /**
     * price is a float while traffic is a double, so each setter takes its own primitive type.
     */
    private float price;
    private double traffic;
    private String time;
    private String file_type;
    private String file_id;
    private BillDetail detail;
    private String id;
    private String member_id;
    private ExtCerInfo ext;

    public int getType() {
        return type;
    }

    public int getCurrency() {
        return currency;
    }

    public float getPrice() {
        return price;
    }

    public double getTraffic() {
        return traffic;
    }

    public String getTime() {
        return time==null?"":time;
    }

    public String getFile_type() {
        return file_type==null?"":file_type;
    }

    public String getFile_id() {
        return file_id==null?"":file_id;
    }

    /**
     * Returns the stored reference with no empty fallback, so callers must check for null before
     * reading detail fields.
     */
    public BillDetail getDetail() {
        return detail;
    }

    public String getId() {
        return id==null?"":id;
    }

    public String getMember_id() {
        return member_id==null?"":member_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setTraffic(double traffic) {
        this.traffic = traffic;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setDetail(BillDetail detail) {
        this.detail = detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    /**
     * Prints the raw fields, so null strings appear as 'null' rather than "", and the detail text
     * comes from BillDetail.toString. The ext field is not included.
     */
    @Override
    public String toString() {
        return "BillInfo{" +
                "id='" + id + '\'' +
                ", member_id='" + member_id + '\'' +
                ", type=" + type +
                ", currency=" + currency +
                ", price=" + price +
                ", traffic=" + traffic +
                ", time='" + time + '\'' +
                ", file_type='" + file_type + '\'' +
                ", file_id='" + file_id + '\'' +
                ", detail=" + detail +
                '}';
    }

    /**
     * Like getDetail, this returns null when no ExtCerInfo has been set.
     */
    public ExtCerInfo getExt() {
        return ext;
    }

    public void setExt(ExtCerInfo ext) {
        this.ext = ext;
    }
}
