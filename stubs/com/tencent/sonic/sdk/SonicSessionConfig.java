/*
 * Stand-in for Tencent VasSonic: a session's settings. This stand-in keeps no page cache, so
 * there is nothing to set.
 */
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    public static class Builder {
        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
