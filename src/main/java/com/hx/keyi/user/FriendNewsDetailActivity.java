/*
 * Shows a pull-to-refresh list of dynamic posts under a header row. The list is filled with twenty
 * default-constructed BaseData items through FriendNewsDetailAdapter. The title-bar right button
 * or image button opens WriteNewsActivity.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.hx.keyi.user.adapter.FriendNewsDetailAdapter;
import com.fentavik.R;

import java.util.ArrayList;

public class FriendNewsDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.friend_news_detail_activity);
		init();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnTitlebarRight:
		case R.id.ibTitlebarRight:
			startActivity(new Intent(this, WriteNewsActivity.class));
			break;
		default:
			break;
		}
	}

	private void init() {
		setTitlebar(getString(R.string.dynamic), getString(R.string.common_new));
		PullToRefreshListView pListView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
		ListView lv = pListView.getRefreshableView();
		View headView = getLayoutInflater().inflate(
				R.layout.friend_news_detail_lv_head, null);
		// Header clicks go through onClick below, whose switch acts only on the two title-bar ids.
		headView.setOnClickListener(this);
		lv.addHeaderView(headView);
		FriendNewsDetailAdapter adapter = new FriendNewsDetailAdapter(this);
		// The adapter is bound to the pull-to-refresh view before data is given to it.
		adapter.initListView(pListView);
		ArrayList<BaseData> list = new ArrayList<BaseData>();
		for (int i = 0; i < 20; i++) {
			list.add(new BaseData());
		}
		adapter.refreshData(list, 1);
	}
}
