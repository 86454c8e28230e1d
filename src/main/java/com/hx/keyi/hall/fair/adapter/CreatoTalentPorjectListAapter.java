package com.hx.keyi.hall.fair.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.keyi.task.protocol.data.FairTalentCreateListResponse;
import com.fentavik.R;

import java.util.ArrayList;

/**
 * 创业人才的项目列表：项目名与行业
 */
public class CreatoTalentPorjectListAapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<FairTalentCreateListResponse.FariTalentCreatorProject> data;

	public CreatoTalentPorjectListAapter(Context context, ArrayList<FairTalentCreateListResponse.FariTalentCreatorProject> data) {
		this.mContext = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public FairTalentCreateListResponse.FariTalentCreatorProject getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.fair_talent_create_simple_item, null);
		}
		FairTalentCreateListResponse.FariTalentCreatorProject project = getItem(position);
		((TextView) convertView.findViewById(R.id.name)).setText(project.projectname);
		((TextView) convertView.findViewById(R.id.lingyu)).setText(project.hangye);
		return convertView;
	}
}
