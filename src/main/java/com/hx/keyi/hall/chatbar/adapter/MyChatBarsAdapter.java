/*
 * Lists the chat bars the current user belongs to, fetched page by page from the mychat endpoint
 * through the pull-to-refresh base class. The base class builds each request from onGetUrl,
 * onSetRequestParams, onGetPageParameterKey and onGetResponseType, and hands each reply to
 * onRefreshData. getView shows each bar's name, intro, member count, kind, and its master and top
 * marks. A click opens the bar's detail screen when identity is "1" and its group chat otherwise,
 * passing callback to the target activity through a static field before starting it. getChatBar
 * and removeChatBar find a bar by its chat number.
 */
package com.hx.keyi.hall.chatbar.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hx.keyi.DataManager;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.callback.ChatBarEditInterface;
import com.hx.keyi.hall.chatbar.ChatBarDetailActivity;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.MinePageResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyChatBarsAdapter extends BasePullToRefreshListAdapter {
	/**
	 * Receives every page that onRefreshData sees, appended in arrival order.
	 */
	private ArrayList<MinePageResponse.HotBar> mData = new ArrayList<MinePageResponse.HotBar>();
	/**
	 * Search term stored by setKeyWord and read each time request parameters are built.
	 */
	public String mKeyWord;
	private Context mContext;
	private ChatBarEditInterface callback;

	public MyChatBarsAdapter(Context context,ChatBarEditInterface callback) {
		mContext = context;
		this.callback = callback;
	}

	public Context getmContext() {
		return mContext;
	}

	private class ViewCache {
		ImageView barPortrait;
		TextView barName;
		TextView barDes;
		TextView clsType;
		TextView memberCount;
		TextView masterText;
		TextView isTop;

		/**
		 * The manage button is passed in but not stored, so rows cannot reach it through the
		 * cache.
		 */
		public ViewCache(ImageView barPortrait, Button manage,
				TextView barName, TextView barDes, TextView memberCount,
				TextView clsType,TextView masterText,TextView isTop) {
			this.barPortrait = barPortrait;
			this.barName = barName;
			this.barDes = barDes;
			this.clsType = clsType;
			this.memberCount = memberCount;
			this.masterText = masterText;
			this.isTop = isTop;
		}

	}

	/**
	 * Scans rows in order and returns the first bar whose chatno equals chatNo. A null or empty
	 * chatNo, or no match, gives null.
	 */
	public MinePageResponse.HotBar getChatBar(String chatNo){
		if(!TextUtils.isEmpty(chatNo)){
			int size = getCount();
			for(int i = 0 ; i < size ; i++){
				MinePageResponse.HotBar hotbar = (MinePageResponse.HotBar) getItem(i);
				if(hotbar != null && chatNo.equals(hotbar.chatno)){
					return hotbar;
				}
			}
			return null;
		}else{
			return null;
		}
	}
	
	/**
	 * Removes only the first matching bar, from the base class's mDataList.
	 */
	public void removeChatBar(String chatNo){
		if(!TextUtils.isEmpty(chatNo)){
			int size = getCount();
			for(int i = 0 ; i < size ; i++){
				MinePageResponse.HotBar hotbar = (MinePageResponse.HotBar) getItem(i);
				if(hotbar != null && chatNo.equals(hotbar.chatno)){
					mDataList.remove(hotbar);
					// Returning right after the removal keeps the loop from reading past the end,
					// since size was taken before the list shrank.
					return;
				}
			}
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is one ahead of the data index, so position 1 maps to item 0. The
		// null check skips clicks that getItem maps to no bar.
		MinePageResponse.HotBar chatBarEntity = (MinePageResponse.HotBar) getItem(position - 1);

		if (chatBarEntity != null) {
			// 进入圈吧详情
			if (chatBarEntity.identity.equals("1")) {
				Intent intent = new Intent(mContext, ChatBarDetailActivity.class);
				intent.putExtra("chatId", chatBarEntity.id + "");
				intent.putExtra("chatName", chatBarEntity.name);
				// Set before startActivity so the started screen can read the callback from the
				// static field.
				ChatBarDetailActivity.callBack = callback;
				mContext.startActivity(intent);
			} else {// 进入环信聊天界面
				Intent toChatBar = new Intent(mContext, ChatActivity.class);
				ChatActivity.callback = callback;
				toChatBar.putExtra("ui", 3445);
				toChatBar.putExtra("chatType", 2);
				toChatBar.putExtra("groupId", chatBarEntity.chatno);
				toChatBar.putExtra("showName", chatBarEntity.name);
				toChatBar.putExtra("chatId", chatBarEntity.id + "");
				toChatBar.putExtra("chatName", chatBarEntity.name);
				toChatBar.putExtra("chatname", chatBarEntity.name);
				toChatBar.putExtra("chatphoto", chatBarEntity.facephoto);
				mContext.startActivity(toChatBar);

			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.chatbar_my_lv_item, null);
			viewCache = new ViewCache((ImageView) convertView
					.findViewById(R.id.barImg),
					(Button) convertView.findViewById(R.id.manage),
					(TextView) convertView.findViewById(R.id.barName),
					(TextView) convertView.findViewById(R.id.barDes),
					(TextView) convertView.findViewById(R.id.memberCount),
					(TextView) convertView.findViewById(R.id.clsType),
					(TextView) convertView.findViewById(R.id.masterText),
					(TextView) convertView.findViewById(R.id.isTop));
			convertView.setTag(viewCache); 
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		
		
		MinePageResponse.HotBar entity = (MinePageResponse.HotBar) getItem(position); 
		
		// Each visibility is set in both branches because rows are recycled and must not keep the
		// marks of the bar shown before.
		if(entity.identity.equals("3")){
			viewCache.masterText.setVisibility(View.VISIBLE);
		}else{
			viewCache.masterText.setVisibility(View.GONE);
		}
		
		if(entity.istop == 0){
			viewCache.isTop.setVisibility(View.GONE);
		}else{
			viewCache.isTop.setVisibility(View.VISIBLE);
		}
		
		viewCache.barName.setText(entity.name);
		viewCache.barDes.setText(entity.intro);
		// A bar with 12 persons shows "(12)".
		viewCache.memberCount.setText("("+entity.persons+")");

		// The common_type resource is a format string filled with the bar's kind name.
		viewCache.clsType.setText(String.format(mContext.getResources().getString(R.string.common_type), entity.kindname));

		KeyiImageLoader.getInstance().displayImage(entity.facephoto, viewCache.barPortrait);
		return convertView;
	}

	@Override
	public ArrayList<MinePageResponse.HotBar> onRefreshData(BaseResponse response) {
		// Appends the page to mData when it has data, and returns the page unchanged, null
		// included, to the base class.
		MinePageResponse resp = (MinePageResponse)response;
		if(resp.data != null){
			mData.addAll(resp.data);
		}
		return resp.data;
	}

	@Override
	public String onGetUrl() {
		return "http://api.example/app/chatInfo/mychat";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return MinePageResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {		
		paramsMap.put("knumber", DataManager.getUserName());
		// A null keyword is left out, while an empty one is still sent.
		if(mKeyWord != null){
			paramsMap.put("keyword", mKeyWord);
		}
		// Requests 10 bars per page under the lowercase key "pagesize".
		paramsMap.put("pagesize", "10");
	}

	@Override
	public String onGetPageParameterKey() {
		return "page";
	}

	@Override
	public void setKeyWord(String keyWord) {
		this.mKeyWord = keyWord;
	}
}
