/*
 * Wraps one float-window flag, which is false until setIsFloatWindow is called.
 */
package com.briretra.qzzj.bean;

public class SetFloatWindowEvent {
    private boolean isFloatWindow;

    public boolean getIsFloatWindow() {
        return isFloatWindow;
    }

    public void setIsFloatWindow(boolean isFloatWindow) {
        this.isFloatWindow = isFloatWindow;
    }
}
