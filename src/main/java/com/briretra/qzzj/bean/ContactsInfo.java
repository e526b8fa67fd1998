/*
 * Serializable LitePal record holding a contact's id, index letter, name, phone, address, call
 * time and type, plus a count, a photo int and a long named data. The constructors fill different
 * subsets. The nine- and six-argument forms draw a random photo from ContactPhotoHelper, the
 * three-argument form sets letter to "2", and the empty one fills nothing. Getters return fields
 * as stored, including null.
 */
package com.briretra.qzzj.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

import util.ContactPhotoHelper;

/**
 * Extending LitePalSupport gives instances LitePal's save and delete methods.
 */
public class ContactsInfo extends LitePalSupport implements Serializable {
    private String contactId;
    private String letter;
    private String name;
    private String nameLastStr;
    private String phone;
    /**
     * Comes from ContactPhotoHelper.getRandomPhoto, so two objects for the same contact can
     * differ. It stays 0 for the three-argument and no-arg constructors.
     */
    private int photo;
    private String address;
    private String callTime;
    private int callType = 0;
    /**
     * No constructor sets count, so it is 1 until setCount is called.
     */
    private int count = 1;
    private long data;

    public String getAddress() {
        return address;
    }

    public String getCallTime() {
        return callTime;
    }

    public int getCallType() {
        return callType;
    }

    public String getContactId() {
        return contactId;
    }

    public int getCount() {
        return count;
    }

    public long getData() {
        return data;
    }

    public String getLetter() {
        return letter;
    }

    public String getName() {
        return name;
    }

    public String getNameLastStr() {
        return nameLastStr;
    }

    public String getPhone() {
        return phone;
    }

    public int getPhoto() {
        return photo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(long data) {
        this.data = data;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameLastStr(String nameLastStr) {
        this.nameLastStr = nameLastStr;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(int photo) {
        this.photo = photo;
    }

    /**
     * Leaves out count and data.
     */
    @Override
    public String toString() {
        return "ContactsInfo{" +
                "contactId='" + contactId + '\'' +
                ", letter='" + letter + '\'' +
                ", name='" + name + '\'' +
                ", nameLastStr='" + nameLastStr + '\'' +
                ", phone='" + phone + '\'' +
                ", photo=" + photo +
                ", address='" + address + '\'' +
                ", callTime='" + callTime + '\'' +
                ", callType=" + callType +
                '}';
    }

    /**
     * nameLastStr is the sixth parameter, with other Strings around it. All parameters are
     * positional, so swapped arguments still compile.
     */
    public ContactsInfo(String contactId, String letter, String name, String phone,
                        String address, String nameLastStr, String callTime, int callType, long data) {
        this.contactId = contactId;
        this.letter = letter;
        this.name = name;
        this.nameLastStr = nameLastStr;
        this.phone = phone;
        this.address = address;
        this.callTime = callTime;
        this.callType = callType;
        this.data = data;

        photo = ContactPhotoHelper.getInstance().getRandomPhoto();
    }

    /**
     * contactId, name, address and nameLastStr stay null, and photo stays 0.
     */
    public ContactsInfo(String phone, String callTime, int callType) {

        this.phone = phone;
        this.callTime = callTime;
        this.callType = callType;
        this.letter = "2";
    }

    /**
     * callTime stays null, and callType and data stay 0.
     */
    public ContactsInfo(String contactId, String letter, String name, String phone, String address, String nameLastStr) {
        this.contactId = contactId;
        this.letter = letter;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.nameLastStr = nameLastStr;
        photo = ContactPhotoHelper.getInstance().getRandomPhoto();
    }

    /**
     * Keeps the defaults: strings null, callType 0, count 1, photo 0, data 0.
     */
    public ContactsInfo() {
    }
}
