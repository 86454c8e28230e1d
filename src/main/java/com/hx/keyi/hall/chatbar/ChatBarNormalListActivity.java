/*
 * Shows a pull-to-refresh list of chat bars for one chat kind passed in the launching intent.
 * onCreate reads the kind, titles the screen with its name, then runs initView, setUpView and
 * initFinish in that order. The order matters because setUpView and initFinish both use
 * comListView, which initView looks up. A local search button lazily builds a search overlay with
 * its own adapter for the same kind id. A slide gesture on the list closes the screen.
 */
package com.hx.keyi.hall.chatbar;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.chatbar.adapter.NormalBarListAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.task.protocol.data.AllBarsPageChatKindResponse;
import com.hx.keyi.utils.ViewUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

public class ChatBarNormalListActivity extends BaseActivity {

	PullToRefreshListView comListView;
	NormalBarListAdapter adapter;

	public static final String INTENT_KEY_BAR_TYPE = "barType";

	AllBarsPageChatKindResponse.ChatKind barType;

	private SildingFinishLayout mSildingFinishLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatbar_normal_list_activity);
		// Callers must put a ChatKind under INTENT_KEY_BAR_TYPE, since its name and id are read
		// below without a null check.
		barType = (AllBarsPageChatKindResponse.ChatKind) getIntent().getSerializableExtra(INTENT_KEY_BAR_TYPE);
		setTitlebar(barType.name);
		initView();
		initData();
		setUpView();
		initFinish();
	}

	private void initFinish() {
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.container);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				ChatBarNormalListActivity.this.finish();
			}
		});
		// The slide-to-finish gesture is tracked on the list's inner scrolling view, so swiping
		// the list itself can close the screen.
		mSildingFinishLayout.setTouchView(comListView.getRefreshableView());
	}

	public void initView() {
		comListView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
	}

	public void initData() {

	}

	public void setUpView() {
		// Appending "" turns the numeric kind id into the string the adapter takes.
		adapter = new NormalBarListAdapter(this, barType.id + "");
		adapter.initListView(comListView);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.localSearch:
			// searchBar is inherited and built only on the first tap; later taps reuse it. The
			// search overlay gets a fresh adapter for the same kind and a 50dp offset converted to
			// pixels.
			if (searchBar == null) {
				initSearchViewPull(findViewById(R.id.container), ViewUtils.dip2px(this, 50),new NormalBarListAdapter(this, barType.id
						+ ""));
			}
			searchBar.showSearchLayout();
			break;
		}
	}

}
