package com.briretra.qzzj.bean.token;

/**
 * Answer of the image store to an upload: the stored key and the file's hash.
 */
public class ImageInfo {

    private String key;
    private String hash;

    public String getKey() {
        return key == null ? "" : key;
    }

    public String getHash() {
        return hash == null ? "" : hash;
    }
}
