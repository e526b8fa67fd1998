/*
 * Stand-in for the CSJ (Pangle China) ad SDK, which no registry here serves: a loaded native express ad: a
 * placeholder view for the app to place.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdPlaceholder;

public class TTNativeExpressAd {

    private final View view;

    TTNativeExpressAd(Context context) {
        view = AdPlaceholder.create(context, null, () -> { }, null);
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        AdPlaceholder.remove(view);
    }
}
