package ad.listener;

import com.briretra.advert.base.BaseAdFragment;

/** What an interstitial ad chain tells its screen. */
public interface BannerListener {
    void onAdShow(BaseAdFragment fragment);

    /** Every platform failed. */
    void onAdError();

    void onAdClose();
}
