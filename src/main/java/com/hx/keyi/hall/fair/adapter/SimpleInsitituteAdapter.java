/*
 * Shows the institutes listed in a fair introduction, each row with the company name and the
 * contact. A tap opens FairProjectListActivity for the same fair, passing that institute's
 * username together with the fair id and the isAdv flag given at construction.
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

import com.hx.keyi.hall.fair.FairProjectListActivity;
import com.hx.keyi.task.protocol.data.AchiveDockFairIntroRepsponse.YuanXiaoDesc;
import com.hx.keyi.task.protocol.data.AchiveDockFairIntroRepsponse.YuanXiaoInfo;
import com.fentavik.R;

public class SimpleInsitituteAdapter extends BaseAdapter implements OnItemClickListener{
	Context mContext;
	YuanXiaoInfo info;
	String fairId = "";
	private boolean isAdv = false;

	public SimpleInsitituteAdapter(Context mContext,YuanXiaoInfo info,String id, boolean isAdv) {
		super();
		this.mContext = mContext;
		this.info = info;
		this.fairId = id;
		this.isAdv = isAdv;
	}

	@Override
	public int getCount() {
		// Reports zero rows when either the info object or its list is null, so an introduction
		// without institutes draws an empty list.
		return info != null && info.data != null ? info.data.size() : 0;
	}

	@Override
	public YuanXiaoDesc getItem(int position) {
		// Only reached for positions below getCount, so info and its list are non-null here.
		return info.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the other simple adapters, the row id is the position itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.fair_achive_insititute_layout_lv_item, null);
		}
		YuanXiaoDesc desc = getItem(position);
		TextView insitituteName = (TextView) convertView.findViewById(R.id.insitituteName);
		TextView expertName = (TextView) convertView.findViewById(R.id.expertName);
		insitituteName.setText(desc.companyname);
		expertName.setText(desc.contact);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		YuanXiaoDesc listInfo = getItem(position);
		// A null entry in the list is skipped, so tapping it does nothing.
		if(listInfo!=null){
			Intent intent = new Intent(mContext, FairProjectListActivity.class);
			intent.putExtra("id", fairId);
			intent.putExtra("isAdv", isAdv);
			intent.putExtra("username", listInfo.username);
			mContext.startActivity(intent);
		}
	}

}
