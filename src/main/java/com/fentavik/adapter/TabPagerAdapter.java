/*
 * Feeds a ViewPager from a given list of fragments, one page per entry, with the page count fixed
 * at three.
 */
package com.fentavik.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * 功能描述：viewpager的适配器
 */
public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<Fragment> fragments;// 每个Fragment对应一个Page

    public TabPagerAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);// 显示第几个页面
    }

    @Override
    public int getCount() {
        // Fixed whatever the list size, so the list must hold at least three fragments or getItem
        // fails on the missing index.
        return 3;// 有多少个页面
    }

}
