/*
 * Shows the user's tribe reminders in a WebView page loaded for the current user name. The page
 * calls back through a script bridge named tribeRemindJs to open a user's zone, open a topic
 * detail, or start a reply. A reply request stores the topic id and target user, then posts
 * SHOW_REPLY_VIEW to BaseHandler so onHandleMessage shows the reply bar. The send button posts the
 * typed text with those stored values to the floorReply endpoint. The back key closes the reply
 * bar before it would leave the page.
 */
package com.hx.keyi.hall.tribe;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseHandler;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.LogUtils;
import com.hx.keyi.utils.NetUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.hx.keyi.zone.ZoneActivity;
import com.fentavik.R;

import java.util.HashMap;

public class TribeRemindActivity extends BaseActivity implements BaseHandler.BaseHandlerInterface{

	private WebView mWebView;
	private String TAG = TribeRemindActivity.class.getSimpleName();
	private View reply_layout;
	private EditText etReply1;

	private BaseHandler baseHandler;

	public static final int REPLY_TYPE = 0x01;
	public static final int SHOW_REPLY_VIEW = 0x02;
	
	/**
	 * Set by the page through tribeRemindReply and read when sending; they stay null until the
	 * page has asked for a reply.
	 */
	private String mtopicreply;
	private String mreplynumber;
	private SildingFinishLayout mSildingFinishLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initWebview so the bridge's reply callback always has a handler to post
		// to.
		baseHandler = new BaseHandler(this);
		setContentView(R.layout.tribe_remind_activity);
		setTitlebar(R.drawable.btn_com_back_nor, getString(R.string.tribe_remind), 0);
		initView();
		initWebview();
		initFinish();
	}

	private void initFinish() {
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.tribe_remind_root);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

			@Override
			public void onSildingFinish() {
				TribeRemindActivity.this.finish();
			}
		});

		mSildingFinishLayout.setTouchView(findViewById(R.id.rl_touch_view));
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.wv_tribe_remind_activity);
		etReply1 = (EditText) findViewById(R.id.etReply);
		reply_layout = findViewById(R.id.reply_layout);
	}

	@SuppressLint({"SetJavaScriptEnabled","JavascriptInterface"})
	private void initWebview() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// With a network connection, pages always load fresh; without one, the default mode lets
		// cached copies be used.
		if (NetUtils.isNetwork()) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// WebView calls bridge methods on a thread of its own, not the UI thread. That is why the
		// reply callback posts a message instead of changing views directly.
		mWebView.addJavascriptInterface(new Object(){
			@JavascriptInterface
			public void personSpace(String knumber){
				LogUtils.e(TAG, "personSpace");
				Intent intent = new Intent(TribeRemindActivity.this,ZoneActivity.class);
				intent.putExtra("userId", knumber);
				startActivity(intent);
			};
			@JavascriptInterface
			public void topicDetail(String id){
				Intent toTopic = new Intent(TribeRemindActivity.this, TopicDetailH5Activity.class);
				int id_int = 0;
				// A null or empty id sends topicId 0; a non-numeric id makes parseInt throw
				// NumberFormatException.
				if (!TextUtils.isEmpty(id)) {
					id_int = Integer.parseInt(id);
				}
				toTopic.putExtra("topicId", id_int);
				startActivity(toTopic);
			};
			@JavascriptInterface
			public void tribeRemindReply(String topicreply,String  replynumber){
				LogUtils.e(TAG, "tribeRemindReply");
				mtopicreply = topicreply;
				mreplynumber = replynumber;
				baseHandler.obtainMessage(SHOW_REPLY_VIEW).sendToTarget();
			};
		}, "tribeRemindJs");
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		// The page address ends with the current user name, so each user sees their own reminders.
		String url = "https://www.tribe-portal.example/bbs/apppage/triberemind/" + DataManager.getUserName();
		mWebView.loadUrl(url);
		LogUtils.e(TAG, "url = " + url);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sendBtn:
			Editable editable1 = etReply1.getEditableText();
			// Empty input only shows a toast; in both cases the field is cleared 100 ms later by
			// the delayed task below.
			if (TextUtils.isEmpty(editable1)) {
				MyToast.show(getResources().getString(R.string.please_talk_something));
			} else {
				// 隐藏虚拟键盘
				InputMethodManager inputMethodManager_ = (InputMethodManager) getApplicationContext().getSystemService(
						INPUT_METHOD_SERVICE);
				inputMethodManager_.hideSoftInputFromWindow(etReply1.getWindowToken(), 0);
				// Line breaks are removed before sending, so "a\nb" is sent as "ab".
				String strMsg = editable1.toString().replace("\n", "");
				HashMap<String, String> replyMap = new HashMap<String, String>();
				replyMap.put("id", mtopicreply);
				replyMap.put("knumber", DataManager.getUserName());
				replyMap.put("touser", mreplynumber);
				replyMap.put("content", strMsg);
				final BaseProtocol pro = new BaseProtocol();
				pro.setParams(replyMap);
				pro.setResponseClass(BaseResponse.class);
				pro.setUrl("http://webos.tribe-portal.example/app/tribe/floorReply");
				// No progress bar is shown for this request. On runType 1 the reply bar is hidden
				// and a success toast appears; other results go to onException.
				XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
					@Override
					public void onComplete(int runType, KyException ex, Bundle bundle) {
						if (runType == 1) {
							findViewById(R.id.reply_layout).setVisibility(View.GONE);
							MyToast.show(getString(R.string.comment_successfully));
						} else {
							onException(runType, ex);
						}
					}
				});
				registerThread(thread);

			}
			// The field is cleared after the delay no matter how the send turns out.
			etReply1.postDelayed(new Runnable() {

				@Override
				public void run() {
					etReply1.setText("");
				}
				
			}, 100);
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onHandleMessage(Message msg) {
		switch (msg.what) {
		
		case SHOW_REPLY_VIEW:
			reply_layout.setVisibility(View.VISIBLE);
			reply_layout.bringToFront();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// While the reply bar is visible, back hides the keyboard and the bar and consumes the
			// key. Otherwise default back handling runs.
			if (reply_layout.getVisibility() == View.VISIBLE) {
				hideInput();
				return true;
			}

		}
		return super.onKeyDown(keyCode, msg);
	}
	
	/**
	 * 隐藏虚拟输入键盘
	 */
	private void hideInput() {
		InputMethodManager inputMethodManager_ = (InputMethodManager) getApplicationContext().getSystemService(
				INPUT_METHOD_SERVICE);
		inputMethodManager_.hideSoftInputFromWindow(findViewById(R.id.etReply).getWindowToken(), 0);
		reply_layout.setVisibility(View.GONE);
	}

}
