/*
 * Adapts a list of park policy entries to rows, each a single TextView showing the entry's name
 * followed by its content in gray, built as HTML.
 */
package com.hx.keyi.zone.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.ParkBaseInfoResponse;
import com.fentavik.R;

import java.util.ArrayList;

public class ZoneParkPolicyDetailAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ParkBaseInfoResponse.PolicyContentInfo> data;

	public ZoneParkPolicyDetailAdapter(Context context, ArrayList<ParkBaseInfoResponse.PolicyContentInfo> content) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		data = content;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// The holder is created and stored in the tag only when a new row is inflated;
			// recycled rows reuse it.
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.zone_park_policy_detail_item, null);
			holder.itemContent = (TextView) convertView.findViewById(R.id.tv_zone_park_policy_detail_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ParkBaseInfoResponse.PolicyContentInfo info = (ParkBaseInfoResponse.PolicyContentInfo) getItem(position);
		if (info != null) {
			// Name and content are joined with a full-width colon, the content wrapped in a font
			// color tag, and the result parsed by Html.fromHtml, so markup inside either field is
			// parsed too.
			holder.itemContent.setText(Html.fromHtml(info.name + "：" + " <font color='#646464'>" + info.content + "</font>"));
		}
		return convertView;
	}

	private class Holder {
		private TextView itemContent;
	}
}
