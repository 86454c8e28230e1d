/*
 * Fragment version of the friends' dynamic list. It inflates a pull-to-refresh list, adds a header
 * row that can't be selected, and fills the list with ten default-constructed BaseData items
 * through FriendNewsFragmentAdapter. Tapping the title-bar image button opens WriteNewsActivity.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.hx.keyi.user.adapter.FriendNewsFragmentAdapter;
import com.fentavik.R;

import java.util.ArrayList;

/**
 * 好友动态
 */
public class FriendNewsFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.com_pull_to_refresh_listview, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PullToRefreshListView pListView = (PullToRefreshListView) getView()
				.findViewById(R.id.comPullToRefreshListView);
		View headView = getLayoutInflater(null).inflate(
				R.layout.friend_news_fragment_lv_head, null);
		// Passing false makes the header row unselectable, so list clicks never treat it as an
		// item.
		pListView.getRefreshableView().addHeaderView(headView, null, false);
		FriendNewsFragmentAdapter adapter = new FriendNewsFragmentAdapter(
				getActivity());
		ArrayList<BaseData> list = new ArrayList<BaseData>();
		// As in the detail activity, the adapter is bound to the list view before refreshData
		// runs.
		adapter.initListView(pListView);
		for (int i = 0; i < 10; i++) {
			list.add(new BaseData());
		}
		adapter.refreshData(list, 1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ibTitlebarRight:
			// 写新鲜事
			startActivity(new Intent(getActivity(), WriteNewsActivity.class));
			break;
		default:
			break;
		}
	}
}
