/*
 * Stand-in for Tencent VasSonic (com.tencent.sonic.sdk, not served by any registry here): the
 * engine the app creates once and asks for a session per page.
 */
package com.tencent.sonic.sdk;

import android.util.Log;

public class SonicEngine {

    private static SonicEngine sInstance;

    private final SonicRuntime runtime;

    private SonicEngine(SonicRuntime runtime) {
        this.runtime = runtime;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return sInstance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (sInstance == null) {
            sInstance = new SonicEngine(runtime);
        }
        return sInstance;
    }

    public static synchronized SonicEngine getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SonicEngine::createInstance() needs to be called before SonicEngine::getInstance()!");
        }
        return sInstance;
    }

    public synchronized SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        runtime.log("SonicSdk_SonicEngine", Log.INFO, "createSession: url=" + url);
        return new SonicSession(url);
    }
}
