/*
 * A list adapter for a park's entry conditions. Each row is a vertical pair of text views, the
 * condition name above its content. A null list counts as empty. Rows are built in code once and
 * reused through convertView, and only their texts are reset for each position.
 */
package com.hx.keyi.zone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.ParkBaseInfoResponse;
import com.hx.keyi.utils.ViewUtils;

import java.util.ArrayList;

/**
 * 园区入驻条件：条件名与内容
 */
public class ZoneParkConditionAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<ParkBaseInfoResponse.ConditionContentInfo> conditions;

	public ZoneParkConditionAdapter(Context context, ArrayList<ParkBaseInfoResponse.ConditionContentInfo> conditions) {
		mContext = context;
		this.conditions = conditions;
	}

	@Override
	public int getCount() {
		// With a null list this returns 0, so no position is ever requested and getItem never
		// touches the null list.
		return conditions == null ? 0 : conditions.size();
	}

	@Override
	public ParkBaseInfoResponse.ConditionContentInfo getItem(int position) {
		return conditions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every row this adapter hands out is a LinearLayout. getView
		// relies on child 0 being the name view and child 1 the content view.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.VERTICAL);
			// 5 dp is turned into pixels for the screen and applied to the top and bottom only.
			int padding = ViewUtils.dip2px(mContext, 5);
			row.setPadding(0, padding, 0, padding);
			TextView name = new TextView(mContext);
			name.setTextSize(15);
			row.addView(name);
			row.addView(new TextView(mContext));
		}
		ParkBaseInfoResponse.ConditionContentInfo info = getItem(position);
		((TextView) row.getChildAt(0)).setText(info.name);
		((TextView) row.getChildAt(1)).setText(info.content);
		return row;
	}
}
