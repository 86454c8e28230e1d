/*
 * Shows innovation-talent entries, each row holding the entry's name with a fixed bracketed suffix
 * and its position text. One object is both the list's adapter and its item-click listener, so the
 * caller has to register it in both roles; a tap opens FairTalentInfoActivity.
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

import com.hx.keyi.hall.fair.FairTalentInfoActivity;
import com.hx.keyi.task.protocol.data.FairTalentDetailInfoReponse.TalentInnovateSimpleItem;
import com.fentavik.R;

import java.util.ArrayList;

public class MyInnovateListAdapter extends BaseAdapter implements OnItemClickListener{
	Context mContext;
	public ArrayList<TalentInnovateSimpleItem> data;
	
	/**
	 * The list is stored by reference, so later changes to it appear once the view redraws;
	 * getCount and getItem use it without a null check, so it has to be non-null.
	 */
	public MyInnovateListAdapter(Context mContext, ArrayList<TalentInnovateSimpleItem> data) {
		super();
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TalentInnovateSimpleItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the id argument in onItemClick cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// A view is inflated only when none is recycled; both TextViews are looked up and
			// rewritten on every call, so a reused row keeps no old text.
			convertView = View.inflate(mContext, R.layout.fair_talent_inno_simple_item, null);
		}
		TextView nameXueli = (TextView) convertView.findViewById(R.id.nameXueli);
		TalentInnovateSimpleItem innovateSimpleItem = getItem(position);
		// The same fixed suffix is appended to every name, whatever the item holds.
		nameXueli.setText(innovateSimpleItem.name+"【硕士】");
		TextView positionView = (TextView) convertView.findViewById(R.id.position);
		positionView.setText(innovateSimpleItem.position);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is not passed on; every row opens the same detail screen with only
		// type TALENT_TYPE_INNOVATE.
		Intent toDetail = new Intent(mContext,FairTalentInfoActivity.class);
		toDetail.putExtra("type", FairTalentInfoActivity.TALENT_TYPE_INNOVATE);
		mContext.startActivity(toDetail);
	}

	

}
