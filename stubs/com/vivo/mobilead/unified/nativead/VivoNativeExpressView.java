/*
 * Stand-in for the vivo ad SDK, a vendor download no registry serves: one loaded native express ad, a
 * view holding the placeholder, with a close button.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

public class VivoNativeExpressView extends FrameLayout {

    VivoNativeExpressView(Context context, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        addView(AdPlaceholder.create(context, "关闭", () -> listener.onAdClick(this), () -> listener.onAdClose(this)));
        AdPlaceholder.whenShown(this, () -> listener.onAdShow(this));
    }

    public void destroy() {
        AdPlaceholder.remove(this);
    }
}
