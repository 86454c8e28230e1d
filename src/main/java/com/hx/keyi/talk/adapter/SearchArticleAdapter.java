/*
 * Feeds article results for one search keyword into a pull-to-refresh list by filling the hooks of
 * BasePullToRefreshListAdapter. The URL, request parameters, page key and response class describe
 * the request. onRefreshData turns each ArticleInfoResponse into the rows shown and flags the last
 * page, getView binds title, showname and time, and onItemClick opens the chosen article.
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
import com.hx.keyi.talk.MySearchDetailActivity;
import com.hx.keyi.task.protocol.data.AllSearchResponse;
import com.hx.keyi.task.protocol.data.ArticleInfoResponse;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.zone.ZoneArticleDetailActivity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: SearchArticleAdapter
 */
public class SearchArticleAdapter extends BasePullToRefreshListAdapter {
	
	private BaseActivity context;
	private LayoutInflater mInflater;
	private String keyword;

	public SearchArticleAdapter(BaseActivity context, String keyword) {
		super();
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.keyword = keyword;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The click position is one ahead of the data index, so position 1 reads item 0; a null
		// item opens nothing.
		AllSearchResponse.ArticleInfo info = (AllSearchResponse.ArticleInfo) getItem(position - 1);
		if (info != null) {
			toZoneArticleDetailActivity(info);
		}
	}
	
	private void toZoneArticleDetailActivity(AllSearchResponse.ArticleInfo info) {
		Intent intent = new Intent();
		intent.setClass(context, ZoneArticleDetailActivity.class);
		intent.putExtra("articelId", info.id + "");
		context.startActivity(intent);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.search_lv_item3_item, null);
			holder.tvTitle = (TextView)convertView.findViewById(R.id.tv_search_item3_article_title);
			holder.tvContent = (TextView)convertView.findViewById(R.id.tv_search_item3_article_content);
			holder.tvTime = (TextView)convertView.findViewById(R.id.tv_search_item3_article_time);
			convertView.setTag(holder);
		}else {
			holder = (Holder)convertView.getTag();
		}
		
		AllSearchResponse.ArticleInfo info = (AllSearchResponse.ArticleInfo)getItem(position);
		if(info != null){
			// Titles are parsed as HTML, so markup in the returned title is rendered rather than
			// shown as text.
			holder.tvTitle.setText(Html.fromHtml(info.title));
			holder.tvContent.setText(info.showname);
			holder.tvTime.setText(info.createtime);
		}
		return convertView;
	}

	@Override
	public ArrayList<AllSearchResponse.ArticleInfo> onRefreshData(BaseResponse response) {
		ArticleInfoResponse respons = (ArticleInfoResponse) response;
		// A page shorter than the page size of 10 marks the end: 7 items set isEnd and call
		// setUiState(2), while exactly 10 leave isEnd false. A null response or a null data list
		// is treated the same way as a short page.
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
		return ArticleInfoResponse.class;
	}

	@Override
	public void onSetRequestParams(HashMap<String, String> paramsMap) {
		paramsMap.put("keyword", this.keyword);
		// Must stay equal to the 10 tested in onRefreshData, or a full page would be taken for the
		// last one.
		paramsMap.put("pagesize", "10");
		// The channel value ties the request to article results, matching the ArticleInfoResponse
		// type returned by onGetResponseType.
		paramsMap.put("channel", MySearchDetailActivity.DATA_CHANNEL_TYPE_ARTICLE);
		paramsMap.put("knumber", DataManager.getUserName());
	}

	@Override
	public String onGetPageParameterKey() {
		return "pageindex";
	}
	
	private class Holder {
		/** 文章标题 */
		TextView tvTitle;
		TextView tvContent;
		/** 时间 */
		TextView tvTime;
	}

}
