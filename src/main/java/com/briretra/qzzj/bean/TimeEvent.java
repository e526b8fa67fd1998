/*
 * Carries a single time string given at construction; getTime returns an empty string when that
 * string is null.
 */
package com.briretra.qzzj.bean;

public class TimeEvent {

    private String time;

    public TimeEvent(String time) {
        this.time = time;
    }

    public String getTime() {
        if (time == null) {
            return "";
        }
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
