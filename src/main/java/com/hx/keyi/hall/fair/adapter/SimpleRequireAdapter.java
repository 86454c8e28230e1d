/*
 * Shows the investment and problem items from a fair introduction, each row with a colored type
 * label and the item name. A tap opens FairItemH5DetailActivity for that item, with itemType 2 and
 * a fairStatus from the isAdv flag given at construction.
 */
package com.hx.keyi.hall.fair.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.fair.FairItemH5DetailActivity;
import com.hx.keyi.task.protocol.data.AchiveDockFairIntroRepsponse.InvesetInfo;
import com.hx.keyi.task.protocol.data.AchiveDockFairIntroRepsponse.InvestDesc;
import com.fentavik.R;

public class SimpleRequireAdapter extends BaseAdapter implements OnItemClickListener{
	BaseActivity mContext;
	InvesetInfo info;
	String fairId;
	private boolean isAdv = false;

	public SimpleRequireAdapter(BaseActivity mContext,InvesetInfo info,String id,boolean isAdv) {
		super();
		this.mContext = mContext;
		this.info = info;
		this.fairId = id;
		this.isAdv = isAdv;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, but info itself has to be non-null.
		return info.data == null ? 0 : info.data.size();
	}

	@Override
	public InvestDesc getItem(int position) {
		return info.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.fair_sim_require_layout_lv_item, null);
		}
		TextView type = (TextView) convertView.findViewById(R.id.type);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		InvestDesc desc = getItem(position);
		// The type is decided by a substring test against the fair_problem string: any typename
		// containing that text gets the problem label and color, and every other typename,
		// including an empty one, gets the investment label; a null typename would throw here.
		if(desc.typename.contains(mContext.getResources().getString(R.string.fair_problem))){
			type.setText(R.string.fair_problem);
			type.setBackgroundColor(mContext.getResources().getColor(R.color.fair_problem_item_bg));
		}else{
			type.setText(R.string.fair_investment);
			type.setBackgroundColor(mContext.getResources().getColor(R.color.fair_invest_item_bg));
		}
		title.setText(desc.name);
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the list directly, which gives the same element getItem would return for this
		// position.
		InvestDesc project = info.data.get(position);
		Intent intent = new Intent(mContext, FairItemH5DetailActivity.class);
		intent.putExtra("itemId", project.id);
		intent.putExtra("fairId", fairId);
		if(isAdv){
			intent.putExtra("fairStatus", 2);
		}else{
			intent.putExtra("fairStatus", 1);
		}
		// itemType 2 marks a requirement item, as in the paged requirement list.
		intent.putExtra("itemType", 2);
		mContext.startActivity(intent);
	}

}
