/*
 * Lists talent parks by name and also acts as the click listener that opens
 * FairTalentParkDetailActivity for the tapped park. Rows come straight from the list passed in,
 * which has to be non-null because getCount and getItem use it unchecked.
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

import com.hx.keyi.hall.fair.FairTalentParkDetailActivity;
import com.hx.keyi.task.protocol.data.FairTalentDetailInfoReponse.FairTalentParkSimpleItem;
import com.fentavik.R;

import java.util.ArrayList;

public class MyParkListAdapter extends BaseAdapter implements OnItemClickListener{
	Context mContext;
	public ArrayList<FairTalentParkSimpleItem> data;
	
	public MyParkListAdapter(Context mContext, ArrayList<FairTalentParkSimpleItem> data) {
		super();
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public FairTalentParkSimpleItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Inflation happens only without a recycled view; the name is set again on every call.
			convertView = View.inflate(mContext, R.layout.fair_talent_park_simple_item, null);
		}
		TextView parkName = (TextView) convertView.findViewById(R.id.parkName);
		FairTalentParkSimpleItem innovateSimpleItem = getItem(position);
		parkName.setText(innovateSimpleItem.name);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent toDetail = new Intent(mContext,FairTalentParkDetailActivity.class);
		// The id becomes a String through concatenation, so the detail screen gets it as a string
		// extra under parkId; the position is used without the minus-one shift the paged adapters
		// apply.
		toDetail.putExtra("parkId", getItem(position).id+"");
		mContext.startActivity(toDetail);
	}
	

}
