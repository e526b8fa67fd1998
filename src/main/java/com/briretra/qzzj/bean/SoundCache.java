/*
 * Holds a file path paired with a sound file; getFilePath turns a null path into an empty string.
 */
package com.briretra.qzzj.bean;

import audio.SoundFile;

public class SoundCache {
    private String filePath;
    private SoundFile soundFile;

    // The sound file is not kept; only the path is cached.
    public SoundCache(String filePath, SoundFile soundFile) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        if (filePath == null){
            return "";
        }
        return filePath;
    }

    /**
     * Returns null in every case, whether or not a sound file was passed to the constructor or the
     * setter.
     */
    public SoundFile getSoundFile() {
        return null;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSoundFile(SoundFile soundFile) {
    }
}
