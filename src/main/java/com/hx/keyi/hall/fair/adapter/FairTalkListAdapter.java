/*
 * Shows a caller-supplied list of chat conversations for a fair, each row with an avatar, a name,
 * the last message and an unread badge. Tapping a row opens a chat screen. Unlike the paged
 * adapters beside it, it holds its data directly and does no loading. It also serves as its own
 * item click listener, so the click position indexes datas with no offset.
 */
package com.hx.keyi.hall.fair.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.task.protocol.data.GetFairTalkListResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.ky.keyiimageview.CircleImageView;
import com.fentavik.R;

import java.util.ArrayList;

public class FairTalkListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
   /**
    * The list is held by reference, and getCount and getItem read it on every call, so it must be
    * non-null.
    */
   ArrayList<GetFairTalkListResponse.FairTalkListInfo> datas;
   BaseActivity baseActivity;
   public FairTalkListAdapter(BaseActivity baseAtivity,ArrayList<GetFairTalkListResponse.FairTalkListInfo> datas) {
      this.baseActivity = baseAtivity;
      this.datas = datas;
   }

   @Override
   public int getCount() {
      return datas.size();
   }

   @Override
   public GetFairTalkListResponse.FairTalkListInfo getItem(int position) {
      return datas.get(position);
   }

   @Override
   public long getItemId(int position) {
      // Every row reports id 0.
      return 0;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ViewCache viewCache;
      if(convertView==null){
         convertView = View.inflate(baseActivity, R.layout.fair_talk_item, null);
         viewCache=new ViewCache(convertView);
         convertView.setTag(viewCache);
      }else{
         viewCache = (ViewCache) convertView.getTag();
      }
      GetFairTalkListResponse.FairTalkListInfo data = getItem(position);
      viewCache.showName.setText(data.showname);
      KeyiImageLoader.getInstance().displayFacePhoto(data.facephoto, viewCache.facephoto);
      // The badge is hidden at zero and otherwise shows the count, so a recycled row never keeps a
      // stale number.
      if(data.unreadCount==0){
         viewCache.unreadCount.setVisibility(View.GONE);
      }else{
         viewCache.unreadCount.setVisibility(View.VISIBLE);
         viewCache.unreadCount.setText(data.unreadCount+"");
      }
      viewCache.msgText.setText(data.msgText);
      return convertView;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      GetFairTalkListResponse.FairTalkListInfo fairTalkListInfo = getItem(position);
      Intent intent = new Intent(baseActivity, ChatActivity.class);
      // The chat screen gets the peer's huanxinid as its user id, plus the display name.
      intent.putExtra("userId", fairTalkListInfo.huanxinid);
      intent.putExtra("showName", fairTalkListInfo.showname);
      intent.putExtra("ui", 1);
      intent.putExtra("chatType", 1);
      baseActivity.startActivity(intent);
      // The count is cleared after the chat starts, so the badge hides the next time this row is
      // bound.
      fairTalkListInfo.unreadCount=0;
   }
   private class ViewCache{
      private CircleImageView facephoto;
      private TextView showName;
      private TextView msgText;
      private TextView time;
      private TextView unreadCount;

      public ViewCache(View view) {
         facephoto = (CircleImageView) view.findViewById(R.id.facephoto);
         showName = (TextView) view.findViewById(R.id.showName);
         msgText = (TextView) view.findViewById(R.id.msgText);
         time = (TextView) view.findViewById(R.id.time);
         unreadCount = (TextView) view.findViewById(R.id.unreadCount);
      }
   }
}
