/*
 * Shows a pull-to-refresh list of join applications. onCreate sets the layout and title, then
 * initView hands the list view to the adapter for setup.
 */
package com.hx.keyi.hall.chatbar;

import android.os.Bundle;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.chatbar.adapter.ChatbarApplyJoinVerifyListAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.fentavik.R;

/**
 * 申请进群验证信息
 */
public class ChatbarApplyJoinVerifyListActivity extends BaseActivity {

    private ChatbarApplyJoinVerifyListAdapter mAdapter;
    private PullToRefreshListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatbar_apply_join_verify_list_activity);
        setTitle(getString(R.string.chatbar_apply_join_verify_list_title));
        initView();
	}

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.lv_chatbar_apply_join_verify_list);
        mAdapter = new ChatbarApplyJoinVerifyListAdapter(this);
        // The adapter sets up the list; the activity only keeps references to both.
        mAdapter.initListView(mListView);
    }
}
