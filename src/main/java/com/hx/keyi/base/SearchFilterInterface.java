/*
 * Adapter base whose subclasses narrow their shown items by a search string.
 */
package com.hx.keyi.base;

import android.widget.BaseAdapter;

public abstract  class SearchFilterInterface extends BaseAdapter{
	
	/**
	 * 过滤
	 * @param str
	 */
	public abstract void doFilt(String str);
}
