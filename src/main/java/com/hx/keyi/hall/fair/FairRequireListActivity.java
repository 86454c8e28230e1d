package com.hx.keyi.hall.fair;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.fair.adapter.RequiretListAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;

/**
 * 展会的需求列表，可搜索
 */
public class FairRequireListActivity extends BaseActivity {
	private String fairId;
	private boolean isAdv;
	private String actionTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fair_inisitute_list_activity);
		fairId = getIntent().getStringExtra("fairId");
		isAdv = getIntent().getBooleanExtra("isAdv", false);
		actionTitle = getIntent().getStringExtra("actionTitle");
		if (actionTitle == null) {
			actionTitle = "";
		}
		setTitlebar("需求列表");
		findViewById(R.id.localSearch).setOnClickListener(this);
		PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
		new RequiretListAdapter(this, fairId, isAdv, actionTitle).initListView(listView);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.localSearch) {
			if (null == searchBar) {
				initSearchViewPull(findViewById(R.id.ll_fair_inisi_list_layout), ViewUtils.dip2px(this, 50.0F)
						+ findViewById(R.id.titleBar).getHeight(), new RequiretListAdapter(this, fairId, isAdv, actionTitle));
			}
			searchBar.showSearchLayout();
		}
	}
}
