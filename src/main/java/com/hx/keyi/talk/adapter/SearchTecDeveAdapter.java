/*
 * Shows the "dev" channel of a keyword search as a paged pull-to-refresh list. It uses the same
 * load cycle as the other search adapters. The base adapter takes the URL, response type,
 * parameters and page key from the hooks below, and passes each TecDeveInfoResponse to
 * onRefreshData. It then serves the returned DevInfo items to getView. Tapping a row opens
 * ZoneUserTecH5Activity for the item, with channelTag "dev".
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
import com.hx.keyi.task.protocol.data.TecDeveInfoResponse;
import com.hx.keyi.zone.ZoneUserTecH5Activity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchTecDeveAdapter extends BasePullToRefreshListAdapter {

	private BaseActivity context;
	private LayoutInflater mInflater;
	private String keyword;
	
	public SearchTecDeveAdapter(BaseActivity context,String keyword) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.keyword = keyword;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The item index is position minus one, so the row at position 1 opens item 0. getView
		// binds with the position unshifted.
		AllSearchResponse.DevInfo info = (AllSearchResponse.DevInfo) getItem(position - 1);
		if(info != null) {
			toZoneUserTecH5Activity(info);
		}
	}
	
	/**
	 * Expects a non-null info, since onItemClick has already dropped null items. The id is sent as
	 * a string under info_id.
	 */
	private void toZoneUserTecH5Activity(AllSearchResponse.DevInfo info){
		Intent intent = new Intent();
		intent.setClass(context, ZoneUserTecH5Activity.class);
		intent.putExtra("info_id", info.id + "");
		intent.putExtra("channelTag", "dev");
		context.startActivity(intent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Holder holder;
		// Views are looked up only when a row is first inflated. Recycled rows get their views
		// back from the Holder stored in the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.zone_tech_deve_lv_item,
					null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_zone_tech_deve_lv_item_title);
			holder.tvHangye = (TextView) convertView
					.findViewById(R.id.tv_zone_tech_deve_lv_item_hangye);
			holder.tvDevType = (TextView) convertView
					.findViewById(R.id.tv_zone_tech_deve_lv_item_type);
			holder.tvCompanyName = (TextView) convertView
					.findViewById(R.id.tv_zone_tech_deve_lv_item_companyName);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AllSearchResponse.DevInfo item = (AllSearchResponse.DevInfo) getItem(position);
		if(item != null) {
			// title is parsed as HTML, so its markup shows as styling; the other three fields are
			// set as plain text.
			holder.tvTitle.setText(Html.fromHtml(item.title));
			holder.tvHangye.setText(item.hangye);
			holder.tvDevType.setText(item.devtype);
			holder.tvCompanyName.setText(item.showname);
		}
		return convertView;
	}

	private class Holder {
		// 标题
		public TextView tvTitle;
		// 所属行业
		public TextView tvHangye;
		// 开发类型
		public TextView tvDevType;
		// 所在公司名称
		public TextView tvCompanyName;
	}
	@Override
	public ArrayList<AllSearchResponse.DevInfo> onRefreshData(BaseResponse responseObj) {
		TecDeveInfoResponse response = (TecDeveInfoResponse) responseObj;
		// Fewer than 10 items, matching pagesize, marks the last page by setting isEnd and calling
		// setUiState(2). A full page of 10 keeps isEnd false.
		if(response == null || response.data == null || response.data.size() < 10){
			isEnd = true;
			setUiState(2);
		} else{
			isEnd = false;
		}
		// Returns null for a null response, and also when data is null.
		return  response == null ? null : response.data;
	}

	@Override
	public String onGetUrl() {
		return "http://api.example/common/channelSearchNew";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return TecDeveInfoResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> params) {
		params.put("keyword", keyword);
		params.put("pagesize", "10");
		// channel is the only request parameter that differs from the other search adapters;
		// knumber is DataManager.getUserName().
		params.put("channel", "dev");
		String userId = DataManager.getUserName();
		params.put("knumber", userId );
	}

	@Override
	public String onGetPageParameterKey() {
		return "pageindex";
	}

}
