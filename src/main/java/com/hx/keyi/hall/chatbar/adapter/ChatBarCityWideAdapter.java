/*
 * Lists the city-wide chat bars for a pull-to-refresh list. The overrides supply the request URL,
 * the response class and the request parameters, and onRefreshData pulls the bar list out of each
 * response. The parameters include the user name and the city held in localAddress, so
 * updateAddress has to run before a refresh for a new city to be sent. Each bound row gets its own
 * click listener, which opens either the bar's detail page or its group chat depending on the
 * viewer's identity value.
 */
package com.hx.keyi.hall.chatbar.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.MinePageResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatBarCityWideAdapter extends BasePullToRefreshListAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	String chatId;
	/**
	 * Sent as the "shi" request parameter; it stays empty until updateAddress is called.
	 */
	String localAddress = "";//本地地址

	public ChatBarCityWideAdapter(Context context, String chatId) {
		super();
		mContext = context;
		this.chatId = chatId;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only stores the value; it takes effect the next time onSetRequestParams builds a request.
	 */
	public void updateAddress(String address)
	{
		localAddress = address;
	}
	/**
	 * Left empty; row taps are handled by the listener that getView attaches to each row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewCache viewCache;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chatbar_my_lv_item, null);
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
		// A fresh listener is attached on every bind, so a recycled row opens the item now at this
		// position, not the one it showed before.
		convertView.setOnClickListener((new BarsListOnItemClickListener(
				position)));
		MinePageResponse.HotBar entity = (MinePageResponse.HotBar)getItem(position);
		if (entity != null) {
		
			// Identity "3" shows the master label and any other value hides it, which also clears
			// a label left over on a recycled row.
			if(entity.identity.equals("3"))
			{
				viewCache.masterText.setVisibility(View.VISIBLE);
			}else{
				viewCache.masterText.setVisibility(View.GONE);
			}
			
			// An istop of 0 hides the pinned marker; any non-zero value shows it.
			if(entity.istop==0)
			{
				viewCache.isTop.setVisibility(View.GONE);
			}else{
				viewCache.isTop.setVisibility(View.VISIBLE);
			}
			
			viewCache.barName.setText(entity.name);
			viewCache.barDes.setText(entity.intro);
			// Wraps the member count in parentheses, e.g. persons 25 becomes "(25)".
			viewCache.memberCount.setText("(" + entity.persons + ")");
			viewCache.clsType.setText("分类：" + entity.kindname);
			// Resets to the default picture first so a recycled row never keeps the previous bar's
			// photo; a remote photo is requested only when facephoto is non-empty.
			viewCache.barPortrait.setImageResource(R.drawable.bg_chatbar_default);
			if (!TextUtils.isEmpty(entity.facephoto)) {
				KeyiImageLoader.getInstance().displayImage(entity.facephoto,
						viewCache.barPortrait);
			}
		}
		return convertView;
	}

	private class ViewCache
	{
		ImageView barPortrait;
		TextView barName;
		TextView barDes;
		TextView memberCount;
		TextView clsType;
		TextView masterText;
		TextView isTop;
		
		public ViewCache(ImageView barPortrait, Button manage, TextView barName,
						 TextView barDes, TextView memberCount, TextView clsType,TextView masterText,TextView istop) {
			super();
			this.barPortrait = barPortrait;
			this.barName = barName;
			this.barDes = barDes;
			this.clsType = clsType;
			this.memberCount = memberCount;
			this.masterText=masterText;
			this.isTop=istop;
		}
	}
	
	public class BarsListOnItemClickListener implements View.OnClickListener {
		int position;

		public BarsListOnItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			MinePageResponse.HotBar chatBarEntity = (MinePageResponse.HotBar) getItem(position);
			if (chatBarEntity != null) {
				// Identity "1" opens ChatBarDetailActivity with the bar id and name; every other
				// identity goes straight into the group chat keyed by chatno.
				if(chatBarEntity.identity.equals("1"))
				{
					mContext.startActivity(new Intent(mContext,
							ChatBarDetailActivity.class)
							.putExtra("chatId", chatBarEntity.id+"")
							.putExtra("chatName", chatBarEntity.name));
				}else{
					Intent toChatBar = new Intent(mContext,  ChatActivity.class);
					toChatBar.putExtra("ui", 3445);
					toChatBar.putExtra("chatType", 2);
					toChatBar.putExtra("groupId", chatBarEntity.chatno);
					toChatBar.putExtra("showName", chatBarEntity.name);
					toChatBar.putExtra("chatname", chatBarEntity.name);
					toChatBar.putExtra("chatphoto", chatBarEntity.facephoto);
					toChatBar.putExtra("chatId", chatBarEntity.id+"");
					toChatBar.putExtra("chatName", chatBarEntity.name);
					mContext.startActivity(toChatBar);
				}
			
			}
		}
	}

	@Override
	public ArrayList<? extends BaseData> onRefreshData(BaseResponse response) {
		// Returns null when either the response or its data list is missing, otherwise the list
		// itself.
		MinePageResponse allBarsPageResponse = (MinePageResponse) response;
		if (allBarsPageResponse != null && allBarsPageResponse.data != null) {
			return allBarsPageResponse.data;
		}
		return null;
	}

	@Override
	public String onGetUrl() {
		return "http://api.example/app/chatInfo/cityList";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return MinePageResponse.class;
	}

	/**
	 * Every request carries the current user name, the stored city and a page size of 10.
	 */
	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {
		paramsMap.put("knumber", DataManager.getUserName());
		paramsMap.put("shi", localAddress);
		paramsMap.put("pageSize", "10");
	}
}
