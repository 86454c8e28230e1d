/*
 * Shows a pull-to-refresh list of appraisal entries, whose loading and rows are handled by
 * AssessmentAdapter, and posts the user's chosen rating back to the server. The adapter reports a
 * choice through ConfirmClickInterface.click with the entry id and a type from "1" to "3".
 * doTalkApprise logs a statistics event for that type, then sends infoid, userid and body. On
 * success it removes the matching entry from the adapter's list, lowers the stored unappraised
 * count and redraws the list; failures go to onException.
 */
package com.hx.keyi.talk;

import android.os.Bundle;
import android.text.TextUtils;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.preference.PreferenceManager;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.AppraiseInfoListReponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评价页面
 */
public class AssessmentActivity extends BaseActivity implements
		AssessmentAdapter.ConfirmClickInterface {

	PullToRefreshListView pListView;
	private AssessmentAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assessment_activity);

		// init looks up views, so it must run after setContentView has inflated the layout.
		init();
	}

	private void init() {
		setTitlebar(getString(R.string.talk_assessment_comment));

		pListView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);

		// The adapter casts this activity to ConfirmClickInterface, so this class must keep
		// implementing it.
		adapter = new AssessmentAdapter(this);
		adapter.initListView(pListView);
	}

	private void doTalkApprise(String infoid, String type) {
		// An empty id sends nothing; it would also make the parseInt below throw.
		if (TextUtils.isEmpty(infoid))
			return;

		if (!TextUtils.isEmpty(type)) {
			// For a type other than "1", "2" or "3" the map stays empty, and the event is still
			// logged with no content.
			Map<String, Object> map = new HashMap<String, Object>();
			if ("1".equals(type)) {
				map.put("content", getString(R.string.consider_cooperation));
			} else if ("2".equals(type)) {
				map.put("content", getString(R.string.keep_contact));

			} else if ("3".equals(type)) {
				map.put("content", getString(R.string.not_match));
			}

			if (map != null) {
				TCAgent.onEvent(this, getString(R.string.statistics_talk),
						getString(R.string.statistics_evaluation), map);
			}
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("infoid", infoid);
		params.put("userid", DataManager.getUserName());
		params.put("body", type);
		// infoid must be a decimal integer or parseInt throws before any request is made; for
		// example "42" becomes 42, which is then matched against each entry's id.
		final int index = Integer.parseInt(infoid);

		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setUrl("http://webos.example/hxuser/TalkAppraise");
		pro.setResponseClass(BaseResponse.class);
		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {

					@Override
					public void onComplete(int taskId, KyException e,
							Bundle bdl) {
						closeProgressBar();
						// A taskId of 1 is treated as success here; every other value is passed to
						// onException.
						if (taskId == 1) {
							if (adapter != null) {
								ArrayList<BaseData> data = adapter
										.getDataList();
								if (data != null) {
									final int count = data.size();
									// Only the first entry with the matching id is removed, and
									// the break stops the loop before the shifted indices after
									// removal can be read.
									for (int i = 0; i < count; i++) {
										AppraiseInfoListReponse.AppraiseInfo info = (AppraiseInfoListReponse.AppraiseInfo) data
												.get(i);
										if (info.id == index) {
											data.remove(i);
											break;
										}

									}

								}
								
								int unReadCount=PreferenceManager.getUnAppriseCount();
								
								// The count never goes below zero: 3 becomes 2, while 0 stays 0.
								if(unReadCount>0)
									unReadCount-=1;
								PreferenceManager.setUnAppriseCount(unReadCount);
								adapter.notifyDataSetChanged();
							}

						} else {
							onException(taskId, e);
						}
					}
				});

		// The progress bar started here is closed at the top of onComplete, whatever the outcome.
		startProgressBarThread(thread);
		registerThread(thread);

	}

	@Override
	public void click(String infoid, String type) {
		doTalkApprise(infoid, type);

	}
}
