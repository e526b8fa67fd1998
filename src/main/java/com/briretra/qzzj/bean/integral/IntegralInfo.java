/*
 * Holds four values, two as text and two as numbers. The text getters return an empty string for
 * null, while the int and double fields default to 0 and 0.0 when never set.
 */
package com.briretra.qzzj.bean.integral;

public class IntegralInfo {

    /**
     * Kept as a String, unlike total_integral, so no number conversion happens here.
     */
    private String cps_integral;
    private int register_num;
    private double total_integral;
    private String user_id;

    public String getCps_integral() {
        return cps_integral ==null ? "" : cps_integral;
    }

    public int getRegister_num() {
        return register_num;
    }

    public double getTotal_integral() {
        return total_integral;
    }

    public String getUser_id() {
        return user_id == null ? "" : user_id;
    }

    public void setCps_integral(String cps_integral) {
        this.cps_integral = cps_integral;
    }

    public void setRegister_num(int register_num) {
        this.register_num = register_num;
    }

    public void setTotal_integral(double total_integral) {
        this.total_integral = total_integral;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
