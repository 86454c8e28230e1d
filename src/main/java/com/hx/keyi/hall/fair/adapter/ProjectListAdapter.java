/*
 * Supplies the hooks of BasePullToRefreshListAdapter for the paged project list of one fair: the
 * request URL, query parameters, page-number key and response class, plus onRefreshData, which
 * pulls a page's rows out of a parsed response. A keyword, an optional username and an etypeid
 * filter are set through setters and go into the parameters the next time they are built. A tap on
 * a row logs a statistics event and then opens FairItemH5DetailActivity for that project.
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
import com.hx.keyi.task.protocol.data.ProjectSearchResultResponse;
import com.hx.keyi.task.protocol.data.ProjectSearchResultResponse.ProjectSearchResultListInfo;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProjectListAdapter extends BasePullToRefreshListAdapter {
	private BaseActivity mContext;
	String username;
	private boolean isAdv;
	private String actionTitle;
	String id;
	String keyWord;
	/**
	 * Sent as etypeid on every request and left empty until updateEtypeId is called.
	 */
	private String etypeid = "";
	public ProjectListAdapter(BaseActivity mContext, String id,String username, boolean isAdv,String actionTitle) {
		super();
		this.mContext = mContext;
		// Uses the same setter callers use later, so the constructor value and later updates end
		// up in one field.
		setUserName(username);
		this.id = id;
		this.isAdv = isAdv;
		this.actionTitle = actionTitle;
	}
	
	public void updateEtypeId(String etypeid){
		this.etypeid = etypeid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// click positions are shifted by one for the list header
		String name = ((ProjectSearchResultListInfo) getItem(position - 1)).tecname;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("fairName", actionTitle);
		map.put("name", name);
		// The click event records the fair title and the tapped project's name under the hall
		// statistics category.
		TCAgent.onEvent(mContext,
				mContext.getString(R.string.statistics_hall),
						mContext.getString(R.string.statistics_hall_fair_project_item), map);
		Intent toDetail = new Intent(mContext,FairItemH5DetailActivity.class);
		int projectId = ((ProjectSearchResultListInfo) getItem(position - 1)).id;
		
		toDetail.putExtra("itemId", projectId);
		toDetail.putExtra("fairId", this.id);
		// fairStatus is 2 when the list was built with isAdv true and 1 otherwise; itemType 1
		// marks a project, while the requirement list sends 2.
		if(isAdv){
			toDetail.putExtra("fairStatus", 2);
		}else{
			toDetail.putExtra("fairStatus", 1);
		}
		toDetail.putExtra("actionTitle", actionTitle);
		toDetail.putExtra("itemType", 1);
		// event_id carries the name of the project chat statistics event along with the item.
		toDetail.putExtra("event_id", mContext.getString(R.string.statistics_hall_fair_project_chat));
		mContext.startActivity(toDetail);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.fair_project_lv_item, null);
			// The ViewCache is kept in the row's tag, so findViewById runs only when a row is
			// first inflated and recycled rows reuse those lookups.
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		}else{
			viewCache = (ViewCache) convertView.getTag();
		}
		// getView uses position as is, unlike onItemClick, which subtracts one.
		ProjectSearchResultListInfo info = (ProjectSearchResultListInfo) getItem(position);
		viewCache.projectName.setText(info.tecname);
		viewCache.hangye.setText(info.hangye);
		viewCache.maxture.setText(info.mature);
		viewCache.techType.setText(info.patenttype);
		return convertView;
	}

	@Override
	public ArrayList<ProjectSearchResultListInfo> onRefreshData(BaseResponse response) {
		ProjectSearchResultResponse resultResponse = (ProjectSearchResultResponse) response;
		// Returns null rather than an empty list when the response has no data; otherwise the
		// response's inner data list.
		return resultResponse.data != null ? resultResponse.data.data : null;
	}

	@Override
	public String onGetUrl() {
		return "http://webos.fairhall.example/action/GetProjectByEid";
	}

	@Override
	public Class<? extends BaseResponse> onGetResponseType() {
		return ProjectSearchResultResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {
		// The keyword is sent only when non-empty, and each call made while a keyword is set also
		// logs one search event with the fair title and the keyword.
		if (!TextUtils.isEmpty(keyWord)) {
			paramsMap.put("keyword", keyWord);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("fairName", actionTitle);
			map.put("key", keyWord);
			TCAgent.onEvent(mContext,
					mContext.getString(R.string.statistics_hall),
							mContext.getString(R.string.statistics_hall_fair_project_search), map);
		}
		// Page size is fixed at 10 rows; the page number is not set here, only its key is named in
		// onGetPageParameterKey.
		paramsMap.put("pagesize", "10");
		// username is left out when empty, while id and etypeid are always put, etypeid as an
		// empty string by default.
		if(!TextUtils.isEmpty(username))
			paramsMap.put("username", username);
		paramsMap.put("id", id);
		paramsMap.put("etypeid", etypeid);
	}

	@Override
	public String onGetPageParameterKey() {
		return "pageindex";
	}
	
	@Override
	public void setKeyWord(String keyWord) {
		// The new keyword has no effect until the request parameters are next built.
		this.keyWord = keyWord;
	}
	
	public void setUserName(String username){
		this.username = username;
	}
	
	private class ViewCache{
		TextView projectName;
		TextView hangye;
		TextView techType;
		TextView maxture;
		ImageView label;
		public ViewCache(View view){
			projectName = (TextView) view.findViewById(R.id.projectName);
			hangye = (TextView) view.findViewById(R.id.hangye);
			techType = (TextView) view.findViewById(R.id.techType);
			maxture = (TextView) view.findViewById(R.id.maxture);
			label = (ImageView) view.findViewById(R.id.label);
		}
	}

}
