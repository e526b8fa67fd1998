/*
 * Pairs an unread count with a list of MsgItem entries. Unlike the classes around it, it does not
 * implement Serializable.
 */
package com.briretra.qzzj.bean.bill;

import java.util.ArrayList;
import java.util.List;

public class UnReadMsg {


    private int unread_num;
    private List<MsgItem> list;

    public List<MsgItem> getList() {
        // When no list has been set, each call builds a new empty ArrayList and does not store it,
        // so items added to that returned list are lost.
        return list==null?new ArrayList<>():list;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public void setList(List<MsgItem> list) {
        this.list = list;
    }

    public void setUnread_num(int unread_num) {
        this.unread_num = unread_num;
    }
}
