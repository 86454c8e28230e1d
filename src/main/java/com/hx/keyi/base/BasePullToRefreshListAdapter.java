/*
 * Pull-to-refresh list adapter base that stores a search keyword for subclasses and sends the page
 * number under the key pageindex.
 */
package com.hx.keyi.base;

import com.hx.keyi.pulltorefresh.view.adapter.MyPullToRefreshAdapter;
import com.hx.keyi.universal.UniversalViewHolder;

/**
 * 分页下拉刷新列表的适配器，带搜索关键字；分页参数默认为pageindex
 */
public abstract class BasePullToRefreshListAdapter extends MyPullToRefreshAdapter {

	/** 搜索关键字 */
	protected String keyWord;

	protected UniversalViewHolder viewHolder;

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	@Override
	public String onGetPageParameterKey() {
		return "pageindex";
	}
}
