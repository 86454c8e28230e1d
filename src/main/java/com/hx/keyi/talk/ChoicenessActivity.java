/*
 * Shows a paged list of articles loaded from KyCreamList, ten per page, and appends each page to
 * ChoicenessAdapter through updateList. Every pull from the top of the list requests the page held
 * in pageIndex, which advances only after a non-empty page arrives. A missing response or data
 * list turns pulling off. The activity finishes itself when the root SildingFinishLayout reports a
 * slide, with the list set as its touch view.
 */
package com.hx.keyi.talk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.pulltorefresh.view.PullToRefreshBase;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.talk.adapter.ChoicenessAdapter;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.ChoicenessResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.util.HashMap;

public class ChoicenessActivity extends BaseActivity {

	private ChoicenessAdapter adapter;
	private PullToRefreshListView lvArticle;
	/**
	 * The next page to request, sent as pageindex; it starts at 1.
	 */
	private int pageIndex = 1;
	private final int pageSize = 10;
	private SildingFinishLayout mSildingFinishLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choiceness_activity);
		// setUpView must run before initFinish, which reads lvArticle.
		setUpView();
		initFinish();
		init();
	}

	@SuppressLint("SimpleDateFormat")
	private void init() {
		setTitlebar(getString(R.string.choise_tec_title));

		doArticlerGetKeyList();
	}
	
	private void initFinish(){
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.choiceness_lay_root);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			
			@Override
			public void onSildingFinish() {
				ChoicenessActivity.this.finish();
			}
		});
		
		mSildingFinishLayout.setTouchView(lvArticle.getRefreshableView());
	}

	private void doArticlerGetKeyList() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("pagesize", String.valueOf(pageSize));

		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(ChoicenessResponse.class);
		pro.setUrl("http://webos.example/app/article/KyCreamList");
		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {

					@Override
					public void onComplete(int taskId, KyException e, Bundle bdl) {
						closeProgressBar();
						// The pull indicator is stopped first so it never stays spinning, whatever
						// the result.
						lvArticle.onRefreshComplete();

						if (taskId == 1) {
							ChoicenessResponse response = (ChoicenessResponse) pro
									.getResponse();
							if (adapter != null && response != null
									&& response.data != null) {
								// An empty page returns without advancing pageIndex or changing
								// the mode, so the next pull asks for the same page again.
								if(response.data.size() == 0) return;
								adapter.updateList(response.data);
								pageIndex ++;
								adapter.notifyDataSetChanged();
								
								ListView internalListView = lvArticle.getRefreshableView();
								// A full page of 10 selects position 10; a shorter page of 4
								// selects position 3, its last item.
								if (response.data.size() >= pageSize) {
									
									internalListView.setSelection(pageSize);
									
								} else if (response.data.size() > 0) {
									
									internalListView.setSelection(response.data.size() - 1);
									
								}
								
							} else if (response == null
									|| response.data == null) {
								// With no response or no data list, pulling is disabled and no
								// further pages can be requested.
								lvArticle
										.setMode(com.hx.keyi.pulltorefresh.view.PullToRefreshBase.Mode.DISABLED);
							}

						} else {
							onException(taskId, e);
						}

					}
				});

		// The blocking progress bar shows only for the first page; later loads rely on the pull
		// indicator.
		if (pageIndex == 1) {
			startProgressBarThread(thread);
		}
		registerThread(thread);

	}

	private void setUpView() {
		adapter = new ChoicenessAdapter(this);

		lvArticle = (PullToRefreshListView) findViewById(R.id.listView1);

		lvArticle.setAdapter(adapter);
		
		// If the adapter already holds rows, the list scrolls to its last one.
		if (adapter.getCount() > 0) {
			ListView internalListView = lvArticle.getRefreshableView();
			internalListView.setSelection(adapter.getCount() - 1);
		}

		// Only pulling from the top triggers onRefresh, which loads the next page.
		lvArticle.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		lvArticle
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						doArticlerGetKeyList();
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
