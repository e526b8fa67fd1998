package com.briretra.qzzj.bean;

/**
 * Outcome of an audio edit, posted on the event bus: what was done and what to tell the user.
 */
public class AudioMsg {
    private final String action;
    private final String message;

    public AudioMsg(String action, String message) {
        this.action = action;
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }
}
