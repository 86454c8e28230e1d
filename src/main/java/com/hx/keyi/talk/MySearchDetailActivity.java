/*
 * Opens a search-results screen for one channel. onCreate reads the channel, title, keyword and
 * integer type from the launching Intent, closes the screen when channel or title is empty, sets
 * the title bar, then calls initView. initView picks one of eight search adapters by the integer
 * type, hands it the keyword, and lets that adapter bind itself to the pull-to-refresh list, so
 * loading and paging happen in the adapter rather than here.
 */
package com.hx.keyi.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.talk.adapter.SearchArticleAdapter;
import com.hx.keyi.talk.adapter.SearchChatbarAdapter;
import com.hx.keyi.talk.adapter.SearchFairAdapter;
import com.hx.keyi.talk.adapter.SearchTecDeveAdapter;
import com.hx.keyi.talk.adapter.SearchTecServiceAdapter;
import com.hx.keyi.talk.adapter.SearchTecTranAdapter;
import com.hx.keyi.talk.adapter.SearchTopicAdapter;
import com.hx.keyi.talk.adapter.SearchUserAdapter;
import com.hx.keyi.utils.LogUtils;
import com.fentavik.R;

/**
 * @ClassName: MySearchDetailActivity
 */
public class MySearchDetailActivity extends BaseActivity{
	
	private String TAG = MySearchDetailActivity.class.getSimpleName();
	
    public static final String INTENT_KEY_CHANNEL = "channel";// 频道名称，用来区分是哪种频道
    public static final String INTENT_KEY_TITLE = "title";// 标题
    public static final String INTENT_KEY_KEYWORD = "keyword";// 搜索关键字
    public static final String INTENT_KEY_TYPE = "type";// 频道类型，决定使用哪个适配器

	/** 用户。 */
	public static final String DATA_CHANNEL_TYPE_USER = "user";
	/**
	 * Each channel has a string and an int form: the int arrives through INTENT_KEY_TYPE and picks
	 * the adapter in initView, while the string is what an adapter sends as its channel request
	 * parameter.
	 */
	public static final int DATA_CHANNEL_TYPE_USER_INT = 1;

	/** 活动。 */
	public static final String DATA_CHANNEL_TYPE_ACTION = "action";
	public static final int DATA_CHANNEL_TYPE_ACTION_INT = 2;
	
	public static final String DATA_CHANNEL_TYPE_DEV = "dev";
	public static final int DATA_CHANNEL_TYPE_DEV_INT = 3;
	
	public static final String DATA_CHANNEL_TYPE_TEC = "tec";
	public static final int DATA_CHANNEL_TYPE_TEC_INT = 4;
	
	/** 科技服务。 */ 
	public static final String DATA_CHANNEL_TYPE_SERVICE = "service";
	public static final int DATA_CHANNEL_TYPE_SERVICE_INT = 5;
	
	public static final String DATA_CHANNEL_TYPE_CHAT = "chat";
	public static final int DATA_CHANNEL_TYPE_CHAT_INT = 6;
	
	/** 话题。 */
	public static final String DATA_CHANNEL_TYPE_TOPIC = "topic";
	public static final int DATA_CHANNEL_TYPE_TOPIC_INT = 7;
	
	/** 文章。 */
	public static final String DATA_CHANNEL_TYPE_ARTICLE = "article";
	public static final int DATA_CHANNEL_TYPE_ARTICLE_INT = 8;

	private PullToRefreshListView listView;
	private String channel = "";
	/**
	 * Defaults to 1, the user channel, both here and when the Intent carries no type extra.
	 */
	private int type = 1;
	private String title = "";
	private String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_search_detail_activity);
		Intent intent = getIntent();
		channel = intent.getStringExtra(INTENT_KEY_CHANNEL);
		title = intent.getStringExtra(INTENT_KEY_TITLE);
		keyword = intent.getStringExtra(INTENT_KEY_KEYWORD);
		// The type is read but is not part of the empty check below, so a missing type still opens
		// the user search.
		type = intent.getIntExtra(INTENT_KEY_TYPE, 1);
		// The channel string is only checked for presence here; the adapter choice rests on type
		// alone, so channel and type are not checked against each other.
		if (TextUtils.isEmpty(channel) || TextUtils.isEmpty(title)) {
			finish();
			return;
		}
		LogUtils.e(TAG, "keyword =" + keyword);
		setTitlebar(title);
		// initView must follow setContentView, since it looks up the list view from that layout.
		initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
		// An unknown type such as 9 falls through to default, which leaves the list with no
		// adapter and so shows no results.
		switch (type) {
		case DATA_CHANNEL_TYPE_USER_INT:
			SearchUserAdapter searchUserAdapter = new SearchUserAdapter(this, keyword);
			searchUserAdapter.initListView(listView);
			break;
		case DATA_CHANNEL_TYPE_ACTION_INT:
			SearchFairAdapter searchFairAdapter = new SearchFairAdapter(this, keyword);
			searchFairAdapter.initListView(listView);
			break;
		case DATA_CHANNEL_TYPE_DEV_INT:
			SearchTecDeveAdapter searchTecDeveAdapter = new SearchTecDeveAdapter(this, keyword);
			searchTecDeveAdapter.initListView(listView);
			break;
		case DATA_CHANNEL_TYPE_TEC_INT:
			SearchTecTranAdapter searchTecTranAdapter = new SearchTecTranAdapter(this, keyword);
			searchTecTranAdapter.initListView(listView);
			break;
		case DATA_CHANNEL_TYPE_SERVICE_INT:
			SearchTecServiceAdapter searchTecServiceAdapter = new SearchTecServiceAdapter(this, keyword);
			searchTecServiceAdapter.initListView(listView);
			break;
		case DATA_CHANNEL_TYPE_CHAT_INT:
			SearchChatbarAdapter searchChatbarAdapter = new SearchChatbarAdapter(this, keyword);
			searchChatbarAdapter.initListView(listView);
			break;
		case DATA_CHANNEL_TYPE_TOPIC_INT:
			SearchTopicAdapter searchTopicAdapter = new SearchTopicAdapter(this, keyword);
			searchTopicAdapter.initListView(listView);
			break;
		case DATA_CHANNEL_TYPE_ARTICLE_INT:
			SearchArticleAdapter searchArticleAdapter = new SearchArticleAdapter(this, keyword);
			searchArticleAdapter.initListView(listView);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
