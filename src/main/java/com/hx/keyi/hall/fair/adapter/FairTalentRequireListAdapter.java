/*
 * Shows a paged, searchable list of talent requirements in one of two modes, chosen by whether
 * parkId is empty: with no park id it queries the fair endpoint with fairId, and otherwise the
 * park endpoint with parkId. The base pull-to-refresh adapter drives loading through the on*
 * hooks. onGetUrl and onSetRequestParams build the request, onGetResponseType names the class to
 * parse, and onRefreshData pulls the item list out of the parsed reply. getView and onItemClick
 * then read those items, and the same parkId test picks the title field and the detail type.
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
import com.hx.keyi.task.protocol.data.EnterTalentReqListResponse;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FairTalentRequireListAdapter extends BasePullToRefreshListAdapter {
   private String fairId;
   private BaseActivity mContext;
   private String keyWord;
   private String actionTitle;
   private String parkId = null;
   private String username;
   private String showname;
   /**
    * Stores the context plus the ids and labels that are later put into the detail Intent.
    */
   public FairTalentRequireListAdapter(BaseActivity context,String fairId,String parkId,boolean isAdv,String actionTitle, String username, String showname){
      this.mContext=context;
      this.fairId = fairId;
      this.actionTitle = actionTitle;
      this.parkId = parkId;
      this.username = username;
      this.showname = showname;
   }
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ViewCache viewCache;
      // Row views are reused: a new row is inflated and its TextViews looked up once, and a
      // recycled row gets them back from its tag.
      if (convertView == null) {
         convertView = View.inflate(mContext, R.layout.fair_talent_enter_require_list_item,null);
         viewCache=new ViewCache(convertView);
         convertView.setTag(viewCache);
      } else {
         viewCache=(ViewCache) convertView.getTag();
      }
      EnterTalentReqListResponse.EnterpriseTalentReqInfo entity = (EnterTalentReqListResponse.EnterpriseTalentReqInfo)getItem(position);
      // A null item skips binding, so the row keeps what it showed before.
      if(entity!=null){
         // Park items show their position field as the title, and fair items show their title
         // field.
         if(!TextUtils.isEmpty(parkId)){
            viewCache.title.setText(entity.position);
         }else{
            viewCache.title.setText(entity.title);
         }
         viewCache.companyName.setText(entity.companyname);
         // Both monthly salary bounds go through getSalary and fill the two placeholders of the
         // salary format string.
         viewCache.salary.setText(String.format(mContext.getResources().getString(R.string.fair_talent_enter_require_list_item_salary),getSalary(entity.yuexin1),getSalary(entity.yuexin2)));
      }
      return convertView;
   }

   @Override
   public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
      EnterTalentReqListResponse rEntity= (EnterTalentReqListResponse) response;
      // Unwraps the nested list; a reply with no data object yields null rather than an empty
      // list.
      return rEntity.data!=null ?rEntity.data.data : null;
   }

   @Override
   public String onGetUrl() {
      // An empty or null parkId selects the fair endpoint, and any other value selects the park
      // endpoint.
      return TextUtils.isEmpty(parkId) ? "http://api.example/action/GetCompanyRenCaiInfoByEid" : "http://api.example/action/GetYuanQuRenCaiXuQiu";
   }

   @Override
   public Class<? extends BaseResponse> onGetResponseType() {
      return EnterTalentReqListResponse.class;
   }

   @Override
   public void onSetRequestParams(HashMap<String, String> paramsMap) {
      // The keyword is added only when set and non-empty, so a cleared search sends no filter.
      if (!TextUtils.isEmpty(keyWord)) {
         paramsMap.put("keyword", keyWord);
      }
      paramsMap.put("pagesize", "10");
      // The single "id" parameter carries parkId in park mode and fairId otherwise, matching the
      // URL chosen in onGetUrl.
      if(!TextUtils.isEmpty(parkId)){
         paramsMap.put("id", parkId);
      }else {
         paramsMap.put("id", fairId);
      }
   }

   @Override
   public String onGetPageParameterKey() {
      return "pageindex";
   }

   @Override
   public void onItemClick(AdapterView<?> parent,View view,int position,long id){
      Intent toDetail = new Intent(mContext,FairTalentEnterRequireDetailActivity.class);
      // The click position is reduced by one before the lookup, so list row 1 opens item 0 of the
      // loaded data.
      int itemId = ((EnterTalentReqListResponse.EnterpriseTalentReqInfo)getItem(position-1)).id;
      toDetail.putExtra("id",itemId + "");
      toDetail.putExtra("fairId",fairId);
      toDetail.putExtra("actionTitle", actionTitle);
      // The detail type is 4 for park items and 1 for fair items.
      if(!TextUtils.isEmpty(parkId)){
         toDetail.putExtra("type", 4);

      }else{
         toDetail.putExtra("type", 1);
      }
      toDetail.putExtra("username", username);
      toDetail.putExtra("showname", showname);
      mContext.startActivity(toDetail);
   }
   private class ViewCache {
      TextView title;
      TextView companyName;
      TextView salary;
      public ViewCache(View view) {
         title = (TextView)view.findViewById(R.id.tv_fair_talent_enter_require_list_item_title);
         companyName = (TextView)view.findViewById(R.id.tv_fair_talent_enter_require_list_item_compantName);
         salary = (TextView)view.findViewById(R.id.tv_fair_talent_enter_require_list_item_salary);
      }

   }
   @Override
   public void setKeyWord(String keyWord){
      this.keyWord = keyWord;
   }
   /**
    * Formats a monthly amount in thousands. A whole multiple of 1000 prints with no decimals, so
    * 5000 gives "5". Anything else prints with one decimal, so 4500 gives "4.5" and 12345 gives
    * "12.3".
    */
   private String getSalary(float yuexin){
      String salary = "0";
      if(yuexin%1000 == 0){
         salary = ((int)yuexin) / 1000 + "";
      }else{
         salary = String.format("%.1f", (double)yuexin / (double)1000);
      }
      return salary;
   }
}
