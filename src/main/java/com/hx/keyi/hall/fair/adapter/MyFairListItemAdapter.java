/*
 * Shows the fairs the signed-in user has joined as a paged, searchable list of image cards, and
 * opens a fair's web detail screen on tap. The base pull-to-refresh adapter gets the request from
 * onGetUrl and onSetRequestParams and parses the reply as FairMineResponse. onRefreshData hands
 * back the rows and also decides from the page size whether more pages remain. getView fills each
 * card, choosing the unit label by actionType and the status artwork by estatus.
 */
package com.hx.keyi.hall.fair.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.fair.FairDetailH5Activity;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.FairAllSigningResponse;
import com.hx.keyi.task.protocol.data.FairMineResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFairListItemAdapter extends BasePullToRefreshListAdapter {
   private BaseActivity mContext;
   /**
    * Search word set through setKeyWord and sent with the next request.
    */
   String keyword;
   public MyFairListItemAdapter(BaseActivity context){
      this.mContext=context;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The click position is lowered by one before the lookup, so list row 1 maps to item 0; a
      // null item opens nothing.
      FairAllSigningResponse.FairAbsInfo fairEntity = (FairAllSigningResponse.FairAbsInfo) getItem(position - 1);
      if(fairEntity != null) {
         Intent intent = new Intent();
         intent.setClass(mContext, FairDetailH5Activity.class);
         // The id and exhibition type are sent as strings, while status stays an int extra.
         intent.putExtra("fairId", fairEntity.id + "");
         intent.putExtra("fairType", fairEntity.exhtype + "");
         intent.putExtra("title", fairEntity.ename);
         intent.putExtra("status", fairEntity.estatus);
         mContext.startActivity(intent);
      }
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      final ViewCache cache;
      if(convertView==null){
         convertView=View.inflate(mContext, R.layout.fair_lv_item, null);
         cache=new ViewCache(convertView);
         convertView.setTag(cache);
      }else{
         cache=(ViewCache) convertView.getTag();
      }
      FairAllSigningResponse.FairAbsInfo fairAbsInfo=(FairAllSigningResponse.FairAbsInfo) getItem(position);
      // Only actionType 1 and 2 change the unit label; other values keep the label the row view
      // already shows.
      if (fairAbsInfo.actionType == 1) {
         cache.tvUnitTitle.setText(R.string.fair_insitute_unit_item_unit_label);
      } else if (fairAbsInfo.actionType == 2) {
         cache.tvUnitTitle.setText(R.string.fair_insitute_unit_item_unit_label_small);

      }
      cache.fairName.setText(fairAbsInfo.ename);
      cache.fairTime.setText(fairAbsInfo.ebegintime+" ");
      cache.fairUnit.setText(fairAbsInfo.zhuban);
      cache.amount.setText(fairAbsInfo.bmcount+"");
      cache.endTime.setText(fairAbsInfo.eendtime+"");
      // The image height is two thirds of the window width, so a window 1080 pixels wide gives
      // 720; integer division drops any fraction.
      ViewGroup.LayoutParams params = cache.fairImg.getLayoutParams();
      params.height = ViewUtils.getWindowWidth(mContext) * 2 / 3;
      cache.fairImg.setLayoutParams(params);
      cache.fairImg.setVisibility(View.VISIBLE);
      cache.tvZanCount.setText(fairAbsInfo.zancount+"");
      // The logo is loaded only when its URL is non-empty.
      if(!TextUtils.isEmpty(fairAbsInfo.logo1)){
         KeyiImageLoader.getInstance().displayImage(fairAbsInfo.logo1, cache.fairImg);
      }

      // Each estatus from 2 to 5 picks the tag background and the matching corner images. Status 3
      // clears both corners with resource 0, and any other status changes none of the three.
      switch(fairAbsInfo.estatus) {
         case 2:
            cache.tag.setImageResource(R.drawable.ic_fair_adv_bg);
            cache.corpLeft.setImageResource(R.drawable.ic_fair_adv_lv_corp);
            cache.corpRight.setImageResource(R.drawable.ic_fair_adv_lv_corp);
            break;
         case 3:
            cache.tag.setImageResource(R.drawable.ic_fair_ready);
            cache.corpLeft.setImageResource(0);
            cache.corpRight.setImageResource(0);
            break;
         case 4:
            cache.tag.setImageResource(R.drawable.ic_fair_pro_lv_bg);
            cache.corpLeft.setImageResource(R.drawable.ic_fair_pro_lv_corp);
            cache.corpRight.setImageResource(R.drawable.ic_fair_pro_lv_corp);
            break;
         case 5:
            cache.tag.setImageResource(R.drawable.ic_fair_fall_lv_bg);
            cache.corpLeft.setImageResource(R.drawable.ic_fair_fall_lv_corp);
            cache.corpRight.setImageResource(R.drawable.ic_fair_fall_lv_corp);
            break;
      }
      return convertView;
   }


   @Override
   public void setKeyWord(String keyword) {
      this.keyword = keyword;
   }


   @Override
   public ArrayList<FairAllSigningResponse.FairAbsInfo> onRefreshData(BaseResponse response) {
      FairMineResponse fairMineResponse= (FairMineResponse) response;
      // A page of 10 or more items means another page may follow. A null reply, a null list or a
      // shorter page marks the end and calls setUiState(2).
      if(fairMineResponse != null && fairMineResponse.data != null && fairMineResponse.data.size() >= 10) {
         this.isEnd=false;
      }else {
         this.isEnd=true;
         setUiState(2);
      }
      // Returns the list as received, or null when the whole reply is null.
      return fairMineResponse!=null?fairMineResponse.data:null;
   }

   @Override
   public String onGetUrl() {
      return "http://api.example/action/GetMyJoinExh";
   }

   @Override
   public Class<? extends BaseResponse> onGetResponseType() {
      return FairMineResponse.class;
   }

   @Override
   public void onSetRequestParams(HashMap<String, String> paramsMap) {
      if(!TextUtils.isEmpty(keyword)) {
         paramsMap.put("keyword", keyword);
      }
      // The list is scoped to the current user's name from DataManager, with 10 items a page to
      // match the end test in onRefreshData.
      paramsMap.put("username", DataManager.getUserName());
      paramsMap.put("pagesize", "10");
   }

   @Override
   public String onGetPageParameterKey() {
      return "pageindex";
   }

   /**
    * Holds the card's views, looked up once when a row is inflated and then kept in its tag for
    * reuse.
    */
   private class ViewCache {
      //展会name
      TextView fairName;
      //展会时间
      TextView fairTime;
      //报名企业数量
      TextView amount;
      TextView endTime;
      ImageView tag;
      //举办单位
      TextView fairUnit;
      ImageView corpLeft;
      ImageView corpRight;
      ImageView fairImg;
      TextView state;
      TextView tvZanCount;
      TextView tvUnitTitle;
      public ViewCache(View view) {
         fairImg = (ImageView)view.findViewById(R.id.fairImg);
         fairName=(TextView)view.findViewById(R.id.tv_fair_title);
         fairTime=(TextView)view.findViewById(R.id.fairTime);
         fairUnit=(TextView)view.findViewById(R.id.fairUnit);
         amount=(TextView)view.findViewById(R.id.amount);
         tag=(ImageView)view.findViewById(R.id.tag);
         corpLeft=(ImageView)view.findViewById(R.id.corpLeft);
         corpRight=(ImageView)view.findViewById(R.id.corpRight);
         endTime=(TextView)view.findViewById(R.id.endTime);
         tvZanCount = (TextView)view.findViewById(R.id.tv_fair_lv_item_zan_value);
         tvUnitTitle = (TextView)view.findViewById(R.id.fairUnit_title);
      }

   }
}
