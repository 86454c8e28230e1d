/*
 * Shows a fixed four-entry menu, each row a name followed by a red count. The count is read from
 * PreferenceManager's tribe unread count every time a row is bound. It is shown only on the first
 * row, and only when above zero.
 */
package com.hx.keyi.tribe.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.preference.PreferenceManager;
import com.hx.keyi.utils.ViewUtils;

/**
 * “我的”部落菜单：提醒(带未读数)、关注的部落、我的话题、收藏的话题
 */
public class TribeMineFragmentAdapter extends BaseAdapter {
	private static final String[] NAMES = { "话题提醒", "关注的部落", "我的话题", "收藏的话题" };
	private final Context mContext;

	public TribeMineFragmentAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are built in code on first use. Child 0 is the weighted name that fills the spare
		// width and child 1 is the count; the binding below reads them by that index.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			int padding = ViewUtils.dip2px(mContext, 15);
			row.setPadding(padding, padding, padding, padding);
			TextView name = new TextView(mContext);
			name.setTextSize(16);
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			TextView count = new TextView(mContext);
			count.setTextColor(Color.RED);
			row.addView(count);
		}
		((TextView) row.getChildAt(0)).setText(NAMES[position]);
		TextView count = (TextView) row.getChildAt(1);
		// Read for every row, but only position 0 ever shows it. For example, unread 3 shows "3"
		// on the reminder row, and unread 0 hides it.
		int unread = PreferenceManager.getTribeUnreadCount();
		count.setText(String.valueOf(unread));
		count.setVisibility(position == 0 && unread > 0 ? View.VISIBLE : View.GONE);
		return row;
	}
}
