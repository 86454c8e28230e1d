/*
 * Backs the chat-bar search results list. The pull-to-refresh base class asks it for the endpoint,
 * response type, request parameters and page key, passes each decoded page to onRefreshData, and
 * draws rows through getView. The keyword set by setKeyWord is read only when request parameters
 * are built, so it must be set before the next load to take effect. Tapping a row opens either the
 * bar's detail screen or its group chat, depending on the row's identity. In both cases it first
 * stores the supplied ChatBarEditInterface in a static callback field of the target activity, so
 * join or leave results can reach the hosting fragment.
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
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索聊吧列表
 */
public class SearchChatBarsAdapter extends BasePullToRefreshListAdapter {
	/**
	 * Every page returned by onRefreshData is appended here, while the rows drawn in getView are
	 * read through the base class's getItem.
	 */
	private ArrayList<MinePageResponse.HotBar> mData = new ArrayList<MinePageResponse.HotBar>();
	/**
	 * Callback handed to whichever activity a tap opens; the fragment that builds this adapter
	 * passes itself.
	 */
	private ChatBarEditInterface allbarFragment;
	/**
	 * Search text; while it is null, no chatname parameter is sent and no search event is logged.
	 */
	public String mKeyWord;
	private Context mContext;

	
	public Context getmContext() {
		return mContext;
	}

	public SearchChatBarsAdapter (Context context, ChatBarEditInterface allbarFragment){
		this.mContext = context;
		this.allbarFragment = allbarFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tap position is treated as one ahead of the data index, so tapping position 1 reads
		// item 0.
		MinePageResponse.HotBar chatBarEntity = (MinePageResponse.HotBar)getItem(position - 1);
		if (chatBarEntity != null){
			// Only identity "1" goes to the detail screen; every other value takes the chat
			// branch.
			if(chatBarEntity.identity.equals("1")){
				//未加入，进入聊吧详情
				ChatBarDetailActivity.callBack = allbarFragment;//选择聊吧会有用到回调
				// The id is sent as a string, so an id of 12 arrives as "12".
				mContext.startActivity(new Intent(mContext, 
					ChatBarDetailActivity.class).putExtra("chatId", chatBarEntity.id + "").putExtra("chatName", chatBarEntity.name));
			}else{
				//否，进入聊吧界面
				ChatActivity.callback = allbarFragment;
				// Opens the group chat with chatType 2 and the bar's chatno as groupId; the name
				// is sent under three keys and the id as a string.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			// New rows inflate the item layout and keep their child views in a ViewCache tag,
			// while recycled rows reuse that tag, so every view must be set on each call.
			convertView = View.inflate(mContext, R.layout.chatbar_my_lv_item,
					null);
			viewCache = new ViewCache(
					(ImageView) convertView.findViewById(R.id.barImg),
					(Button) convertView.findViewById(R.id.manage),
					(TextView) convertView.findViewById(R.id.barName),
					(TextView) convertView.findViewById(R.id.barDes),
					(TextView)convertView.findViewById(R.id.memberCount),
					(TextView) convertView.findViewById(R.id.clsType),
					(TextView)convertView.findViewById(R.id.masterText),
					(TextView)convertView.findViewById(R.id.isTop)
					);
			convertView.setTag(viewCache);
		} else
			viewCache = (ViewCache) convertView.getTag();

		MinePageResponse.HotBar entity = (MinePageResponse.HotBar) getItem(position);
		
		// Visibility is set in both branches because a recycled row may still carry the previous
		// row's state.
		if(entity.identity.equals("3")){
			//是群主
			viewCache.masterText.setVisibility(View.VISIBLE);
		}else{
			viewCache.masterText.setVisibility(View.GONE);
		}
		if(entity.istop==0){
			//不是置顶
			viewCache.isTop.setVisibility(View.GONE);
		}else{
			viewCache.isTop.setVisibility(View.VISIBLE);
		}
		viewCache.barName.setText(entity.name);
		viewCache.barDes.setText(entity.intro);
		// The member count is wrapped in parentheses, so 25 shows as (25).
		viewCache.memberCount.setText("(" + entity.persons + ")");
		viewCache.clsType.setText("分类："+entity.kindname);
		
		// Rows with an empty or null photo URL get the default image, which also replaces any
		// image left on a recycled row.
		if (!TextUtils.isEmpty(entity.facephoto))
			KeyiImageLoader.getInstance().displayImage(entity.facephoto,
					viewCache.barPortrait);
		else
			viewCache.barPortrait.setImageResource(R.drawable.default_image);

		return convertView;
	}

	private class ViewCache {
		ImageView barPortrait;
		TextView barName;
		TextView barDes;
		TextView clsType;
		TextView memberCount;
		TextView masterText;
		TextView isTop;
		public ViewCache(ImageView barPortrait,Button manage, TextView barName,
				TextView barDes,TextView memberCount,TextView clsType,TextView masterText,TextView isTop) {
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
	public ArrayList<MinePageResponse.HotBar> onRefreshData(BaseResponse response) {
		// The unchecked cast relies on onGetResponseType returning MinePageResponse.
		MinePageResponse mineBarsPageResponse = (MinePageResponse) response;
		if (mineBarsPageResponse.data != null) {
			mData.addAll(mineBarsPageResponse.data);
		}
		// Returns this page alone, possibly null, not the accumulated list.
		return mineBarsPageResponse.data;
	}

	@Override
	public String onGetUrl() {
		return "http://app.example/app/chatInfo/getchatListByIdName";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return MinePageResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {
		// Every request names the current user and asks for 10 rows per page.
		paramsMap.put("knumber", DataManager.getUserName());
		if (mKeyWord != null) {
			paramsMap.put("chatname", mKeyWord);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("key", mKeyWord);
			// A non-null keyword also logs a search analytics event carrying it under "key", and
			// this happens each time parameters are built, later pages included.
			TCAgent.onEvent(mContext, mContext.getString(R.string.statistics_hall), mContext.getString(R.string.statistics_hall_chatbar_search), map);
		}
		paramsMap.put("pageSize", "10");
	}

	@Override
	public String onGetPageParameterKey() {
		// Name of the request parameter the base class uses for the page number.
		return "page";
	}

	@Override
	public void setKeyWord(String keyWord) {
		this.mKeyWord = keyWord;
	}

	
}
