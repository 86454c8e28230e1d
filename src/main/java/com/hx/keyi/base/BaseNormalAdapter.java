/*
 * Base list adapter whose getItem always returns null and whose item ids equal row positions.
 */
package com.hx.keyi.base;

import android.widget.BaseAdapter;

/**
 * 不需要按位置取数据的简单适配器
 */
public abstract class BaseNormalAdapter extends BaseAdapter {

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
