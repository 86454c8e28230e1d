/*
 * Lists technology transfer entries for a show name and a user name from the intent, using the
 * shared service-list layout. ZoneTechTransSearchAdapter drives the pull-to-refresh list. The
 * local search control creates a search bar on first use with another adapter of the same type.
 * Each time an adapter is built, both extras are read again from the intent.
 */
package com.hx.keyi.zone;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.utils.ViewUtils;
import com.hx.keyi.zone.adapter.ZoneTechTransSearchAdapter;
import com.fentavik.R;

/***
 * 科技转让
 */
public class ZoneTechTransListActivity extends BaseActivity {

    public static final String INTENT_KEY_SHOW_NAME = "showName";
    public static final String INTENT_KEY_USER_NAME = "userName";
    private ZoneTechTransSearchAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;

    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_service_list_activity);
        setTitlebar(R.string.tec_tran_list);
        initView();

        initData();

        setUpView();
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
        findViewById(R.id.localSearch).setOnClickListener(this);
    }

    private void initData() {
        // Both intent values are passed straight to the adapter, and initListView then sets up the
        // list with it.
        adapter = new ZoneTechTransSearchAdapter(this, getIntent().getStringExtra(INTENT_KEY_SHOW_NAME), getIntent().getStringExtra(INTENT_KEY_USER_NAME));
    }

    private void setUpView() {
        adapter.initListView(pullToRefreshListView);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.localSearch:
                // The search bar is created once on the first tap, with a new adapter built from
                // the same two intent extras; later taps only show it.
                if (searchBar == null) {
                    initSearchViewPull(findViewById(R.id.container), ViewUtils.dip2px(this, 50.0F), new ZoneTechTransSearchAdapter(this,
                            getIntent().getStringExtra(INTENT_KEY_SHOW_NAME), getIntent().getStringExtra(INTENT_KEY_USER_NAME)));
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
