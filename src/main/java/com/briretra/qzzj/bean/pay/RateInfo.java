/*
 * Holds member_id, traffic and update_time as strings, and each getter returns "" when its field
 * is null. A caller using traffic as a number must parse it and treat the empty value as unset.
 */
package com.briretra.qzzj.bean.pay;

public class RateInfo {
    private String member_id;
    private String traffic;
    private String update_time;

    public String getMember_id() {
        return member_id == null ? "" : member_id;
    }

    public String getTraffic() {
        return traffic == null ? "" : traffic;
    }

    public String getUpdate_time() {
        return update_time == null ? "" : update_time;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

}
