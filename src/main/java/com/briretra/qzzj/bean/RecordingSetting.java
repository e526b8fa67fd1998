package com.briretra.qzzj.bean;

/** The screen-recording settings the user last chose. */
public class RecordingSetting {
    public static final RecordingSetting DEFAULT = new RecordingSetting();

    private String quality = "standard";
    private boolean soundRecording = true;

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public boolean isSoundRecording() {
        return soundRecording;
    }

    public void setSoundRecording(boolean soundRecording) {
        this.soundRecording = soundRecording;
    }
}
