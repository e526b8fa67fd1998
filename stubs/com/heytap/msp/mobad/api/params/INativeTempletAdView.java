/*
 * Stand-in for the OPPO (HeyTap) ad SDK, a vendor download no registry serves: one loaded native template ad.
 */
package com.heytap.msp.mobad.api.params;

import android.view.View;

public interface INativeTempletAdView {
    View getAdView();

    void render();

    void destroy();
}
