/*
 * A list adapter showing park policy titles, one TextView per row. Tapping a row opens
 * ZoneParkPolicyDetailActivity with that row's PolicyInfo. A null list counts as empty, and rows
 * are reused through convertView.
 */
package com.hx.keyi.zone.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.ParkBaseInfoResponse;
import com.hx.keyi.utils.ViewUtils;
import com.hx.keyi.zone.ZoneParkPolicyDetailActivity;

import java.util.ArrayList;

/**
 * 园区政策标题列表，点一条看详情
 */
public class ZoneParkSimpleListAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<ParkBaseInfoResponse.PolicyInfo> policies;

	public ZoneParkSimpleListAdapter(Context context, ArrayList<ParkBaseInfoResponse.PolicyInfo> policies) {
		mContext = context;
		this.policies = policies;
	}

	@Override
	public int getCount() {
		return policies == null ? 0 : policies.size();
	}

	@Override
	public ParkBaseInfoResponse.PolicyInfo getItem(int position) {
		return policies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title = (TextView) convertView;
		if (title == null) {
			title = new TextView(mContext);
			int padding = ViewUtils.dip2px(mContext, 8);
			title.setPadding(0, padding, 0, padding);
			title.setTextSize(15);
		}
		// Declared final so the anonymous click listener below can capture it.
		final ParkBaseInfoResponse.PolicyInfo info = getItem(position);
		title.setText(info.title);
		// A new listener is set on every bind and replaces the one from the view's previous
		// position, so a reused row opens the policy it shows now.
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ZoneParkPolicyDetailActivity.class);
				// The whole PolicyInfo is passed under the detail screen's own key constant, so
				// both sides agree on the key.
				intent.putExtra(ZoneParkPolicyDetailActivity.INTENT_KEY_POLICYINFO, info);
				mContext.startActivity(intent);
			}
		});
		return title;
	}
}
