/*
 * Pairs an int state with a ResultDetail; unset, state reads as 0 and detail as null, since both
 * getters return the fields unchanged.
 */
package com.briretra.qzzj.bean.file;

import java.io.Serializable;

public class CheckResult implements Serializable {

    private int state;
    private ResultDetail detail;

    public ResultDetail getDetail() {
        return detail;
    }

    public int getState() {
        return state;
    }

    public void setDetail(ResultDetail detail) {
        this.detail = detail;
    }

    public void setState(int state) {
        this.state = state;
    }

}
