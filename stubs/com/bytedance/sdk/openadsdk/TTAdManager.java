/*
 * Stand-in for the CSJ (Pangle China) ad SDK, which no registry here serves: makes ad loaders.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
