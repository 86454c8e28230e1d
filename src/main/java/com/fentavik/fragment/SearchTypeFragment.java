/*
 * Shows one refreshable list of search results for a keyword. After each first page loads, it
 * broadcasts whether any results came back. The keyword must be set with setKeyword before
 * initViews, because it reaches SearchResultAdapter only when the adapter is created; search
 * changes the adapter's key afterwards. reload clears the list, sets pull-refresh for both
 * directions and starts a new refresh.
 */
package com.fentavik.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.R;
import com.fentavik.livesearch.SearchResultAdapter;
import com.fentavik.protocol.data.SearchResponse;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.sch.rfview.AnimRFRecyclerView;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

@SuppressLint("ValidFragment")
public class SearchTypeFragment extends LazyBaseFragment {
	private SearchResultAdapter adapter;

	private MyRefreshRecyclerView recyclerView;

	/**
	 * Starts empty. It is read once in initViews and is sent as the broadcast's "type" extra.
	 */
	private String keyword = "";

	/**
	 * 发送广播刷新每个分类的搜索结果数量
	 */
	private void sendRefreshBroadcast(String keywords, boolean zero) {
		Intent intent = new Intent();
		intent.setAction("action.refresh.search.count");
		intent.putExtra("type", keywords);
		intent.putExtra("showRedPoint", zero);
		if(null != getActivity()){
			getActivity().sendBroadcast(intent);
		}
		
	}

	@Override
	protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.single_recyclerview, null, false);
	}

	/**
	 * Changes only the adapter's key, and the adapter is null before initViews. The keyword field
	 * used in broadcasts keeps its earlier value.
	 */
	public void search(String keyword) {
		adapter.setSearchKey(keyword);
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	protected void initViews() {
		recyclerView = rootView.findViewById(R.id.rv_com_recyclerview);
		AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(manager);
		adapter = new SearchResultAdapter(getActivity(), keyword);
		adapter.initRecyclerView(recyclerView);
		adapter.setNoDataImg(R.drawable.img_empty);
		adapter.setResponseCallback(new MyRefreshRecyclerBaseAdapter.ResponseCallback() {
			@Override
			public void onResponse(BaseResponse resp, int page) {
				// The cast assumes this adapter always returns a SearchResponse.
				SearchResponse response = (SearchResponse)resp;
				//发送广播刷新每个分类的搜索结果数量
				boolean zero = true;
				// Only page 1 reports, so loading more pages sends nothing. A null response, null
				// data or an empty list sends false; anything else sends true.
				if(page == 1){
					if(response == null || response.data == null
							|| response.data.size() <= 0){
						zero = false;
						sendRefreshBroadcast(keyword,zero);
					} else {
						sendRefreshBroadcast(keyword,zero);
					}
				}
			}
		});
	}

	@Override
	protected void loadData() {
		recyclerView.setRefresh(true);
	}

	public void reload() {
		adapter.clear();
		// Resetting the mode before the refresh makes pulling from both ends work again on the
		// cleared list.
		recyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
		recyclerView.setRefresh(true);
	}
}
