/*
 * Lists collection channels, one row per channel with its name on the left and its count on the
 * right. updateList copies the given list into the adapter's own list and refreshes the view, so
 * later changes to the caller's list do not show until updateList is called again.
 */
package com.hx.keyi.user.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.ChannelResponse;
import com.hx.keyi.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏按频道：频道名与收藏数
 */
public class MyCollectAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<ChannelResponse.ChannelInfo> channels = new ArrayList<ChannelResponse.ChannelInfo>();

	public MyCollectAdapter(Context context) {
		mContext = context;
	}

	public void updateList(List<ChannelResponse.ChannelInfo> list) {
		channels.clear();
		// A null list just clears the rows.
		if (list != null) {
			channels.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		// Rows are built in code. Child 0 is the name and takes all spare width through weight 1;
		// child 1 is the count. The binding below reads them by that index.
		if (row == null) {
			row = new LinearLayout(mContext);
			int padding = ViewUtils.dip2px(mContext, 15);
			row.setPadding(padding, padding, padding, padding);
			TextView name = new TextView(mContext);
			name.setTextSize(16);
			row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			TextView count = new TextView(mContext);
			count.setGravity(Gravity.RIGHT);
			row.addView(count);
		}
		// The position indexes the adapter's own copy, so it stays valid only while getCount
		// matches that copy.
		ChannelResponse.ChannelInfo channel = channels.get(position);
		((TextView) row.getChildAt(0)).setText(channel.name);
		((TextView) row.getChildAt(1)).setText(String.valueOf(channel.count));
		return row;
	}
}
