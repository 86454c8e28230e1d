/*
 * Lists the institutions of one fair in a pull-to-refresh list. onCreate reads the fair id, an
 * isAdv flag and a title from the launching intent. initView then hands these to
 * FairInsititueListAdapter, which attaches itself to the list. A swipe on the SildingFinishLayout
 * closes the screen. The search button opens a search bar backed by its own adapter, built from
 * the same values.
 */
package com.hx.keyi.hall.fair;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.fair.adapter.FairInsititueListAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.utils.ViewUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

public class FairInsitituteListActivity extends BaseActivity {
	
	public static final String INTENT_KEY_FAIR_ID = "fairId";
	public static final String INTENT_KEY_IS_ADV = "isAdv";
	
    FairInsititueListAdapter adaptper;
    PullToRefreshListView insitituteList;
    private String id;
    private boolean isAdv;
    private String actionTitle = "";
    
    /**滑动结束*/
	private SildingFinishLayout mSildingFinishLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fair_inisitute_list_activity);
        isAdv = getIntent().getBooleanExtra(INTENT_KEY_IS_ADV, false);
        id = getIntent().getStringExtra(INTENT_KEY_FAIR_ID);
        // A missing title becomes an empty string, so the adapters never receive null for it.
        actionTitle = getIntent().getStringExtra("actionTitle");
        if(null==actionTitle){
        	actionTitle = "";
        }
        findViewById(R.id.localSearch).setOnClickListener(this);
        // initView must run before initFinish, which reads insitituteList to set the swipe
        // layout's touch view.
        initView();
        initFinish();
    }
    
    private void initFinish() {
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.ll_fair_inisi_list_layout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				FairInsitituteListActivity.this.finish();
			}
		});
		mSildingFinishLayout.setTouchView(insitituteList.getRefreshableView());
	}
    
    public void initView(){
    	setTitlebar(getString(R.string.fair_insitute_list_title));
        insitituteList = (PullToRefreshListView)findViewById(R.id.comPullToRefreshListView);
        adaptper = new FairInsititueListAdapter(this, id, isAdv, actionTitle);
        adaptper.initListView(insitituteList);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.localSearch:
        		// The search bar is built on the first tap only and reused afterwards. It sits
        		// below the title bar, offset by 50 dp plus the title bar's measured height.
        		if (null == searchBar) {
        			initSearchViewPull(findViewById(R.id.ll_fair_inisi_list_layout), ViewUtils.dip2px(this, 50.0F) + findViewById(R.id.titleBar).getHeight(),new FairInsititueListAdapter(this, id, isAdv, actionTitle));				
        		}
        		if (searchBar != null) {
        			searchBar.showSearchLayout();
        		}
                break;
            default:
                break;
                
        }
    }
    
}
