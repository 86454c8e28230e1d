/*
 * Shows the "tec" channel of a keyword search as a paged pull-to-refresh list. The base adapter
 * reads the URL, response type, parameters and page key from the hooks below, passes each
 * TecTranInfoResponse to onRefreshData, and hands the returned TecInfo items to getView. Each row
 * joins the names of an item's transfer entries into one comma-separated line. A tap opens
 * ZoneUserTecH5Activity with channelTag "tec".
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
import com.hx.keyi.task.protocol.data.TecTranInfoResponse;
import com.hx.keyi.zone.ZoneUserTecH5Activity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchTecTranAdapter extends BasePullToRefreshListAdapter {

	// 容器。
	private BaseActivity context;
	private LayoutInflater mInflater;

	private String keyword;
	
	public SearchTecTranAdapter(BaseActivity context,String keyword) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.keyword = keyword;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The click position is one past the item index, so position 1 opens item 0. A null item
		// opens nothing.
		AllSearchResponse.TecInfo info = (AllSearchResponse.TecInfo) getItem(position - 1);
		if(info != null) {
			toZoneUserTecH5Activity(info);
		}
	}
	
	/**
	 * info must be non-null, which onItemClick ensures; the id goes in as a string under info_id.
	 */
	private void toZoneUserTecH5Activity(AllSearchResponse.TecInfo info){
		Intent intent = new Intent();
		intent.setClass(context, ZoneUserTecH5Activity.class);
		intent.putExtra("info_id", info.id + "");
		intent.putExtra("channelTag", "tec");
		context.startActivity(intent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Holder holder;
		// The four TextViews are looked up once per inflated row and kept in the Holder stored
		// with setTag.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.zone_tech_trans_lv_item,
					null);
			holder.tecName = (TextView) convertView
					.findViewById(R.id.tv_zone_tech_tran_title);
			holder.tecType = (TextView) convertView
					.findViewById(R.id.tv_tech_trans_lv_item_patenttype);
			holder.tecTranType = (TextView) convertView
					.findViewById(R.id.tv_tech_trans_lv_item_trantype);
			holder.tecMaxure = (TextView) convertView
					.findViewById(R.id.tv_tech_trans_lv_item_maxure);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AllSearchResponse.TecInfo item = (AllSearchResponse.TecInfo) getItem(position);
		if (item != null) {
			holder.tecName.setText(Html.fromHtml(item.tecname));
			holder.tecType.setText(item.patenttype);
			// Each transfer name is followed by a comma, and the last comma is then cut off. Names
			// "A" and "B" build "A,B," and show as "A,B".
			if (item.transfer != null && item.transfer.size() > 0){
				String txt = "";
				for (int i = 0; i < item.transfer.size(); i++) {
					txt += (item.transfer.get(i).name + ",");
				}
				if(txt.length() > 0) {
					txt = txt.substring(0, txt.length() - 1);
				}
				holder.tecTranType.setText(txt);
			}
			else {
				// Clears the text for a null or empty transfer list, so a reused row does not keep
				// the previous item's value.
				holder.tecTranType.setText("");
			}
			holder.tecMaxure.setText(item.mature);
		}
		return convertView;
	}

	private class Holder {
		TextView tecName;
		TextView tecType;
		TextView tecTranType;
		TextView tecMaxure;
	}

	@Override
	public ArrayList<AllSearchResponse.TecInfo> onRefreshData(BaseResponse responseObj) {
		TecTranInfoResponse response = (TecTranInfoResponse) responseObj;
		// Fewer than 10 items, the pagesize sent below, sets isEnd and calls setUiState(2). A full
		// page of 10 leaves isEnd false.
		if(response == null || response.data == null || response.data.size() < 10){
			isEnd = true;
			setUiState(2);
		} else{
			isEnd = false;
		}
		// A null response returns null, and so does one with null data.
		return  response == null ? null : response.data;
	}

	@Override
	public String onGetUrl() {
		return "http://api.example/common/channelSearchNew";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return TecTranInfoResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> params) {
		params.put("keyword", keyword);
		params.put("pagesize", "10");
		// channel is the only parameter that differs from the other search adapters; knumber is
		// DataManager.getUserName().
		params.put("channel", "tec");
		String userId = DataManager.getUserName();
		params.put("knumber", userId );
	}

	@Override
	public String onGetPageParameterKey() {
		return "pageindex";
	}

}
