/*
 * Shows the all-chat-bars screen: a header holding a category grid and a total count sits above a
 * pull-to-refresh list of hot bars driven by HotBarListAdapter. On creation it fetches the
 * category list on a background thread, and it fills the count and builds the grid only when that
 * call succeeds with a non-null kind list. The search button lazily creates a search view, backed
 * by SearchChatBarsAdapter, inside the container given through setContainer. As a
 * ChatBarEditInterface it receives join and leave results and updates the matching hot bar's
 * identity in place.
 */
package com.hx.keyi.hall.chatbar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.callback.ChatBarEditInterface;
import com.hx.keyi.hall.chatbar.ChatBarCityWideActivity;
import com.hx.keyi.hall.chatbar.ChatBarNormalListActivity;
import com.hx.keyi.hall.chatbar.adapter.AllBarsTypeGridAdapter;
import com.hx.keyi.hall.chatbar.adapter.HotBarListAdapter;
import com.hx.keyi.hall.chatbar.adapter.SearchChatBarsAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.AllBarsPageChatKindResponse;
import com.hx.keyi.task.protocol.data.MinePageResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.ViewUtils;
import com.velmetia.hall.widget.MyGridView;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 聊吧-全部聊吧界面
 * 
 */
public class AllBarsFragment extends BaseFragment implements ChatBarEditInterface{
	private String TAG = AllBarsFragment.class.getSimpleName();
	private List<String> names = new ArrayList<String>();
	private AllBarsTypeGridAdapter allBarsGridAdapter;
	private HotBarListAdapter adapter;
	private MyGridView allBarGrid;
	private PullToRefreshListView mListView;
	private View headView;
	private TextView tvType;
	private TextView tvMount;
	private View rootView;
	private AllBarsPageChatKindResponse.ChatKindInfo chatKindInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.chatbar_fragment_menu_all, null);
		initView();
		initData();
		return rootView;
	}

	private void initView() {
		headView = getActivity().getLayoutInflater().inflate(
				R.layout.chatbar_fragment_menu_all_header, null);
		rootView.findViewById(R.id.localSearch).setOnClickListener(this);

		allBarGrid = (MyGridView) headView.findViewById(R.id.allBarGrid);
		tvType = (TextView)headView.findViewById(R.id.tv_type);
		tvMount = (TextView)headView.findViewById(R.id.tv_mount);
		tvType.setText(R.string.hot_chatbar);

		mListView = (PullToRefreshListView) rootView
				.findViewById(R.id.comPullToRefreshListView);
		// The header is added to the inner ListView, so the category grid and count scroll
		// together with the hot bar rows.
		ListView listView = mListView.getRefreshableView();
		if (listView != null) {
			listView.addHeaderView(headView);
		}
		adapter = new HotBarListAdapter(((BaseActivity) getActivity()), this);
		adapter.initListView(mListView);
	}

	private void initData() {
		doAllBarsKindPage();
	}

	/**
	 * Requests the category list for the current user; the thread drives the progress bar and is
	 * registered with the fragment.
	 */
	private void doAllBarsKindPage() { // 全部聊吧
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("knumber", DataManager.getUserName());
		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setUrl("http://app.example/app/chatInfo/kindList");
		pro.setResponseClass(AllBarsPageChatKindResponse.class);
		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {

					@Override
					public void onComplete(int code, KyException e, Bundle data) {
						// The progress bar closes on every outcome; code 1 means success, and any
						// other code goes to onException.
						closeProgressBar();
						if (code == 1) {
							AllBarsPageChatKindResponse response = (AllBarsPageChatKindResponse) pro
									.getResponse();
							// If the response, its data or its kindList is null, the update is
							// skipped and the count and grid stay empty.
							if (response != null && response.data != null
									&& response.data.kindList != null) {
								chatKindInfo = response.data;
								// Fills chatSum into the hall_total_chatbar format string.
								tvMount.setText(String.format(getActivity().getResources().getString(R.string.hall_total_chatbar), response.data.chatSum));
								setUpView();
							}
						} else {
							onException(code, e);
						}
					}

				});
		startProgressBar(thread);
		registerThread(thread);
	}

	/**
	 * 填充view
	 */
	private void setUpView() {
		allBarsGridAdapter = new AllBarsTypeGridAdapter(getActivity(),
				chatKindInfo.kindList);
		allBarGrid.setAdapter(allBarsGridAdapter);
		allBarGrid.setOnItemClickListener(new BarsTypeOnItemClickLisetener());
	}

	public class BarsTypeOnItemClickLisetener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Grid position 0 opens the city-wide screen. Any other position opens the normal list
			// for the kind at that same index, and the tap is ignored if the list is too short;
			// position 5, for example, needs at least 6 kinds.
			if (position >= 1) {
				if (chatKindInfo != null && chatKindInfo.kindList != null && chatKindInfo.kindList.size() > position) {
					startActivity(new Intent(getActivity(),
							ChatBarNormalListActivity.class).putExtra(
							"barType", chatKindInfo.kindList.get(position)));
				} 
			
			} else {
				startActivity(new Intent(getActivity(),
						ChatBarCityWideActivity.class));
			}
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.localSearch:
			// The search view is built once, on the first tap after setContainer has supplied a
			// container. Its offset is the height of the container's select view plus 50 dip
			// converted to pixels.
			if (searchBar == null && container != null) {
				initSearchViewPull(
						container,
						container.findViewById(R.id.select).getHeight()
								+ ViewUtils.dip2px(getActivity(), 50f),
						new SearchChatBarsAdapter(getActivity(), AllBarsFragment.this));
				
			}
			// Later taps only show the search layout that already exists.
			if (searchBar != null) {
				searchBar.showSearchLayout();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Host view for the search overlay; until setContainer is called it stays null and the search
	 * button does nothing.
	 */
	View container;
	public void setContainer(View container){
		this.container = container;
	}

	@Override
	public void addComplete(String chatNo, boolean isAdd) {
		// 加入/退出聊吧后的回调（不处理搜索页面“聊吧”的控制）
		// 查找该热门聊吧，按加入状态更改身份并刷新列表
		MinePageResponse.HotBar hotBar = null;
		// Looks the bar up by chat number in the hot list, so a chat number that is not there
		// changes nothing.
		if(adapter!=null){
			hotBar = adapter.getChatBar(chatNo);
		}
		if(hotBar!=null  ){
			// Joining sets identity "2" and leaving sets "1", and the list is then redrawn to show
			// the change.
			if(isAdd){
				hotBar.identity="2";
			}else{
				hotBar.identity="1";
			}
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
	}
}
