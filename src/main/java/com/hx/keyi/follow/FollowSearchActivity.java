/*
 * Searches followed content by keyword and lists the results. The keyword is read from the edit
 * text either on the keyboard's search action or on a tap of tvSearch, which acts as a cancel
 * button while the field is empty. doSearch posts the keyword through a BaseProtocol that parses a
 * FollowSearchResponse, and on code 1 setupView passes the response and keyword to the adapter and
 * swaps the tip text for the list. The sliding finish layout watches the tip view until results
 * appear, then the list.
 */
package com.hx.keyi.follow;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.follow.adapter.FollowSearchAdapter;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.FollowSearchResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.view.SildingFinishLayout;
import com.hx.keyi.widget.MySearchEditText;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class FollowSearchActivity extends BaseActivity {
	private ListView listView;
	public MySearchEditText etSearch;
	private TextView tvSearch, tvTip;
	private FollowSearchAdapter adapter;
	private FollowSearchResponse response;
	/**
	 * Starts empty and is overwritten with the trimmed field text before each search.
	 */
	private String keyWord = "";
	/**
	 * True while the field is empty, matching the empty field at start, so the first tap of
	 * tvSearch closes the screen.
	 */
	private boolean isCancel = true;
	private SildingFinishLayout mSildingFinishLayout;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.follow_search_activity);
		setTitlebar(R.string.follow_search);
		initView();
		initFinish();
	}

	private void initFinish() {
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.follow_search_root);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
					@Override
					public void onSildingFinish() {
						finish();
					}
				});
		// The tip is the touch view only until setupView hides it and switches to the list.
		mSildingFinishLayout.setTouchView(findViewById(R.id.tv_follow_search_tip));
	}

	/**
	 * 初始化
	 */
	private void initView() {
		listView = (ListView) findViewById(R.id.lv_follow_search_activity);
		etSearch = (MySearchEditText) findViewById(R.id.et_follow_search_edit);
		tvSearch = (TextView) findViewById(R.id.tv_follow_search_search);
		tvTip = (TextView) findViewById(R.id.tv_follow_search_tip);
		adapter = new FollowSearchAdapter(this);
		listView.setAdapter(adapter);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean isDone = false;
				// Only the search action is handled; returning false for any other action leaves
				// it to the default editor handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyWord = etSearch.getText().toString().trim();
					if (keyWord == null) {
						keyWord = "";
					}
					doSearch();
					isDone = true;
				}
				return isDone;
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps tvSearch's label and isCancel in step with whether the field has text.
				if (TextUtils.isEmpty(etSearch.getText().toString())) {
					tvSearch.setText(R.string.common_cancel);
					isCancel = true;
				} else {
					tvSearch.setText(R.string.common_search);
					isCancel = false;
				}

			}
		});
		tvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCancel) {
					finish();
				} else {
					keyWord = etSearch.getText().toString().trim();
					if (keyWord == null) {
						keyWord = "";
					}
					doSearch();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 绘制视图
	 */
	private void setupView() {
		if (adapter != null) {
			// The tip is about to be hidden, so the swipe-to-close gesture moves to the list.
			mSildingFinishLayout.setTouchView(listView);
			tvTip.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The keyword is passed along with the response, so results are shown with the keyword
			// that produced them.
			adapter.updateList(response, keyWord);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 执行搜索请求
	 */
	private void doSearch() {
		// The analytics event is sent only for a non-empty keyword, but the request itself is
		// still sent with an empty one.
		if (!TextUtils.isEmpty(keyWord)) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("key", keyWord);
			TCAgent.onEvent(this, getString(R.string.statistics_follow),
					getString(R.string.statistics_follow_search), map);
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyWord);
		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(FollowSearchResponse.class);
		pro.setUrl("http://webos.api.example/common/followSearch");
		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {
					@Override
					public void onComplete(int code, KyException exception,
							Bundle args) {
						closeProgressBar();
						if (code == 1) {
							response = (FollowSearchResponse) pro
									.getResponse();
							setupView();
						} else {
							onException(code, exception);
						}
					}
				});
		registerThread(thread);
		startProgressBarThread(thread);
	}
}
