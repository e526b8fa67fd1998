/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, which no registry here serves: a bound native ad's
 * events.
 */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
