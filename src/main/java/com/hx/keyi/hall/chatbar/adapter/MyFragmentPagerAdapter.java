package com.hx.keyi.hall.chatbar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.hx.keyi.base.BaseFragment;

import java.util.ArrayList;

/**
 * 分页显示一组Fragment
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private final ArrayList<BaseFragment> fragmentList;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
