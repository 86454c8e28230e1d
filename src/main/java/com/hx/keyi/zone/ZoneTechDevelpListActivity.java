/*
 * Lists technology development results for a show name and a user name read from the intent.
 * ZoneTechDevelpSearchAdapter drives the pull-to-refresh list through initListView. The local
 * search control creates a search bar on first use, backed by a fresh adapter of the same type,
 * and then shows it.
 */
package com.hx.keyi.zone;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.utils.ViewUtils;
import com.hx.keyi.zone.adapter.ZoneTechDevelpSearchAdapter;
import com.fentavik.R;

/**科技发展（成果）信息列表 */
public class ZoneTechDevelpListActivity extends BaseActivity {
    public static final String INTENT_KEY_SHOW_NAME = "showName";
    public static final String INTENT_KEY_USER_NAME = "userName";
    private ZoneTechDevelpSearchAdapter adapter;
    private PullToRefreshListView pullToRefreshListView;

    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zone_service_list_activity);
        setTitlebar(R.string.tec_dev_list);

        initView();

        initData();

        setUpView();
    }

    /**
     * This listener is registered on the search control in initView, which onCreate runs after
     * setContentView so that findViewById can find the control.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.localSearch:
                // The first tap builds the search bar with a new adapter from the same show name
                // and userName. userName is set in initData, which onCreate runs before any click
                // can arrive.
                if (searchBar == null) {
                    // container is the view the search bar attaches to; its 50 dp height is
                    // converted to pixels.
                    initSearchViewPull(findViewById(R.id.container), ViewUtils.dip2px(this, 50.0F), new ZoneTechDevelpSearchAdapter(this,
                            getIntent().getStringExtra(INTENT_KEY_SHOW_NAME), userName));
                }
                // This guards showSearchLayout in case searchBar is still null after
                // initialization.
                if (searchBar != null) {
                    searchBar.showSearchLayout();
                }

                break;

        }
    }

    private void initView() {

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
        findViewById(R.id.localSearch).setOnClickListener(this);
    }

    private void initData() {
        // userName is stored so the search adapter in onClick can reuse it without reading the
        // intent again.
        userName = getIntent().getStringExtra(INTENT_KEY_USER_NAME);
        adapter = new ZoneTechDevelpSearchAdapter(this, getIntent().getStringExtra(INTENT_KEY_SHOW_NAME), userName);
    }

    private void setUpView() {
        // The adapter sets up the pull-to-refresh list itself, including how its entries are
        // loaded.
        adapter.initListView(pullToRefreshListView);
    }
}
