/*
 * Lists talent requirements for one fair in a pull-to-refresh list, with a search bar that is
 * built on demand. onCreate reads the fair id, an isAdv flag, the fair title, an optional park id
 * and the chat peer names from the Intent. It then builds a FairTalentRequireListAdapter from
 * them, which takes over the list through initListView. A non-empty park id switches the title to
 * the park variant.
 */
package com.hx.keyi.hall.fair;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.fair.adapter.FairTalentRequireListAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;

public class FairTalentEnterpriseRequireActivity extends BaseActivity {

	public static final String INTENT_KEY_FAIR_ID = "fairId";
    public static final String INTENT_KEY_IS_ADV = "isAdv";
    public static final String INTENT_KEY_FAIR_TTITLE = "actionTitle";
    /**
     * 园区别名
     */
    public static final String INTENT_KEY_PARK_ID = "parkId";

    public static final String INTENT_KEY_USERNAME = "username";
    public static final String INTENT_KEY_SHOWNAME = "showname";

	private PullToRefreshListView requireList;

	private String fairId;
    private boolean isAdv;
    private String parkId;
    private String actionTitle="";

    private String username;
    private String showname;

    private FairTalentRequireListAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fair_talent_enter_require_list);
        fairId=getIntent().getStringExtra(INTENT_KEY_FAIR_ID);
        isAdv=getIntent().getBooleanExtra(INTENT_KEY_IS_ADV,false);
        actionTitle=getIntent().getStringExtra(INTENT_KEY_FAIR_TTITLE);
        parkId=getIntent().getStringExtra(INTENT_KEY_PARK_ID);
        username=getIntent().getStringExtra(INTENT_KEY_USERNAME);
        showname = getIntent().getStringExtra(INTENT_KEY_SHOWNAME);

        // A missing title becomes empty before it is passed to either adapter.
        if(actionTitle==null)actionTitle="";

        if(!TextUtils.isEmpty(parkId)){
            setTitlebar(R.string.fair_park_talent_require_title);
        }else{
            setTitlebar(R.string.fair_talent_require_title);
        }

		initView();
		initData();
	}

	/**
	 * 加载布局，初始化组件
	 */
	private void initView() {
		requireList = (PullToRefreshListView) findViewById(R.id.lv_enterprise_talent_require_list);

		findViewById(R.id.localSearch).setOnClickListener(this);
	}

	/**
	 * 初始化数据， 对请求来的数据进行显示
	 */
	private void initData() {
        adapter=new FairTalentRequireListAdapter(this,fairId,parkId,isAdv,actionTitle,username,showname);
		adapter.initListView(requireList);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
        case R.id.localSearch:
            // The search bar is built only on the first click, with a separate adapter instance
            // made from the same values. Later clicks reuse it.
            if (null == searchBar) {
                // The height argument is the list layout's height at click time plus the value of
                // ViewUtils.dip2px(this, 50).
                initSearchViewPull(findViewById(R.id.ll_fair_talent_enter_require_list),
                        findViewById(R.id.ll_fair_talent_enter_require_list).getHeight()+ViewUtils.dip2px(this,50),
                        new FairTalentRequireListAdapter(this,fairId,parkId,isAdv,actionTitle,username,showname));
            }
            // Checked again rather than assumed, so if searchBar is still null after the call,
            // nothing is shown.
            if (null != searchBar) {
                searchBar.showSearchLayout();
            }
            break;
        default:
            break;
		}
	}
}
