/*
 * Shows the "service" channel of a keyword search as a paged pull-to-refresh list. The base
 * adapter gets the URL, response type, parameters and page key from the hooks below, passes each
 * TecServiceInfoResponse to onRefreshData, and feeds the returned ServiceInfo items to getView. A
 * tap opens ZoneUserTecH5Activity with the item's id and channelTag "service".
 */
package com.hx.keyi.talk.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.task.protocol.data.AllSearchResponse;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.TecServiceInfoResponse;
import com.hx.keyi.zone.ZoneUserTecH5Activity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchTecServiceAdapter extends BasePullToRefreshListAdapter {

	private BaseActivity context;
	private LayoutInflater mInflater;
	
	private String keyword;
	
	public SearchTecServiceAdapter(BaseActivity context,String keyword) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.keyword = keyword;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Subtracts one from the click position before the lookup, so position 1 maps to item 0.
		// Null items are skipped.
		AllSearchResponse.ServiceInfo info = (AllSearchResponse.ServiceInfo) getItem(position - 1);
		if(info != null) {
			toZoneUserTecH5Activity(info);
		}
	}
	
	/**
	 * Only called with a non-null info; id is passed as a string under info_id.
	 */
	private void toZoneUserTecH5Activity(AllSearchResponse.ServiceInfo info){
		Intent intent = new Intent();
		intent.setClass(context, ZoneUserTecH5Activity.class);
		intent.putExtra("info_id", info.id + "");
		intent.putExtra("channelTag", "service");
		context.startActivity(intent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Holder holder;
		// Inflation and findViewById happen only for new rows. Reused rows take the Holder from
		// the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.search_lv_item5_item,
					null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_search_service_title);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_search_service_name_value);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AllSearchResponse.ServiceInfo item = (AllSearchResponse.ServiceInfo) getItem(position);
		if(item != null) {
			// title is rendered as HTML; companyname is shown as plain text.
			holder.tvTitle.setText(Html.fromHtml(item.title));
			holder.tvName.setText(item.companyname);
		}
		return convertView;
	}

	private class Holder {
		// 标题
		public TextView tvTitle;
		// 名称
		public TextView tvName;
	}
	
	@Override
	public ArrayList<AllSearchResponse.ServiceInfo> onRefreshData(BaseResponse responseObj) {
		TecServiceInfoResponse response = (TecServiceInfoResponse) responseObj;
		// A page shorter than the pagesize of 10 sets isEnd and calls setUiState(2). Exactly 10
		// items keeps paging open.
		if(response == null || response.data == null || response.data.size() < 10){
			isEnd = true;
			setUiState(2);
		} else{
			isEnd = false;
		}
		// A null response yields null rather than an empty list.
		return  response == null ? null : response.data;
	}

	@Override
	public String onGetUrl() {
		return "http://api.example/common/channelSearchNew";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return TecServiceInfoResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> params) {
		params.put("keyword", keyword);
		params.put("pagesize", "10");
		// Same parameters as the other search adapters except channel; knumber comes from
		// DataManager.getUserName().
		params.put("channel", "service");
		String userId = DataManager.getUserName();
		params.put("knumber", userId );
	}

	@Override
	public String onGetPageParameterKey() {
		return "pageindex";
	}
	
	
}
