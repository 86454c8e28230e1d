/*
 * Lists chat-bar search results for one keyword through BasePullToRefreshListAdapter. It supplies
 * the search URL, request parameters with the chat channel, the page key and ChatInfoResponse as
 * the reply type. It turns each reply into rows in onRefreshData, binds avatar, name, member count
 * and intro in getView, and opens ChatBarDetailActivity for a clicked row.
 */
package com.hx.keyi.talk.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.chatbar.ChatBarDetailActivity;
import com.hx.keyi.talk.MySearchDetailActivity;
import com.hx.keyi.task.protocol.data.AllSearchResponse;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ChatInfoResponse;
import com.hx.keyi.utils.KeyiImageLoader;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: SearchChatbarAdapter
 */
public class SearchChatbarAdapter extends BasePullToRefreshListAdapter {

	private BaseActivity context;
	private LayoutInflater mInflater;
	private String keyword;

	public SearchChatbarAdapter(BaseActivity context, String keyword) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.keyword = keyword;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 maps to item 0 here as well; when getItem gives null the click is ignored.
		AllSearchResponse.ChatInfo info = (AllSearchResponse.ChatInfo) getItem(position - 1);
		if (info != null) {
			toChatBarDetailActivity(info);
		}
	}

	private void toChatBarDetailActivity(AllSearchResponse.ChatInfo info) {
		Intent intent = new Intent();
		intent.setClass(context, ChatBarDetailActivity.class);
		// The detail screen is launched with isFromChat set to true and the chat id as a string
		// under chatId.
		intent.putExtra("isFromChat", true);
		intent.putExtra("chatId", info.id + "");
		context.startActivity(intent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.search_lv_item6_item, null);
			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_search_lv_item6_photo);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_search_lv_item6_name);
			holder.tvSum = (TextView) convertView.findViewById(R.id.tv_search_lv_item6_sum);
			holder.tvDescri = (TextView) convertView.findViewById(R.id.tv_search_lv_item6_descri);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		AllSearchResponse.ChatInfo info = (AllSearchResponse.ChatInfo) getItem(position);
		if (info != null) {
			KeyiImageLoader.getInstance().displayImage(info.facephoto, holder.ivPhoto);
			holder.tvName.setText(Html.fromHtml(info.name));
			// search_has_added is used as a format pattern filled with the persons count, so the
			// string resource must contain a matching placeholder.
			holder.tvSum.setText(String.format(context.getResources().getString(R.string.search_has_added), info.persons));
			holder.tvDescri.setText(info.intro);
		}
		return convertView;
	}

	@Override
	public ArrayList<AllSearchResponse.ChatInfo> onRefreshData(BaseResponse response) {
		ChatInfoResponse respons = (ChatInfoResponse) response;
		// Fewer than 10 results, or a null response or list, ends paging: 3 chats set isEnd and
		// call setUiState(2), while a full page of 10 leaves isEnd false.
		if (respons == null || respons.data == null || respons.data.size() < 10) {
			isEnd = true;
			setUiState(2);
		} else {
			isEnd = false;
		}
		if (respons != null) {
			return respons.data;
		} else {
			return null;
		}
	}

	@Override
	public String onGetUrl() {
		return "http://search.example/common/channelSearchNew";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return ChatInfoResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {
		paramsMap.put("keyword", this.keyword);
		// Kept at 10 so that the end test in onRefreshData matches the page size requested.
		paramsMap.put("pagesize", "10");
		// The article and chat adapters call the same URL; only this channel value and the
		// response class differ between them, so the two must be changed together.
		paramsMap.put("channel", MySearchDetailActivity.DATA_CHANNEL_TYPE_CHAT);
		paramsMap.put("knumber", DataManager.getUserName());
	}

	@Override
	public String onGetPageParameterKey() {
		return "pageindex";
	}

	private class Holder {
		/** 头像。 */
		ImageView ivPhoto;

		/** 名字。 */
		TextView tvName;

		/** 总数。 */
		TextView tvSum;

		/** 描述。 */
		TextView tvDescri;
	}

}
