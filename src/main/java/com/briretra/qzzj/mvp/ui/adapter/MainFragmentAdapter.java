/*
 * Supplies fragments from the given list to a ViewPager by index. The list passed in replaces the
 * initial empty one.
 */
package com.briretra.qzzj.mvp.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页Fragment适配器
 *
 */

public class MainFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public MainFragmentAdapter(FragmentManager manager, List fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all fragments are fetched from the list again.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
