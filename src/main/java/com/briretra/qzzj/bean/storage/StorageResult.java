/*
 * Holds a status code, an expire value and a tip message; only the tip getter guards against null,
 * returning an empty string.
 */
package com.briretra.qzzj.bean.storage;

public class StorageResult {

    private int status;
    private long expire;

    public long getExpire() {
        return expire;
    }

    public int getStatus() {
        return status;
    }

    public String getTip() {
        return tip == null ? "" : tip;
    }

    private String tip;

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public String toString() {
        // Reads the raw tip field, so an unset tip prints as null here, while getTip gives an
        // empty string.
        return "StorageResult{" +
                "status=" + status +
                ", expire=" + expire +
                ", tip='" + tip + '\'' +
                '}';
    }
}
