/*
 * Stand-in for Tencent VasSonic: the engine's settings. This stand-in keeps no page cache, so
 * there is nothing to set.
 */
package com.tencent.sonic.sdk;

public class SonicConfig {

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
