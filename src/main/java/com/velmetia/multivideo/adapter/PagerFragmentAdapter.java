/*
 * Gives a FragmentPagerAdapter a fixed set of pages taken from the list passed to the constructor.
 */
package com.velmetia.multivideo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager 适配器
 */
public class PagerFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public PagerFragmentAdapter(FragmentManager fm, ArrayList<Fragment> data) {
        super(fm);
        // The fragments are copied into a list of its own, so later changes to the caller's list
        // do not change the pages, and null gives zero pages.
        if (data != null) {
            fragments.addAll(data);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
