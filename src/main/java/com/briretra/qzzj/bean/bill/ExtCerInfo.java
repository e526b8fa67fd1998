/*
 * Wraps a single string, cur_res_id, that BillInfo carries in its ext field. The getter returns ""
 * for null, while toString prints the raw value.
 */
package com.briretra.qzzj.bean.bill;

import java.io.Serializable;

public class ExtCerInfo implements Serializable {


    private String cur_res_id;

    public String getCur_res_id() {
        return cur_res_id==null?"":cur_res_id;
    }

    public void setCur_res_id(String cur_res_id) {
        this.cur_res_id = cur_res_id;
    }

    @Override
    public String toString() {
        return "ExtCerInfo{" +
                "cur_res_id='" + cur_res_id + '\'' +
                '}';
    }
}
