/*
 * Lists entrepreneurial project entries from a caller-supplied list, each showing a name and a
 * field label, and opens the talent info screen for the tapped entry. The adapter is its own click
 * listener, so the click position is used as an index directly.
 */
package com.hx.keyi.hall.fair.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.keyi.hall.fair.FairTalentInfoActivity;
import com.hx.keyi.task.protocol.data.FairTalentDetailInfoReponse;
import com.fentavik.R;

import java.util.ArrayList;

public class MyCreatorSimpleAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
   Context mContext;
   /**
    * Public so callers can reach the list; it must be non-null because getCount reads its size.
    */
   public ArrayList<FairTalentDetailInfoReponse.TalentCreateSimpleItem> data;
   public MyCreatorSimpleAdapter(Context context, ArrayList<FairTalentDetailInfoReponse.TalentCreateSimpleItem> data) {
      this.mContext = context;
      this.data = data;
   }
   
   @Override
   public int getCount() {
      return data.size();
   }

   @Override
   public FairTalentDetailInfoReponse.TalentCreateSimpleItem getItem(int position) {
      return data.get(position);
   }

   @Override
   public long getItemId(int position) {
      // Every row reports id 0.
      return 0;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // Only the inflated view is reused; both TextViews are looked up again on each bind.
      if (convertView == null) {
         convertView = View.inflate(mContext, R.layout.fair_talent_create_simple_item, null);
      }
      TextView name = (TextView)convertView.findViewById(R.id.name);
      FairTalentDetailInfoReponse.TalentCreateSimpleItem innovateSimpleItem = getItem(position);
      name.setText(innovateSimpleItem.name);
      TextView lingyu = (TextView)convertView.findViewById(R.id.lingyu);
      lingyu.setText(innovateSimpleItem.lingyu);
      return convertView;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      Intent toDetail = new Intent(mContext,FairTalentInfoActivity.class);
      // The detail screen is opened with type TALENT_TYPE_UNDERTAKE and the tapped item's id.
      toDetail.putExtra("type", FairTalentInfoActivity.TALENT_TYPE_UNDERTAKE);
      // The numeric id is sent as a string.
      toDetail.putExtra(FairTalentInfoActivity.INTENT_KEY_INFO_ID, getItem(position).id + "");
      mContext.startActivity(toDetail);
   }

}
