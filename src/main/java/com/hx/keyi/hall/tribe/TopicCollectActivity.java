/*
 * Shows the user's collected topics in a pull-to-refresh list whose loading is set up by
 * TopicCollectAdapter, and lets a sideways swipe close the screen. The adapter reports a confirmed
 * deletion through onClick(int), which posts the removal. On success the list is refreshed so it
 * reloads from the server; on failure it is left as is and onException handles the error. Tapping
 * the local search button builds the search bar once and then shows it.
 */
package com.hx.keyi.hall.tribe;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.tribe.adapter.TopicCollectAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.util.HashMap;

public class TopicCollectActivity extends BaseActivity implements TopicCollectAdapter.OnConfirmDialogClick {

	private PullToRefreshListView mListView;
	private SildingFinishLayout mSildingFinishLayout;
	public String mKeyWord;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.localSearch:
			// searchBar is created on the first tap only, with its own adapter instance; later
			// taps reuse it and just show it again.
			if (searchBar == null) {
				initSearchViewPull(findViewById(R.id.search_linerlayout),
						findViewById(R.id.titleBar).getHeight(),
						new TopicCollectAdapter(this));
			}
			searchBar.showSearchLayout();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tribe_mytopic_collect_activity);
		setTitlebar(R.drawable.btn_com_back_nor,
				getString(R.string.topic_collect), 0);
		initView();
		initFinish();
	}

	/**
	 * 左右滑动关闭页面
	 */
	private void initFinish() {
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.search_linerlayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						TopicCollectActivity.this.finish();
					}
				});

		mSildingFinishLayout.setTouchView(findViewById(R.id.ll_touch_view));
	}

	/**
	 * 设置初始化
	 */
	private void initView() {
		setTitlebar(getString(R.string.mytopic_collect));
		mListView = (PullToRefreshListView) findViewById(R.id.list_refresh_remind);
		TopicCollectAdapter adapter = new TopicCollectAdapter(this);
		adapter.initListView(mListView);
		findViewById(R.id.localSearch).setOnClickListener(this);
		// Starting a refresh here performs the first load when the screen opens.
		mListView.setRefreshing();
	}

	private void doDeleteCollect(int id) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The collected topic's id goes out as tpId together with the current user's number.
		params.put("tpId", id + "");
		params.put("knumber", DataManager.getUserName());
		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setUrl("http://api.example/app/tribe/delTpcollect");
		pro.setResponseClass(BaseResponse.class);
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
			@Override
			public void onComplete(int result, KyException e, Bundle bundle) {
				closeProgressBar();
				if (result == 1) {
					mListView.setRefreshing();
				} else {
					onException(result, e);
				}
			}
		});
		startProgressBarThread(thread);
		registerThread(thread);
	}

	@Override
	public void onClick(int id) {
		doDeleteCollect(id);
	}

}
