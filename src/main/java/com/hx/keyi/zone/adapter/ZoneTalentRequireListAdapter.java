/*
 * A list adapter for a park's talent needs. Each row is a horizontal pair of text views: the
 * position on the left and the enterprise on the right. A null list counts as empty. Rows are
 * built once and reused through convertView.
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
 * 园区人才需求简表：职位与企业
 */
public class ZoneTalentRequireListAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<ParkBaseInfoResponse.TalentRequireInfo> requires;

	public ZoneTalentRequireListAdapter(Context context, ArrayList<ParkBaseInfoResponse.TalentRequireInfo> requires) {
		mContext = context;
		this.requires = requires;
	}

	@Override
	public int getCount() {
		return requires == null ? 0 : requires.size();
	}

	@Override
	public ParkBaseInfoResponse.TalentRequireInfo getItem(int position) {
		return requires.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every row this adapter returns is a LinearLayout. Child 0 must be
		// the position view and child 1 the enterprise view.
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(mContext);
			int padding = ViewUtils.dip2px(mContext, 8);
			row.setPadding(0, padding, 0, padding);
			TextView job = new TextView(mContext);
			job.setTextSize(15);
			// Width 0 with weight 1 gives the position text all the width the enterprise text
			// leaves over. That pushes the enterprise text, which keeps its wrap-content size, to
			// the right end.
			row.addView(job, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			row.addView(new TextView(mContext));
		}
		ParkBaseInfoResponse.TalentRequireInfo info = getItem(position);
		((TextView) row.getChildAt(0)).setText(info.position);
		((TextView) row.getChildAt(1)).setText(info.enterprise);
		return row;
	}
}
