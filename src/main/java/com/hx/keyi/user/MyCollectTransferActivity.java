/*
 * Shows the signed-in user's collected items for one channel and lets the user open or remove
 * them. onCreate reads the channel and title extras. init maps the channel to mUiType and binds a
 * MyCollectTransAdapter to the pull-to-refresh list. The activity implements the adapter's
 * ClickInterface: click opens a detail screen chosen by mUiType, and remove sends a removal
 * request whose success refreshes the list.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.CollectionListResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.user.adapter.MyCollectTransAdapter;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.hx.keyi.zone.ZoneArticleDetailActivity;
import com.hx.keyi.zone.ZoneUserTecH5Activity;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCollectTransferActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, MyCollectTransAdapter.ClickInterface {
	private String TAG = MyCollectTransferActivity.class.getSimpleName();

	/**
	 * These are the values mUiType can hold; init picks one from the channel string and click
	 * switches on it.
	 */
	public static final int UI_TYPE_TRANS = 0;// 技术转移
	public static final int UI_TYPE_DEV = 1;// 合作研发
	public static final int UI_TYPE_SERVICE = 2;// 科技服务
	public static final int UI_TYPE_ARTICLE = 3;// 新闻资讯

	private MyCollectTransAdapter mAdapter;

	private int mUiType;
	public static final String INTENT_KEY_CHANNEL = "channel";
	public static final String INTENT_KEY_TITLE = "title";

	/**
	 * The channel is handed to the adapter and, through mUiType, decides which detail screen click
	 * opens.
	 */
	private String channel = "";
	private String title = "";
	private SildingFinishLayout mSildingFinishLayout;
	private PullToRefreshListView pListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		channel = intent.getStringExtra(INTENT_KEY_CHANNEL);
		title = intent.getStringExtra(INTENT_KEY_TITLE);
		// Both extras are required, and TextUtils.isEmpty treats null as empty. The return keeps
		// init from running with a null channel, where channel.equals would throw.
		if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(title)) {
			finish();
			return;
		}
		LogUtils.e(TAG, "channel = " + channel);
		LogUtils.e(TAG, "title = " + title);
		setContentView(R.layout.my_collect_transfer_activity);
		// channel 为tec，征集交易
		// 为dev，合作研发
		// 为service，科技服务
		// 为article，新闻资讯
		setTitlebar(title);
		// init must follow setContentView because it looks up views in that layout.
		init();
		initFinish();
	}

	private void initFinish() {
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.collect_transfer_root);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

			@Override
			public void onSildingFinish() {
				finish();
			}
		});
		mSildingFinishLayout.setTouchView(findViewById(R.id.ll_touch_view));
	}

	private void init() {
		// Only "tec", "dev" and "service" get their own types; any other channel, "article" or
		// not, falls through to UI_TYPE_ARTICLE. For example, "news" opens
		// ZoneArticleDetailActivity in click.
		if (channel.equals("tec")) {
			mUiType = UI_TYPE_TRANS;
		} else if (channel.equals("dev")) {
			mUiType = UI_TYPE_DEV;
		} else if (channel.equals("service")) {
			mUiType = UI_TYPE_SERVICE;
		} else {
			mUiType = UI_TYPE_ARTICLE;
		}
		pListView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
		// The activity is passed in, and it also implements MyCollectTransAdapter.ClickInterface.
		mAdapter = new MyCollectTransAdapter(this, channel);
		pListView.setAdapter(mAdapter);
		// The adapter receives the same list view that doRemoveShouCang later sets refreshing.
		mAdapter.initListView(pListView);
		List<BaseData> mListInfos = new ArrayList<BaseData>();
		for (int i = 0; i < 20; i++) {
			mListInfos.add(new BaseData());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	/**
	 * The request carries the user name as knumber, plus the item id and its channel, and the
	 * reply is parsed as a plain BaseResponse.
	 */
	private void doRemoveShouCang(String id, String channel) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("knumber", DataManager.getUserName());
		params.put("id", id);
		params.put("channel", channel);

		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);

		pro.setUrl("http://webos.portal.example/hxuser/RemoveShouCang");

		pro.setResponseClass(BaseResponse.class);

		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

			@Override
			public void onComplete(int code, KyException exception, Bundle bundle) {
				// The progress bar is closed before the result is checked, so it goes away on both
				// success and failure.
				closeProgressBar();

				// A code of 1 counts as success: the list is set refreshing so it reloads without
				// the removed item. Every other code goes to BaseActivity's onException.
				if (code == 1) {
					MyToast.show(getString(R.string.delete_successfully));
					pListView.setRefreshing();
				} else {
					onException(code, exception);
				}
			}
		});

		// The same thread drives the progress bar and is registered with BaseActivity.
		startProgressBarThread(thread);
		registerThread(thread);

	}

	@Override
	public void remove(String id, String channel) {
		doRemoveShouCang(id, channel);
	}

	@Override
	public void click(int position) {
		// The item is cast to CollectionInfo, and a null item does nothing.
		CollectionListResponse.CollectionList.CollectionInfo info = (CollectionListResponse.CollectionList.CollectionInfo) mAdapter.getItem(position);
		if (info != null) {
			Intent intent;
			// Articles open ZoneArticleDetailActivity under the key "articelId". The other three
			// types open ZoneUserTecH5Activity with info_id and a channelTag equal to their
			// channel string. In each case infoid + "" turns the id into a string.
			switch (mUiType) {
			case MyCollectTransferActivity.UI_TYPE_ARTICLE:
				intent = new Intent(this, ZoneArticleDetailActivity.class);
				intent.putExtra("articelId", info.infoid + "");
				startActivity(intent);
				break;
			case MyCollectTransferActivity.UI_TYPE_DEV:
				intent = new Intent(this, ZoneUserTecH5Activity.class);
				intent.putExtra("info_id", info.infoid + "");
				intent.putExtra("channelTag", "dev");
				startActivity(intent);
				break;

			case MyCollectTransferActivity.UI_TYPE_SERVICE:
				intent = new Intent(this, ZoneUserTecH5Activity.class);
				intent.putExtra("info_id", info.infoid + "");
				intent.putExtra("channelTag", "service");
				startActivity(intent);
				break;
			case MyCollectTransferActivity.UI_TYPE_TRANS:
				intent = new Intent(this, ZoneUserTecH5Activity.class);
				intent.putExtra("info_id", info.infoid + "");
				intent.putExtra("channelTag", "tec");
				startActivity(intent);
				break;
			}
		}
	}

}
