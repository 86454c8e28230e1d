/*
 * Feeds a fragment pager from an internal list: getItem returns the fragment at a position and
 * getCount returns the list size.
 */
package com.fentavik.adapter;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class FragmentListAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public FragmentListAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Copies the given fragments into the internal list in place of the old ones; a null argument
     * leaves the list empty.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments.clear();
        if(null != fragments)
        this.fragments.addAll(fragments);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
