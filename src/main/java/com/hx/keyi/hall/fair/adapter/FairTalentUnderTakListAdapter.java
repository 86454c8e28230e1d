/*
 * Shows a paged, searchable list of entrepreneurial talents registered for one fair, fetched ten
 * at a time from a single endpoint keyed by fairId. The base pull-to-refresh adapter calls
 * onGetUrl, onSetRequestParams and onGetResponseType to build and parse each request. It takes
 * rows from onRefreshData and renders them with getView. A tap opens the shared requirement detail
 * screen with type 2.
 */
package com.hx.keyi.hall.fair.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.fair.FairTalentEnterRequireDetailActivity;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.FairTalentCreateListResponse;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FairTalentUnderTakListAdapter extends BasePullToRefreshListAdapter {
   private String fairId;
   private BaseActivity mContext;
   private String keyWord;
   private String actionTitle;
   /**
    * The title argument is kept as actionTitle and forwarded on each item click.
    */
   public FairTalentUnderTakListAdapter(BaseActivity context,String fairId,boolean isAdv,String title){
      this.mContext=context;
      this.fairId = fairId;
      this.actionTitle = title;
   }
   @Override
   public void onItemClick(AdapterView<?> parent,View view,int position,long id){
      Intent toDetail = new Intent(mContext,FairTalentEnterRequireDetailActivity.class);
      // The click position is lowered by one before the lookup, so list row 1 maps to item 0 of
      // the loaded data.
      int itemId = ((FairTalentCreateListResponse.FairCreateTalentSimpleInfo)getItem(position-1)).id;
      toDetail.putExtra("id",itemId + "");
      toDetail.putExtra("fairId",fairId);
      toDetail.putExtra("actionTitle", actionTitle);
      toDetail.putExtra("type", 2);
      mContext.startActivity(toDetail);
   }
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ViewCache viewCache;
      // Inflates the row and caches its four TextViews once per row view; recycled rows get them
      // back through the tag.
      if (convertView == null) {
         convertView = View.inflate(mContext, R.layout.fair_talent_undertak_list_item,null);
         viewCache=new ViewCache(convertView);
         convertView.setTag(viewCache);
      } else {
         viewCache=(ViewCache) convertView.getTag();
      }
      // Binding reads entity and entity.projectdetail directly, so each item must be non-null and
      // carry a non-null project detail.
      FairTalentCreateListResponse.FairCreateTalentSimpleInfo entity = (FairTalentCreateListResponse.FairCreateTalentSimpleInfo)getItem(position);
      viewCache.talentName.setText(entity.name);
      // The degree is wrapped in 【】 brackets, and the invest amount gets the 万元 unit suffix, so 50
      // shows as "50万元".
      viewCache.talentDegree.setText("【"+ entity.xueli +"】");
      viewCache.projectName.setText(entity.projectdetail.projectname);
      viewCache.investCount.setText(entity.projectdetail.expectinvestmoney + "万元");
      return convertView;
   }

   @Override
   public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
      FairTalentCreateListResponse rEntity= (FairTalentCreateListResponse) response;
      // Returns the nested list, or null when the reply has no data object.
      return rEntity.data!=null ?rEntity.data.data : null;
   }

   @Override
   public String onGetUrl() {
      return "http://api.example/action/GetChuangYeRenCaiByEid";
   }

   @Override
   public Class<? extends BaseResponse> onGetResponseType() {
      return FairTalentCreateListResponse.class;
   }

   @Override
   public void onSetRequestParams(HashMap<String, String> paramsMap) {
      // Sends the fair id and a page size of 10, and adds the keyword only when it is non-empty.
      paramsMap.put("id", fairId);
      paramsMap.put("pagesize", "10");
      if (!TextUtils.isEmpty(keyWord)) {
         paramsMap.put("keyword", keyWord);
      }
   }

   @Override
   public String onGetPageParameterKey() {
      return "pageindex";
   }

   private class ViewCache {
      TextView talentName;
      TextView talentDegree;
      TextView projectName;
      TextView investCount;
      public ViewCache(View view) {
         talentName = (TextView)view.findViewById(R.id.tv_fair_entrepreneurial_talent_name);
         talentDegree = (TextView)view.findViewById(R.id.tv_fair_entrepreneurial_talent_degree);
         projectName = (TextView)view.findViewById(R.id.tv_fair_entrepreneurial_talent_projectName);
         investCount = (TextView)view.findViewById(R.id.tv_fair_entrepreneurial_talent_investCount);
      }

   }
   @Override
   public void setKeyWord(String keyWord){
      this.keyWord = keyWord;
   }
}
