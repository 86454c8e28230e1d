/*
 * Shows a pull-to-refresh list of innovation talents for one fair, with a search overlay on top of
 * it. onCreate reads the fair id, the isAdv flag and the action title from the launching intent,
 * and initView hands all three to a FairTalentInnovateListAdapter that drives the list. Tapping
 * the search control builds the base class's search bar once, with its own adapter instance, and
 * then shows it.
 */
package com.hx.keyi.hall.fair;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.fair.adapter.FairTalentInnovateListAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;

/**
 * @Description:创新人才列表界面
 */
public class FairTalentInnovateListActivity extends BaseActivity {

    public static final String INTENT_KEY_FAIR_ID = "fairId";
    public static final String INTENT_KEY_IS_ADV = "isAdv";
    public static final String INTENT_KEY_FAIR_TTITLE = "actionTitle";
    private FairTalentInnovateListAdapter adapter;
    private PullToRefreshListView comPullToRefreshListView;
    private String fairId;
    private boolean isAdv;
    private String actionTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fair_talent_innovate_list);
        setTitlebar(R.string.fair_innovation_talent_title);
        fairId = getIntent().getStringExtra(INTENT_KEY_FAIR_ID);
        isAdv = getIntent().getBooleanExtra(INTENT_KEY_IS_ADV, false);
        actionTitle = getIntent().getStringExtra(INTENT_KEY_FAIR_TTITLE);
        // A missing title becomes empty, so the adapters never receive null.
        if(actionTitle == null) actionTitle = "";
        initView();
    }

    private void initView() {
        comPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_fair_innovation_talent_list);
        adapter = new FairTalentInnovateListAdapter(this, fairId, isAdv, actionTitle);
        adapter.initListView(comPullToRefreshListView);

        findViewById(R.id.localSearch).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.localSearch:
                // The search bar is built only on the first tap. Its offset is 50dp plus the list
                // container's current height, which is read at tap time because a view has no size
                // until layout has run.
                if(searchBar == null) {
                    initSearchViewPull(findViewById(R.id.ll_fair_innovation_talent_list),
                            ViewUtils.dip2px(this, 50) +findViewById(R.id.ll_fair_innovation_talent_list).getHeight(),
                            new FairTalentInnovateListAdapter(this, fairId, isAdv, actionTitle));
                }
                if(searchBar != null) {
                    searchBar.showSearchLayout();
                }
                break;
        }
    }
}
