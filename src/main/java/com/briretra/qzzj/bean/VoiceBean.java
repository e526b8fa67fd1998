/*
 * Describes one voice option by name, an integer mode and a clicked flag; the mode is fixed once
 * constructed because no setter exists for it.
 */
package com.briretra.qzzj.bean;

public class VoiceBean {
    /**
     * The modes run from 0 to 11 with no gaps, twelve values in all; the constructor does not
     * check that a given mode is one of them.
     */
    public static final int CHANGE_MODE_NORMAL = 0;
    public static final int CHANGE_MODE_LUOLI = 1;
    public static final int CHANGE_MODE_DASHU = 2;
    public static final int CHANGE_MODE_JINGSONG = 3;
    public static final int CHANGE_MODE_GAOGUAI = 4;
    public static final int CHANGE_MODE_KONGLING = 5;
    public static final int CHANGE_MODE_SHANGU = 6;
    public static final int CHANGE_MODE_LITANG = 7;
    public static final int CHANGE_MODE_JIAOSHI = 8;
    public static final int CHANGE_MODE_WXR = 9;
    public static final int CHANGE_MODE_MTT = 10;
    public static final int CHANGE_MODE_HECHANG = 11;
    private String name;
    private int mode;
    private boolean isClick;

    public VoiceBean(String name, int mode, boolean isClick) {
        this.name = name;
        this.mode = mode;
        this.isClick = isClick;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setName(String name) {
        this.name = name;
    }
}
