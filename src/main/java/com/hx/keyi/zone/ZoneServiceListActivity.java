/*
 * Lists service entries for a show name and a user name taken from the intent.
 * ZoneServiceSearchResultAdapter sets up the pull-to-refresh list itself through initListView.
 * Tapping the local search control creates a search bar on first use, backed by a second adapter
 * with the same two values, and then shows it.
 */
package com.hx.keyi.zone;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.utils.ViewUtils;
import com.hx.keyi.zone.adapter.ZoneServiceSearchResultAdapter;
import com.fentavik.R;

/***
 * 科技服务列表
 *
 */
public class ZoneServiceListActivity extends BaseActivity {

    public static final String INTENT_KEY_SHOW_NAME = "showName";
    public static final String INTENT_KEY_USER_NAME = "userName";
    private ZoneServiceSearchResultAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;

    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_service_list_activity);
        setTitlebar(R.string.service_list);
        initView();

        initData();

        setUpView();
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
        findViewById(R.id.localSearch).setOnClickListener(this);
    }

    private void initData() {
        // userName is kept in a field so that the search adapter built in onClick can reuse it.
        userName = getIntent().getStringExtra(INTENT_KEY_USER_NAME);
        adapter = new ZoneServiceSearchResultAdapter(this, getIntent().getStringExtra(INTENT_KEY_SHOW_NAME), userName);
    }

    private void setUpView() {
        adapter.initListView(pullToRefreshListView);
    }


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.localSearch:
				// The search bar is built only on the first tap; later taps just show it again.
				if (searchBar == null) {
					// The 50 dp height is converted to pixels for the current screen density.
					initSearchViewPull(findViewById(R.id.container), ViewUtils.dip2px(this, 50.0F),
							new ZoneServiceSearchResultAdapter(this, getIntent().getStringExtra(INTENT_KEY_SHOW_NAME), userName));
				}
				// This guards showSearchLayout in case searchBar is still null after
				// initialization.
				if (searchBar != null) {
					searchBar.showSearchLayout();
				}
				break;
		}

	}
}
