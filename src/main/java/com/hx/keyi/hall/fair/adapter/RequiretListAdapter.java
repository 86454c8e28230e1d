/*
 * Supplies the hooks of BasePullToRefreshListAdapter for the paged list of requirement and
 * investment items of one fair: the request URL, query parameters, page-number key and response
 * class, plus onRefreshData, which extracts a page's rows. A keyword and a type filter are set
 * through setters and are read when the parameters are next built. A tap logs a statistics event
 * and then opens FairItemH5DetailActivity for the item, with itemType 2.
 */
package com.hx.keyi.hall.fair.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BasePullToRefreshListAdapter;
import com.hx.keyi.hall.fair.FairItemH5DetailActivity;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.RequireSearchResultResponse;
import com.hx.keyi.task.protocol.data.RequireSearchResultResponse.RequireSearchResultListInfo;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RequiretListAdapter extends BasePullToRefreshListAdapter {
	private BaseActivity mContext;
	/**
	 * Sent as type on every request and left empty until setType is called.
	 */
	String type = "";
	String id;
	boolean isAdv;
	String actionTitle;
	String keyWord;
	public RequiretListAdapter(BaseActivity mContext,String id,boolean isAdv,String actionTitle) {
		super();
		this.mContext = mContext;
		this.id = id;
		this.isAdv = isAdv;
		this.actionTitle = actionTitle;
	}
	public void setType(String type){
		this.type = type;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// click positions are shifted by one for the list header
		String name = ((RequireSearchResultListInfo) getItem(position - 1)).title;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fairName", actionTitle);
		map.put("name", name);
		// The click event records the fair title and the tapped item's title under the hall
		// statistics category.
		TCAgent.onEvent(mContext,
				mContext.getString(R.string.statistics_hall),
						mContext.getString(R.string.statistics_hall_fair_require_item), map);
		Intent toDetail = new Intent(mContext,FairItemH5DetailActivity.class);
		int requireId = ((RequireSearchResultListInfo) getItem(position - 1)).id;
		toDetail.putExtra("actionTitle", actionTitle);
		toDetail.putExtra("itemId", requireId);
		toDetail.putExtra("fairId", this.id);
		// fairStatus follows the same rule as the project list: 2 when isAdv is true, 1 otherwise.
		if(isAdv){
			toDetail.putExtra("fairStatus", 2);
		}else{
			toDetail.putExtra("fairStatus", 1);
		}
		toDetail.putExtra("itemType", 2);
		toDetail.putExtra("event_id", mContext.getString(R.string.statistics_hall_fair_require_chat));
		mContext.startActivity(toDetail);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if(convertView==null){
			// Row views are cached in the tag, so the lookups run once per inflated row.
			convertView = View.inflate(mContext, R.layout.fair_require_list_item, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		}else{
			viewCache = (ViewCache) convertView.getTag();
		}
		RequireSearchResultListInfo info = (RequireSearchResultListInfo) getItem(position);
		viewCache.requireTitle.setText(info.title);
		viewCache.invsetAmount.setText(info.investmoney);
		// The requester column takes the first non-empty of company name, contact and showname;
		// for example, an empty company name and a contact of "Li" shows "Li", and if both are
		// empty showname is shown even when it is empty too.
		if(!TextUtils.isEmpty(info.companyname))
			viewCache.requireObejct.setText(info.companyname);
		else if(!TextUtils.isEmpty(info.contact))
			viewCache.requireObejct.setText(info.contact);
		else
			viewCache.requireObejct.setText(info.showname);
		return convertView;
	}

	@Override
	public ArrayList<RequireSearchResultListInfo> onRefreshData(BaseResponse response) {
		RequireSearchResultResponse resultResponse = (RequireSearchResultResponse) response;
		// Like the project list, a response whose data is null yields an empty page.
		if (resultResponse.data == null) {
			return new ArrayList<RequireSearchResultListInfo>();
		}
		// When data is present its inner list is returned unchanged, so it can still be null if
		// the response left it unset.
		return resultResponse.data.data;
	}

	@Override
	public String onGetUrl() {
		return "http://webos.fairhall.example/action/GetinvestByEid";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return RequireSearchResultResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {
		// The keyword is added only when non-empty; each such call also logs one search event with
		// the fair title and keyword.
		if (!TextUtils.isEmpty(keyWord)) {
			paramsMap.put("keyword", keyWord);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("fairName", actionTitle);
			map.put("key", keyWord);
			TCAgent.onEvent(mContext,
					mContext.getString(R.string.statistics_hall),
							mContext.getString(R.string.statistics_hall_fair_require_search), map);
		}
		// Page size is fixed at 10; unlike the project list, neither username nor etypeid is sent,
		// while type and id always are.
		paramsMap.put("pagesize", "10");
		paramsMap.put("type", this.type);
		paramsMap.put("id", id);
	}

	@Override
	public String onGetPageParameterKey() {
		return "pageindex";
	}

	@Override
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	
	private class ViewCache{
		TextView requireTitle;
		TextView invsetAmount;
		TextView requireObejct;
		ImageView label;
		public ViewCache(View view){
			requireTitle = (TextView) view.findViewById(R.id.requireTitle);
			invsetAmount = (TextView) view.findViewById(R.id.invsetAmount);
			requireObejct = (TextView) view.findViewById(R.id.requireObejct);
			label = (ImageView) view.findViewById(R.id.label);
		}
	}

}
