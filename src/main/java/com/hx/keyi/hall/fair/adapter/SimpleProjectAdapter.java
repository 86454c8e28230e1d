/*
 * Shows the projects from a fair introduction, each row with the project name and industry field.
 * A tap opens FairItemH5DetailActivity for that project, with itemType 1 and a fairStatus taken
 * from the isAdv flag given at construction.
 */
package com.hx.keyi.hall.fair.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.keyi.hall.fair.FairItemH5DetailActivity;
import com.hx.keyi.task.protocol.data.AchiveDockFairIntroRepsponse.ProjectDesc;
import com.hx.keyi.task.protocol.data.AchiveDockFairIntroRepsponse.ProjectInfo;
import com.fentavik.R;

public class SimpleProjectAdapter extends BaseAdapter implements OnItemClickListener{
	Context mContext;
	ProjectInfo info;
	String fairId;
	private boolean isAdv = false;
	public SimpleProjectAdapter(Context mContext,ProjectInfo info,String id,boolean isAdv) {
		super();
		this.mContext = mContext;
		this.info = info;
		this.fairId = id;
		this.isAdv = isAdv;
	}

	@Override
	public int getCount() {
		// info and its list are dereferenced without checks, so both have to be non-null before
		// the list is shown.
		return info.data.size();
	}

	@Override
	public ProjectDesc getItem(int position) {
		return info.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.fair_sim_project_layout_lv_item, null);
		}
		TextView projectTitle = (TextView) convertView.findViewById(R.id.projectTitle);
		TextView hangye = (TextView) convertView.findViewById(R.id.hangye);
		ProjectDesc desc = getItem(position);
		projectTitle.setText(desc.name);
		hangye.setText(desc.hangye);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent toDetail = new Intent(mContext,FairItemH5DetailActivity.class);
		// The position is used unshifted, so the row tapped maps directly to the same index in the
		// list.
		int projectId = getItem(position).id;
		toDetail.putExtra("itemId", projectId);
		toDetail.putExtra("fairId", fairId);
		// fairStatus is 2 for isAdv true and 1 otherwise, matching the paged lists.
		if(isAdv){
			toDetail.putExtra("fairStatus", 2);
		}else{
			toDetail.putExtra("fairStatus", 1);
		}
		toDetail.putExtra("itemType", 1);
		mContext.startActivity(toDetail);
	}
	

}
