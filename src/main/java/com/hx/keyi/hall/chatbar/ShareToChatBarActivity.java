/*
 * Shares a link to a chat bar the user selects by sending it as a group text message with the
 * Easemob chat library, then offers to open that group's chat. init reads the share details from
 * intent extras and prepares a confirmation dialog. The title bar's right button builds a message
 * whose body is the title and whose attributes carry the shortened content, the image, the link
 * and the sender's info. The message is added to the local conversation and then sent. The send
 * callbacks report back through baseHandler: success leads to onHandleMessage, which shows the
 * dialog and writes the share log, while failure posts a toast.
 */
package com.hx.keyi.hall.chatbar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseHandler;
import com.hx.keyi.hall.chatbar.adapter.SelectChatBarAdapter;
import com.hx.keyi.pulltorefresh.view.PullToRefreshListView;
import com.hx.keyi.task.protocol.data.MinePageResponse;
import com.hx.keyi.universal.ConfirmDialog;
import com.hx.keyi.utils.ShareUtil;
import com.fentavik.R;

/**
 * Implements BaseHandlerInterface so that baseHandler, built with this activity, delivers its
 * messages to onHandleMessage.
 */
public class ShareToChatBarActivity extends BaseActivity implements
		BaseHandler.BaseHandlerInterface {

	// 分享
	public final static String INTENT_KEY_TITLE = "title";
	public final static String INTENT_KEY_CONTENT_IMAGE = "contentImage";
	public final static String INTENT_KEY_CONTENT = "content";
	public final static String INTENT_KEY_URL = "url";
	/**
	 * Used only for the share log written after a successful send.
	 */
	public final static String INTENT_KEY_CALLBACK_URL = "callBackUrl";
	
	// 分享
	private String title;
	private String contentImage;
	/**
	 * Cut in place to 25 characters when sending, so repeated taps send the already shortened
	 * text.
	 */
	private String content;
	private String url;
	private String callBackUrl;

	// 消息发送成功后通知界面的处理器
	private BaseHandler baseHandler;


	PullToRefreshListView pullToRefreshListView;
	SelectChatBarAdapter selectChatBarAdapter;

	/**
	 * Taken from the adapter's selection on each share tap; the dialog's confirm button uses it to
	 * open that group's chat.
	 */
	MinePageResponse.HotBar hotBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatbar_share_activity);
		setTitlebar(getString(R.string.share_to_chatbar), getString(R.string.common_share));

		// 初始化处理器
		baseHandler = new BaseHandler(this);
		
		init();
	}

	/**
	 * Built once in init and shown again after each successful send.
	 */
	ConfirmDialog confrimDialog;

	private void init() {

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.comPullToRefreshListView);
		selectChatBarAdapter = new SelectChatBarAdapter(this);
		selectChatBarAdapter.initListView(pullToRefreshListView);
		
		// 接收Intent数据
		Intent intent = getIntent();
		title = intent.getStringExtra(INTENT_KEY_TITLE);
		contentImage = intent.getStringExtra(INTENT_KEY_CONTENT_IMAGE);
		content = intent.getStringExtra(INTENT_KEY_CONTENT);
		url = intent.getStringExtra(INTENT_KEY_URL);
		callBackUrl = intent.getStringExtra(INTENT_KEY_CALLBACK_URL);

		confrimDialog = new ConfirmDialog(ShareToChatBarActivity.this);
		confrimDialog.setTitle(getString(R.string.share_successfully));
		confrimDialog.setString(getString(R.string.share_success_go_to_chatactivity));
		confrimDialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the chat of the group just shared to and closes this screen; does nothing
				// while hotBar is null.
				if (hotBar != null) {
					Intent intent = new Intent(ShareToChatBarActivity.this, ChatActivity.class);
					intent.putExtra("ui", 3445);
					intent.putExtra("chatType", 2);
					intent.putExtra("showName", hotBar.name);
					intent.putExtra("chatId", hotBar.id + "");
					intent.putExtra("chatname", hotBar.name);
					intent.putExtra("chatphoto", hotBar.facephoto);
					intent.putExtra("groupId", hotBar.chatno);
					startActivity(intent);
					finish();
				}
			}
		});

		confrimDialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Declining to open the chat simply closes the share screen.
				finish();
			}
		});
	}

	/**
	 * 在此实现 OnClickListener 接口中的方法事件. 在事件中判断 v.getId() 从而针对不同的控件作不同的操作.
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnTitlebarRight:
			// Without a selected chat bar, a toast asks the user to pick one and nothing is sent.
			if (selectChatBarAdapter.getSelect() != null) {
				// 转发给群组
				hotBar = selectChatBarAdapter.getSelect();
				if (hotBar != null) {
					// The conversation and the receipt both use chatno as the group id.
					EMConversation conversation = EMChatManager.getInstance().getConversation(hotBar.chatno);
					EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
					message.setChatType(EMMessage.ChatType.GroupChat);
					TextMessageBody txtBody = new TextMessageBody(title);
					message.addBody(txtBody);
					message.setReceipt(hotBar.chatno);
					// 添加扩展信息
					message.setAttribute("isShare", true);
					// A 40-character content keeps its first 25 characters; null or shorter text
					// is left as is.
					if (content != null && content.length() > 25) {
						content = content.substring(0, 25);
					}
					message.setAttribute("chatname", hotBar.name);
					message.setAttribute("chatphoto", hotBar.facephoto);
					// The sender's nick and photo are attached only when a user is loaded.
					if (DataManager.getUser() != null) {
						message.setAttribute("nick", DataManager.getUser().showname);
						message.setAttribute("facephoto", DataManager.getUser().facephoto);
					}
					message.setAttribute("contentImage", contentImage);
					message.setAttribute("shareContent", content);
					message.setAttribute("shareUrl", url);
					// Added to the local conversation before sending.
					conversation.addMessage(message);
					EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

						@Override
						public void onSuccess() {
							// An empty message is enough, because onHandleMessage ignores its
							// contents.
							baseHandler.obtainMessage().sendToTarget();
						}

						@Override
						public void onProgress(int arg0, String arg1) {

						}

						// A send failure is told to the user (on the main thread): no dialog
						// appears and no share log is written.
						@Override
						public void onError(int arg0, String arg1) {
							baseHandler.post(new Runnable() {
								@Override
								public void run() {
									MyToast.show(R.string.share_failed);
								}
							});
						}
					});
				}
			} else {
				MyToast.show(getString(R.string.please_select_chatbar));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onHandleMessage(Message msg) {
		if (confrimDialog != null) {
			confrimDialog.show();
		}
		
		// Logged only on success, with callBackUrl as passed in the intent, which may be null.
		ShareUtil.doShareLog("chatbar", callBackUrl);
	}
}
