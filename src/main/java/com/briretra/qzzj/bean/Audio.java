/*
 * Holds an audio clip's path, name, type, volume, sample format and duration. Defaults are volume
 * 1.0, 2 channels, 44100 Hz and 16 bits. String getters return an empty string for null, but
 * toString prints the raw fields.
 */
package com.briretra.qzzj.bean;

public class Audio {

    private String path;
    private String name;
    private String type;
    private float volume = 1.0f;
    private int channel = 2;
    /**
     * Example: with these defaults, one second of raw samples is 44100 × 2 × 16 / 8 = 176400
     * bytes.
     */
    private int sampleRate = 44100;
    private int bitNum = 16;
    /**
     * Milliseconds in an int, so at most 2147483647 ms, about 24.8 days.
     */
    private int timeMillis;

    public int getBitNum() {
        return bitNum;
    }

    public int getChannel() {
        return channel;
    }

    public String getName() {
        // Returns "" when unset, and a name set to null reads back the same way.
        return name == null? "": name;
    }

    public String getPath() {
        return path == null ? "":path;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getTimeMillis() {
        return timeMillis;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public float getVolume() {
        return volume;
    }

    public void setBitNum(int bitNum) {
        this.bitNum = bitNum;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setTimeMillis(int timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        return "Audio{" +
                "path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", volume=" + volume +
                ", channel=" + channel +
                ", sampleRate=" + sampleRate +
                ", bitNum=" + bitNum +
                ", timeMillis=" + timeMillis +
                '}';
    }
}
