/*
 * Shows the members of the chat bar named by the chatId extra in a grid. Up to 200 members are
 * fetched from page 1, and the adapter also serves as the grid's item-click listener.
 */
package com.hx.keyi.hall.chatbar;

import android.os.Bundle;
import android.widget.GridView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.chatbar.adapter.ChatBarMemberAdapter;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.ChatBarMemberResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatBarMemberGridActivity extends BaseActivity {
	public static final String INTENT_KEY_CHAT_ID="chatId";
	
	private String chatId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatbar_member_grid_activity);
		init();
	}
	
	/**
	 * The request is sent even when the chatId extra is missing; it is then put into the params as
	 * null.
	 */
	private void init(){
		setTitlebar(getString(R.string.chatbar_member));
		chatId = getIntent().getStringExtra(INTENT_KEY_CHAT_ID);
		doGetChatBarMemberList();
	}
	
	private void doGetChatBarMemberList(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chatId", chatId);
		params.put("page", 1+"");
		params.put("pageSize", 200+"");
		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setUrl("http://webos.app.example/app/chatInfo/chatpersonList");
		pro.setResponseClass(ChatBarMemberResponse.class);
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
			
			@Override
			public void onComplete(int result, KyException exception, Bundle params) {
				closeProgressBar();
				if(result == 1){
					ChatBarMemberResponse response = (ChatBarMemberResponse)pro.getResponse();
					setUpView(response);
				}else{
					onException(result, exception);
				}
			}
		});
		startProgressBarThread(thread);
		registerThread(thread);
	}
	
	/**
	 * Called only on a result of 1. It reads the grid and binds a new adapter to the returned
	 * member list.
	 */
	private void setUpView(ChatBarMemberResponse response){
		GridView gridView = (GridView) findViewById(R.id.memberGrid);
		ArrayList<ChatBarMemberResponse.ChatBarMember> datas =  response.data;
		ChatBarMemberAdapter adapter = new  ChatBarMemberAdapter(this, datas);
		gridView.setAdapter(adapter);
		// The adapter handles item clicks, so the same object that draws a member also handles
		// taps on it.
		gridView.setOnItemClickListener(adapter);
		
	}
}
