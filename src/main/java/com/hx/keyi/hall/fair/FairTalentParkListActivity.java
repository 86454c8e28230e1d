/*
 * Shows a pull-to-refresh list of government parks offering talent for one fair, with a search
 * overlay. The fair id, isAdv flag and action title come from the intent and are passed unchanged
 * to a FairTalentParkListAdapter that loads and binds the list. The search control builds the base
 * class's search bar once, using a separate adapter of the same kind, and shows it on every tap.
 */
package com.hx.keyi.hall.fair;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.fair.adapter.FairTalentParkListAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;

/**
 * @Description:园区人才
 */
public class FairTalentParkListActivity extends BaseActivity {
    public static final String INTENT_KEY_FAIR_ID = "fairId";
    public static final String INTENT_KEY_IS_ADV = "isAdv";
    public static final String INTENT_KEY_FAIR_TTITLE = "actionTitle";

    FairTalentParkListAdapter adapter;
    PullToRefreshListView comListView;

    private String fairId;
    private boolean isAdv;
    private String actionTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fair_talent_park_list);
        setTitlebar(R.string.fair_government_park_title);
        fairId = getIntent().getStringExtra(FairTalentParkListActivity.INTENT_KEY_FAIR_ID);
        isAdv = getIntent().getBooleanExtra(FairTalentParkListActivity.INTENT_KEY_IS_ADV, false);
        actionTitle = getIntent().getStringExtra(INTENT_KEY_FAIR_TTITLE);
        // A null title defaults to empty before any adapter is created.
        if(actionTitle == null) actionTitle = "";

        initView();
    }

    private void initView() {
        comListView = (PullToRefreshListView) findViewById(R.id.lv_fair_government_park_list);
        adapter = new FairTalentParkListAdapter(this, fairId, isAdv, actionTitle);
        adapter.initListView(comListView);
        findViewById(R.id.localSearch).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.localSearch:

                // The bar is created on the first tap, when the container's height is known. The
                // offset passed is 50dp plus that height.
                if(searchBar == null) {
                    initSearchViewPull(findViewById(R.id.ll_fair_government_park_list),
                            ViewUtils.dip2px(this, 50)+findViewById(R.id.ll_fair_government_park_list).getHeight(),
                            new FairTalentParkListAdapter(this, fairId, isAdv, actionTitle));
                }
                if(searchBar != null) {
                    searchBar.showSearchLayout();
                }
        }
    }

}
