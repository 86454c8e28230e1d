/*
 * Lets the user pick friends and invite them to a chat bar that is passed in through the intent.
 * onCreate reads the chat bar detail and finishes when it is absent. Each onResume fetches the
 * friend groups, flattens them into datas without entries whose isKf is "1", and binds a new
 * ChatBarFriendsAdapter. The right title button sends one share message per selected friend and
 * closes the screen at once, and send failures are reported later through the application handler.
 */
package com.hx.keyi.hall.chatbar;

import android.os.Bundle;
import android.view.View;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.entity.FriendEntity;
import com.hx.keyi.entity.GroupEntity;
import com.hx.keyi.hall.chatbar.adapter.ChatBarFriendsAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.ChatBarDetailResponse;
import com.hx.keyi.task.protocol.data.GetFriendsResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.KeyiUtils;
import com.fentavik.R;
import com.fentavik.app.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatBarInviteActivity extends BaseActivity {

	public static final String INTENT_KEY_CHAT_BAR_DEATIL = "chatBarDetail";

	private PullToRefreshListView comListView;

	ChatBarFriendsAdapter adapter;

	GetFriendsResponse friendsResponse;

	private ArrayList<FriendEntity> datas = new ArrayList<FriendEntity>();

	private ChatBarDetailResponse.ChatBarDetail chatBarDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The extra must be a serialized ChatBarDetailResponse.ChatBarDetail under
		 // INTENT_KEY_CHAT_BAR_DEATIL; without it the layout is never set and comListView stays
		 // null.
		 chatBarDetail = (ChatBarDetailResponse.ChatBarDetail) getIntent().getSerializableExtra(INTENT_KEY_CHAT_BAR_DEATIL);
		
		if (chatBarDetail == null) {
			finish();
		} else {
			setContentView(R.layout.chatbar_invite_friends_activity);
			comListView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
			setTitlebar(getString(R.string.invite_friends), getString(R.string.common_complete));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the list and its selection are rebuilt each time.
		postGetFriends(DataManager.getUserName());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btnTitlebarRight:
			// Needs a loaded adapter with at least one selected friend; before the first load
			// completes adapter is null, so the hint toast shows instead.
			if (adapter != null && adapter.getSelction() != null && adapter.getSelction().size() > 0) {
				inviteFriends(adapter.getSelction());
				// The success toast and finish happen right after the sends are queued, before any
				// send result arrives.
				MyToast.show(getString(R.string.invite_successfully));
				finish();
			} else {
				MyToast.show(getString(R.string.at_least_invite_one));
			}
			break;

		default:
			break;
		}
	}

	private void inviteFriends(HashMap<String, FriendEntity> friends) {
		
		if (chatBarDetail != null) {
			// One message goes out per selected entry; its link ends with the chat bar id and it
			// is addressed to that friend's huanxinid.
			for (String key : friends.keySet()) {
				FriendEntity entity = friends.get(key);
				EMMessage emMessage = KeyiUtils.createShareMessage(getString(R.string.chat_bar_invite_friend_title), String.format(getString(R.string.chat_bar_invite_friend_tip), chatBarDetail.name), "http://webim.app.example/keyi/chat/"+chatBarDetail.id, entity.huanxinid,chatBarDetail.facephoto);
				System.out.println("send message");
				EMChatManager.getInstance().sendMessage(emMessage, new EMCallBack() {

					@Override
					public void onSuccess() {
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						// 回调不在主线程，且界面已关闭：由应用的Handler提示
						MyApplication.handler.post(new Runnable() {
							@Override
							public void run() {
								MyToast.show(R.string.invite_failed);
							}
						});
					}
				});
			}
			
		}
	}

	private void postGetFriends(String name) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", name);
		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setUrl("http://webos.app.example/hxuser/friends");
		pro.setResponseClass(GetFriendsResponse.class);
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

			@Override
			public void onComplete(int result, KyException exception, Bundle params) {
				closeProgressBar();
				// A result of 1 is handled as success; any other value goes to onException.
				if (result == 1) {

					friendsResponse = (GetFriendsResponse) pro.getResponse();
					// A missing response or data leaves the current list and adapter as they were.
					if (friendsResponse == null || friendsResponse.data == null) {
					} else {
						DataManager.setGroupEntitys(friendsResponse.data);
						// datas is cleared before refilling so repeated loads do not duplicate
						// friends; a null isKf is kept, since only "1" is excluded.
						datas.clear();
						for (GroupEntity groupEntity : friendsResponse.data) {
							for (FriendEntity entity : groupEntity.friends) {
								// 客服不在邀请列表中
								if (!"1".equals(entity.isKf)) {
									datas.add(entity);
								}
							}
						}
						adapter = new ChatBarFriendsAdapter(ChatBarInviteActivity.this, datas);
						comListView.setAdapter(adapter);
					}
				} else {
					onException(result, exception);
				}
			}
		});
		// The progress bar started here is closed in onComplete.
		startProgressBarThread(thread);
		registerThread(thread);
	}
}
