/*
 * Serves a given list of fragments to a pager by position. The list is held by reference and is
 * not copied, so later changes to it show through.
 */
package com.fentavik.livemodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PageFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public PageFragmentAdapter(FragmentManager fm,
                               ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager has no position to request from getItem.
        return fragments == null ? 0 : fragments.size();
    }
}
