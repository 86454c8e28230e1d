/*
 * Supplies rows and paging settings for the requirement list. The base pull-to-refresh adapter
 * uses onGetUrl, onGetResponseType, onSetRequestParams and onGetPageParameterKey to build each
 * page request. It then hands the parsed response to onRefreshData, which returns the row list and
 * pushes the total into RequireComparisonActivity's static header. getView binds each row, and
 * onItemClick maps a list position back to a row and opens the detail screen.
 */
package com.hx.keyi.independ.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.independ.RequireComparisonActivity;
import com.hx.keyi.independ.RequireComparisonDetailActivity;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.RequireComparisonListResponse;
import com.hx.keyi.utils.LogUtils;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RequireComparisonAdapter extends BasePullToRefreshListAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds only the item last bound in getView; it is overwritten on every call.
	 */
	private RequireComparisonListResponse.RequireComparisonInfo info;

	public RequireComparisonAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Caches a row's three text views in the row's tag so recycled rows skip findViewById.
	 */
	public class Holder {
		public TextView mTvTitle;
		public TextView mTvMoney;
		public TextView mTvDescription;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parentListView, View view, int position,
			long id) {
		LogUtils.e("position"," "+position);
		// Position 1 is the list header, and data rows begin at position 2; for example, position
		// 2 maps to item 0.
		if (position != 1) {
			RequireComparisonListResponse.RequireComparisonInfo requireComparisonInfo = (RequireComparisonListResponse.RequireComparisonInfo) getItem(position - 2);
			int infoId = requireComparisonInfo.id;
			String title = requireComparisonInfo.title;
			String imgUrl = "http://www.sample-site.example/bbs/images/needs/top.png";

			Intent intent = new Intent(mContext,
					RequireComparisonDetailActivity.class);
			// The int id is turned into a String because the detail screen reads it with
			// getStringExtra.
			intent.putExtra(RequireComparisonDetailActivity.KEY_INTENT_ID, infoId+ "");
			intent.putExtra(RequireComparisonDetailActivity.KEY_INTENT_TITLE,title);
			intent.putExtra(RequireComparisonDetailActivity.KEY_INTENT_IMGURL, imgUrl);
			mContext.startActivity(intent);
		}
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.require_comparison_list_item, null);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_require_comparison_item_title);
			holder.mTvMoney = (TextView) convertView.findViewById(R.id.tv_require_comparison_item_money);
			holder.mTvDescription = (TextView) convertView.findViewById(R.id.tv_require_comparison_item_description);			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		info = (RequireComparisonListResponse.RequireComparisonInfo) getItem(position);

		if (info != null) {
			holder.mTvTitle.setText(info.title);
			
		// A money value of 0 shows the negotiable text; otherwise the number fills the format
		// string, so 5000 becomes "5000".
		if (info.money ==0) { //协商
				holder.mTvMoney.setText(mContext.getString(R.string.require_comparison_list_item_money_negotiable));
			} else {
				holder.mTvMoney.setText(String.format(mContext.getString(R.string.require_comparison_list_item_money), String.valueOf(info.money)));
			}	
						
			// The label string comes first, then desc rendered in grey through HTML.
			holder.mTvDescription.setText(Html.fromHtml(mContext.getString(R.string.require_comparison_list_item_description)+"<font color='#888686'>"+info.desc+"</font>"));
		}
			
		return convertView;
	}

	@Override
	public ArrayList<RequireComparisonListResponse.RequireComparisonInfo> onRefreshData(BaseResponse response){
		RequireComparisonListResponse requireComparisonListResponse = (RequireComparisonListResponse) response;
		// With no data the method returns null and the header count is left unchanged.
		if (requireComparisonListResponse.data == null) {
			return null;
		}
		setCountView(requireComparisonListResponse.data.total+"");
		return requireComparisonListResponse.data.data;
	}

	private void setCountView(String total) {
		if (!TextUtils.isEmpty(total)) {
			// Static call into the activity's header, so the activity's initView must already have
			// run.
			RequireComparisonActivity.setTotal(total);
		}
		
	}

	@Override
	public String onGetUrl() {
		return "http://webos.sample-site.example/action/GetXMInvest";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return RequireComparisonListResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {
		// Each page request asks for 10 rows.
		paramsMap.put("pagesize", "10");
	}

	@Override
	public String onGetPageParameterKey() {
		// Name of the request parameter that carries the page index.
		return "pageindex";
	}

}
