/*
 * Pages through a fixed list of prebuilt views. It adds the view at a position to the container
 * when a page is instantiated and removes it when the page is destroyed, and each view serves as
 * its own page key.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 引导页适配器
 */

public class GuidePageAdapter extends PagerAdapter {

    private List pages;

    public GuidePageAdapter(List pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) pages.get(position));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // This identity check works because instantiateItem returns the view itself.
        return arg0 == arg1;
    }
}
