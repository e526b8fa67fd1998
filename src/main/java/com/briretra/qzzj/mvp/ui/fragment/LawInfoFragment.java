/*
 * Shows a titled screen with three swipeable tabs: newest, hot and example. Each tab is a
 * LawListFragment created from its title. initView sets the title, and doBusiness builds the pager
 * and tab strip.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.fragment.BaseFragment;
import com.briretra.qzzj.mvp.ui.adapter.MainFragmentAdapter;
import com.briretra.qzzj.widget.ViewPagerScroller;

import java.util.ArrayList;
import java.util.List;

public class LawInfoFragment extends BaseFragment{

    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.law_info_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.law_info_viewpager)
    ViewPager mViewPager;

    private String[] tabTitles;
    private List fragments;

    @Override
    public int bindLayout() {
        return R.layout.fragment_law_info;
    }

    @Override
    public void initView(View parent) {
        mTopTitle.setText(getString(R.string.law_info_title));
    }

    @Override
    public void doBusiness(Context mContext) {
        initTabs();
    }

    private void initTabs() {
        fragments = new ArrayList();
        tabTitles = new String[]{
                getString(R.string.law_type_newest),
                getString(R.string.law_type_hot),
                getString(R.string.law_type_example)
        };
        // Each tab title is also the argument of its list fragment, so the pages and labels stay
        // in the same order.
        for (int i = 0; i < tabTitles.length; i++) {
            LawListFragment fragment = LawListFragment.newInstance(tabTitles[i]);
            fragments.add(fragment);
        }
        MainFragmentAdapter adapter = new MainFragmentAdapter(getChildFragmentManager(), fragments);
        // The custom scroller is injected before the adapter is set.
        new ViewPagerScroller(mContext).injectIntoViewPager(mViewPager);
        mViewPager.setAdapter(adapter);
        // The offscreen limit equals the tab count, so all three list fragments stay alive while
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(tabTitles.length);
        mSlidingTabLayout.setViewPager(mViewPager, tabTitles);
    }
}
