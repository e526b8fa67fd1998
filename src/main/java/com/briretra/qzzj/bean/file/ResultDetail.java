/*
 * Carries eleven text values for one result record. Each getter returns an empty string in place
 * of null, and each setter stores its argument as given. The class is Serializable and every field
 * is a String, so default Java serialization writes all of them.
 */
package com.briretra.qzzj.bean.file;

import java.io.Serializable;

public class ResultDetail  implements Serializable{

    private String ano;
    private String hash;
    private String id;
    private String imei;
    private String is_certified;
    private String name;
    private String serial_no;
    /**
     * Kept as text, like time. Nothing here parses it, so a caller that converts it to a number
     * must expect the empty string the getter returns when it is unset.
     */
    private String size;
    private String time;
    private String type_cn;
    private String type_en;

    public String getAno() {
        return ano ==null ? "" : ano;
    }

    public String getHash() {
        return hash==null ? "" : hash;
    }

    public String getId() {
        return id==null ? "" : id;
    }

    public String getImei() {
        return imei==null ? "" : imei;
    }

    public String getIs_certified() {
        return is_certified ==null ? "" : is_certified;
    }

    public String getName() {
        return name==null ? "" : name;
    }

    public String getSerial_no() {
        return serial_no ==null ? "" : serial_no;
    }

    public String getSize() {
        return size ==null ? "" : size;
    }

    public String getTime() {
        return time ==null ? "" : time;
    }

    public String getType_cn() {
        return type_cn ==null ? "" : type_cn;
    }
    public String getType_en() {
        return type_en ==null ? "" : type_en;
    }

    /**
     * Setters accept null, and a null stored this way reads back as an empty string through the
     * matching getter.
     */
    public void setAno(String ano) {
        this.ano = ano;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIs_certified(String is_certified) {
        this.is_certified = is_certified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType_cn(String type_cn) {
        this.type_cn = type_cn;
    }

    public void setType_en(String type_en) {
        this.type_en = type_en;
    }
}
