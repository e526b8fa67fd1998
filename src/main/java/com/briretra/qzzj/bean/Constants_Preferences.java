/*
 * Holds two string constants so every use refers to the same spelling.
 */
package com.briretra.qzzj.bean;

public class Constants_Preferences {
    public static final String CHANGE_DEFUALT_CONFIG_PX_CODE = "change_setting_defualt_px";

    public static final String RECORDING_SETTING = "recordingSetting";

}
