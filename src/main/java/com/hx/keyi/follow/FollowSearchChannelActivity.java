/*
 * Shows search results for one keyword within one channel, both read from the launching intent. If
 * either extra is missing or empty the screen finishes without loading a layout. Otherwise the
 * title is picked from the channel and a FollowSearchChannelAdapter sets up the pull-to-refresh
 * list with the keyword and channel.
 */
package com.hx.keyi.follow;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.follow.adapter.FollowSearchChannelAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.fentavik.R;

public class FollowSearchChannelActivity extends BaseActivity {
	public static final String INTENT_KEY_CHANNEL = "channel"; // 栏目键值
	public static final String INTENT_KEY_KEYWORD = "keyword"; // 搜索关键字
	private PullToRefreshListView listView;
	private String keyword = "", channel = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Intent intent = getIntent();
		keyword = intent.getStringExtra(INTENT_KEY_KEYWORD);
		channel = intent.getStringExtra(INTENT_KEY_CHANNEL);
		if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(channel)) {
			finish();
		} else {
			setContentView(R.layout.follow_search_channel_activity);
			setTitlebar(getTitleString());
			listView = (PullToRefreshListView) findViewById(R.id.lv_follow_search_channel_activity);
			FollowSearchChannelAdapter adapter = new FollowSearchChannelAdapter(
					this, keyword, channel);
			adapter.initListView(listView);
		}
	}

	/**
	 * Maps the channel key to its title string, e.g. "dev" gives search_tec_develop; a key
	 * matching none of the five returns 0.
	 */
	private int getTitleString() {
		if ("tec".equals(channel)) // 技术转让
			return R.string.search_tec_tran;
		else if ("dev".equals(channel)) // 技术开发
			return R.string.search_tec_develop;
		else if ("service".equals(channel)) // 技术服务
			return R.string.search_tec_service;
		else if ("topic".equals(channel)) // 榜单
			return R.string.search_topic;
		else if ("user".equals(channel)) // 会员信息
			return R.string.search_member;
		return 0;
	}
}
