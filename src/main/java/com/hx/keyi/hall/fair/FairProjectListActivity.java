package com.hx.keyi.hall.fair;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.fair.adapter.ProjectListAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;

/**
 * 展会(或某院校)的项目列表，可搜索
 */
public class FairProjectListActivity extends BaseActivity {
	private String id;
	private String username;
	private boolean isAdv;
	private String actionTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fair_inisitute_list_activity);
		id = getIntent().getStringExtra("id");
		username = getIntent().getStringExtra("username");
		isAdv = getIntent().getBooleanExtra("isAdv", false);
		actionTitle = getIntent().getStringExtra("actionTitle");
		if (actionTitle == null) {
			actionTitle = "";
		}
		setTitlebar("项目列表");
		findViewById(R.id.localSearch).setOnClickListener(this);
		PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
		new ProjectListAdapter(this, id, username, isAdv, actionTitle).initListView(listView);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.localSearch) {
			if (null == searchBar) {
				initSearchViewPull(findViewById(R.id.ll_fair_inisi_list_layout), ViewUtils.dip2px(this, 50.0F)
						+ findViewById(R.id.titleBar).getHeight(), new ProjectListAdapter(this, id, username, isAdv, actionTitle));
			}
			searchBar.showSearchLayout();
		}
	}
}
