/*
 * Lists talent requirements from a caller-supplied list, each showing a position and company name,
 * and opens the requirement detail screen for the tapped one. The adapter is its own click
 * listener, so the click position indexes data without an offset. Nothing here loads or pages
 * data.
 */
package com.hx.keyi.hall.fair.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hx.keyi.hall.fair.FairTalentEnterRequireDetailActivity;
import com.hx.keyi.task.protocol.data.FairTalentDetailInfoReponse;
import com.fentavik.R;

import java.util.ArrayList;

public class MyEnterpriseRequireSimpleAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
   Context mContext;
   /**
    * Held as passed, and it must be non-null because getCount reads its size.
    */
   ArrayList<FairTalentDetailInfoReponse.TalentReqSimpleItem> data;
   public MyEnterpriseRequireSimpleAdapter(Context context, ArrayList<FairTalentDetailInfoReponse.TalentReqSimpleItem> data) {
      this.mContext = context;
      this.data = data;
   }
   
   @Override
   public int getCount() {
      return data.size();
   }

   @Override
   public FairTalentDetailInfoReponse.TalentReqSimpleItem getItem(int position) {
      return data.get(position);
   }

   @Override
   public long getItemId(int position) {
      // Every row reports id 0.
      return 0;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ViewCache viewCache;
      // The ViewCache is built once per inflated row and recovered from the tag on reuse.
      if (convertView == null) {
         convertView = View.inflate(mContext, R.layout.fair_talent_req_simple_item, null);
         viewCache = new ViewCache(convertView);
         convertView.setTag(viewCache);
      } else {
         viewCache = (ViewCache)convertView.getTag();
      }
      // getItem is called once per field, and both calls read the same list entry.
      viewCache.position.setText(getItem(position).position);
      viewCache.companyName.setText(getItem(position).companyname);
      return convertView;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The detail screen gets the tapped requirement's id; with no type extra it takes the
      // enterprise branch.
      Intent toDetail = new Intent(mContext,FairTalentEnterRequireDetailActivity.class);
      // The id is sent as a string under the detail screen's own key constant.
      toDetail.putExtra(FairTalentEnterRequireDetailActivity.INTENT_KEY_INF_ID, getItem(position).id + "");
      mContext.startActivity(toDetail);
   }
   private class ViewCache {
      TextView position;
      TextView companyName;
      TextView salary;
      public ViewCache(View view) {
         position = (TextView)view.findViewById(R.id.position);
         companyName = (TextView)view.findViewById(R.id.companyname);
      }

   }
}
