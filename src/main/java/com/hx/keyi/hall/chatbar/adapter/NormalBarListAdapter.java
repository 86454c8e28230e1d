/*
 * Lists the chat bars of one kind, fetched page by page from the kindchat endpoint through the
 * pull-to-refresh base class; the kind comes from the constructor as chatId and is sent as
 * chatkindId. Rows use the same layout and marks as the user's own bar list, with a fixed category
 * label and a default picture when a bar has no photo. A click opens the detail screen, tagged
 * with "from" set to "type", when identity is "1", and the bar's group chat otherwise. setKeyWord
 * stores a search term that is sent only when it is non-empty.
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
import com.hx.keyi.hall.chatbar.ChatBarDetailActivity;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.MinePageResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class NormalBarListAdapter extends BasePullToRefreshListAdapter {
	/**
	 * Collects all loaded pages.
	 */
	private ArrayList<MinePageResponse.HotBar> datas = new ArrayList<MinePageResponse.HotBar>();
	private Context mContext;
	/**
	 * Bar-kind id from the constructor, sent as chatkindId on every request.
	 */
	String chatId;
	String keyword;
	
	public NormalBarListAdapter(Context context,String chatId) {
		mContext = context;
		this.chatId = chatId;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to item 0. The null check skips clicks that getItem maps to no bar.
		MinePageResponse.HotBar chatBarEntity = (MinePageResponse.HotBar) getItem(position - 1);

		if (chatBarEntity != null) {
			// 进入圈吧详情
			if (chatBarEntity.identity.equals("1")) {
				mContext.startActivity(new Intent(mContext,ChatBarDetailActivity.class)
				.putExtra("chatId", chatBarEntity.id + "")
				.putExtra("from", "type")
				.putExtra("chatName", chatBarEntity.name));
			} else {// 进入环信聊天界面
				// The extras carry the chat number as "groupId" plus the bar's id, name and photo,
				// with the name under three keys.
				Intent toChatBar = new Intent(mContext, ChatActivity.class);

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

	private class ViewCache {
		ImageView barPortrait;
		TextView barName;
		TextView barDes;
		TextView clsType;
		TextView memberCount;
		TextView masterText;
		TextView isTop;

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
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is fetched before the row is built but is used only when binding below.
		MinePageResponse.HotBar entity = (MinePageResponse.HotBar) getItem(position);
		ViewCache viewCache = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.chatbar_my_lv_item, null);
			viewCache = new ViewCache((ImageView) convertView.findViewById(R.id.barImg),(Button) convertView.findViewById(R.id.manage),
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
		
		// Identity "3" shows the master mark and a nonzero istop shows the top mark. Each mark is
		// cleared in the other branch because rows are recycled.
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
		// Prefixes the kind name with a fixed Chinese label rather than a string resource.
		viewCache.clsType.setText("分类：" +entity.kindname);
		// With an empty photo the layout's default image is put back, so a recycled row does not
		// keep the previous bar's picture.
		if (!TextUtils.isEmpty(entity.facephoto)) {
			KeyiImageLoader.getInstance().displayImage(entity.facephoto, viewCache.barPortrait);
		} else {
			viewCache.barPortrait.setImageResource(R.drawable.default_image);
		}

		return convertView;
	}

	@Override
	public ArrayList<MinePageResponse.HotBar> onRefreshData(BaseResponse response) {
		// Appends a non-null page to datas and returns the page, which may be null, to the base
		// class.
		MinePageResponse resp = (MinePageResponse)response;
		if(resp.data != null){
			if(resp.data != null) {
				datas.addAll(resp.data);
			}
		}
		return resp.data;
	}

	@Override
	public String onGetUrl() {
		return "http://api.example/app/chatInfo/kindchat";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return MinePageResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {
		// Sends the user's number, the kind id, the keyword when non-empty, and a page size of 10
		// under "pageSize".
		paramsMap.put("knumber", DataManager.getUserName());
		paramsMap.put("chatkindId", chatId);
		if(!TextUtils.isEmpty(keyword)){
			paramsMap.put("keyword", keyword);
		}
    	paramsMap.put("pageSize", "10");
	}

	@Override
	public String onGetPageParameterKey() {
		return "page";
	}

	@Override
	public void setKeyWord(String keyWord) {
		// Read by onSetRequestParams, so the new term applies from the next request built.
		this.keyword = keyWord;
	}
}
