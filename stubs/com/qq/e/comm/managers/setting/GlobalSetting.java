/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, which no registry here serves: global settings.
 */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    /** 1 turns personalised ads off. The stand-in's placeholder ads are never personalised. */
    public static void setPersonalizedState(int state) {
    }
}
