/*
 * Stand-in for Tencent VasSonic (com.tencent.sonic.sdk, not served by any registry here): what the
 * host app gives the engine, its context and its log.
 */
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {

    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** level: an android.util.Log priority. */
    public abstract void log(String tag, int level, String message);
}
