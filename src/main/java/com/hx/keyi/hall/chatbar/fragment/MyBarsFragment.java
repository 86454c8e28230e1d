/*
 * Shows the user's own chat bars in a pull-to-refresh list driven by MyChatBarsAdapter, which is
 * created in onCreateView after the views are looked up. The search button lazily builds a search
 * view backed by a second MyChatBarsAdapter, and join or leave results arriving through
 * ChatBarEditInterface update the main list.
 */
package com.hx.keyi.hall.chatbar.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseFragment;
import com.hx.keyi.callback.ChatBarEditInterface;
import com.hx.keyi.hall.chatbar.adapter.MyChatBarsAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.task.protocol.data.MinePageResponse;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;

/**
 * 聊吧-我的聊吧
 * 
 */
@SuppressLint("ValidFragment")
public class MyBarsFragment extends BaseFragment implements
		DialogInterface.OnCancelListener, ChatBarEditInterface {
	private PullToRefreshListView comPullToRefreshListView;
	private MyChatBarsAdapter chatBarsAdapter;
	private String mKeyWord = "";
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.chatbar_fragment_menu_mine, null);
		initView();
		setUpView();
		return rootView;
	}

	public void initView() {
		rootView.findViewById(R.id.localSearch).setOnClickListener(this);
		comPullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.comPullToRefreshListView);
	}

	public void setUpView() {
		chatBarsAdapter = new MyChatBarsAdapter((BaseActivity) getActivity(), this);
		chatBarsAdapter.initListView(comPullToRefreshListView);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws on resume so that changes made to row data while the fragment was hidden are
		// shown.
		if (chatBarsAdapter != null) {
			chatBarsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.localSearch:
			// The search view is built only on the first tap after a container has been set, with
			// its own MyChatBarsAdapter; later taps just show it.
			if (searchBar == null && container != null) {
				initSearchViewPull(
						container,
						container.findViewById(R.id.select).getHeight()
								+ ViewUtils.dip2px(getActivity(), 50f),
						new MyChatBarsAdapter(getActivity(), MyBarsFragment.this));
			}
			if (searchBar != null) {
				searchBar.showSearchLayout();
			}
			break;
		default:
			break;
		}
	}

	View container;
	public void setContainer(View container){
		this.container = container;
	}
	
	@Override
	public void addComplete(String chatNo, boolean isAdd) {
		// 加入/退出聊吧后的回调（不处理搜索页面“我的聊吧”的控制）
		// 查找该聊吧，按加入状态更改身份，退出时从列表移除，并刷新列表
		MinePageResponse.HotBar hotBar = null;
		if(chatBarsAdapter!=null){
			hotBar = chatBarsAdapter.getChatBar(chatNo);
		}
		if(hotBar!=null  ){
			// Leaving marks the bar "1" and removes it from this list, while joining only marks it
			// "2"; a chat number the adapter does not hold is ignored, so nothing is added.
			if(isAdd){
				hotBar.identity="2";
			}else{
				hotBar.identity="1";
				chatBarsAdapter.removeChatBar(chatNo);
			}
			if(chatBarsAdapter!=null){
				chatBarsAdapter.notifyDataSetChanged();
			}
		}
	}
}
