package ad.listener;

import com.briretra.advert.base.BaseAdFragment;

/** What a feed ad chain tells its screen. */
public interface AdCallback {
    /** The ad is in its fragment, added to the container. */
    void onAdLoaded(BaseAdFragment fragment);

    /** Every platform failed. */
    void onAdFailed();
}
