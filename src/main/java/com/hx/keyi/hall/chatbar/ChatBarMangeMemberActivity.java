/*
 * Loads the members of the chat bar named by the chatId extra and shows them in a pull-to-refresh
 * list. The "master" extra and chatId are handed to ManageMemberListAdapter. A slide touch
 * listener built from the list, the member count and the adapter is installed on the inner list.
 * If chatId is missing, no request is made and the list stays empty.
 */
package com.hx.keyi.hall.chatbar;

import android.os.Bundle;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.chatbar.adapter.ManageMemberListAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.ChatBarMemberResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.universal.ListItemSlideView;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatBarMangeMemberActivity extends BaseActivity {
	public static final String INTENT_KEY_CHATID = "chatId";
	public static final String INTENT_KEY_CHAT_MASTER = "master";
	public static final String INTENT_KEY_CHATNAME="chatName";
	
	private PullToRefreshListView comPullToRefreshListView;
	
	String chatId;
	String master;
	ArrayList<ChatBarMemberResponse.ChatBarMember> datas;
	ManageMemberListAdapter adapter;
	
	ChatBarMemberResponse response;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatbar_manger_member_list);
		// Read with literal keys that match INTENT_KEY_CHAT_MASTER and INTENT_KEY_CHATID.
		master = getIntent().getStringExtra("master");
		initView();
		chatId = getIntent().getStringExtra("chatId");
		setTitlebar(getString(R.string.chatbar_member));

		if(chatId!=null){
			doGetChatBarMemberList();
		}
	}
	
	/**
	 * Requests a single page of up to 200 members; members beyond that are never fetched. On
	 * success the parsed response goes to initData.
	 */
	private void doGetChatBarMemberList(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chatId", chatId);
		params.put("page", 1+"");
		params.put("pageSize", 200+"");
		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(ChatBarMemberResponse.class);
		pro.setUrl("http://webos.app.example/app/chatInfo/chatpersonList");
		XThread thread = TaskUtil.executeProtocol(pro, new  TaskUtil.ProtocolCompletion() {
			@Override
			public void onComplete(int result, KyException exception,
					Bundle params) {
				closeProgressBar();
				if(result == 1){
					response = (ChatBarMemberResponse)pro.getResponse();
					initData(response);
				}else{
					onException(result, exception);
				}
			}
		});
		startProgressBarThread(thread);
		registerThread(thread);
	}
	
	public void initView() {
		comPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
		
	}
	
	/**
	 * Keeps the member list in datas, then builds the adapter from it through setUpView.
	 */
	public void initData(ChatBarMemberResponse response) {
		this.datas = response.data;
		setUpView();
	}
	
	public void setUpView() {
		adapter = new ManageMemberListAdapter(this, datas,chatId,master);
		comPullToRefreshListView.setAdapter(adapter);
		// The touch listener is given the member count at setup time, together with the same
		// adapter that the list uses.
		comPullToRefreshListView.getRefreshableView().setOnTouchListener(new ListItemSlideView.ListItemSlideOnTouchListener(comPullToRefreshListView.getRefreshableView(), datas.size(), adapter));
	}
	
}
