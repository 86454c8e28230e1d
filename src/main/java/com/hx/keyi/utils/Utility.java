/*
 * Sets a ListView's or GridView's height to the total of its rows so it shows every item inside a
 * scrolling parent. Both methods measure views freshly built by the adapter. They must be called
 * after the adapter is set and again whenever the data changes.
 */
package com.hx.keyi.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 让嵌在滚动布局中的ListView、GridView按子项撑开高度
 */
public class Utility {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Unspecified measure specs give each row its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider is added between each pair of rows; 4 rows of 50 px with 2 px dividers give
		// 206 px.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * @param numColumns 列数
	 * @param verticalSpacing 行间距(dp)
	 * @param extraHeight 另加的高度(dp)
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns, int verticalSpacing, int extraHeight) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		int rows = 0;
		// Measures only the first cell of each grid row, so every cell in a row is taken to share
		// that height. For example, 7 items in 3 columns measure cells 0, 3 and 6, for 3 rows.
		for (int i = 0; i < adapter.getCount(); i += numColumns) {
			View item = adapter.getView(i, null, gridView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
			rows++;
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Spacing and extra height are in dp and converted together; 3 rows with spacing 10 and
		// extra 5 give dip2px of 25.
		params.height = totalHeight + ViewUtils.dip2px(gridView.getContext(), verticalSpacing * Math.max(rows - 1, 0) + extraHeight);
		gridView.setLayoutParams(params);
	}
}
