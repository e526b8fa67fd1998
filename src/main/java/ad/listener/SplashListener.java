package ad.listener;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/** What a splash ad tells the screen that waits for it. */
public interface SplashListener {
    /** A CSJ splash was rendered and is ready to show. */
    void onSplashLoaded(boolean isAdMode, CSJSplashAd splashAd);

    /** No platform gave an ad (101), or there was nothing to try (102). */
    void onAdError(int error);

    /** A platform ("CSJ", "GDT", "OPPO", "VIVO") answered with an ad. */
    void onAdArrived(String mode);

    void onADExposure();

    /** An ad went into the container. */
    void updateReferrals();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADDismissed();
}
