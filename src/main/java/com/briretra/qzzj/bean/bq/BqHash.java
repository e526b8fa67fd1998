/*
 * Holds one blockchain hash string; its getter gives an empty string in place of null.
 */
package com.briretra.qzzj.bean.bq;

public class BqHash {
    private String blockchain_hash;

    public String getBlockchain_hash() {
        return blockchain_hash ==null?"":blockchain_hash;
    }

    public void setBlockchain_hash(String blockchain_hash) {
        this.blockchain_hash = blockchain_hash;
    }
}
