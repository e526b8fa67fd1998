package com.briretra.advert.base;

import android.view.View;
import android.view.ViewGroup;

import com.briretra.qzzj.R;

/**
 * Hosts one loaded native ad in the feed ad container. Its close button removes the fragment and
 * tells the loader, which hides the container.
 */
public abstract class BaseAdFragment extends LibBaseFragment {

    public interface OnAdCloseListener {
        void onAdClose();
    }

    private OnAdCloseListener onAdCloseListener;

    public void setOnAdCloseListener(OnAdCloseListener listener) {
        this.onAdCloseListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_native_ad;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        rootView.findViewById(R.id.item_ad_close).setOnClickListener(v -> closeAd());
        showAd(rootView);
    }

    /** Puts the ad into the fragment's views. */
    protected abstract void showAd(View rootView);

    /** Releases the platform's ad. */
    protected abstract void destroyAd();

    protected void closeAd() {
        destroyAd();
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (onAdCloseListener != null) {
            onAdCloseListener.onAdClose();
        }
    }

    /** Adds a view the ad SDK made to the ad container, unless it is already placed. */
    protected static void place(View rootView, View adView) {
        if (adView != null && adView.getParent() == null) {
            ((ViewGroup) rootView.findViewById(R.id.ad_view_container)).addView(adView);
        }
    }
}
