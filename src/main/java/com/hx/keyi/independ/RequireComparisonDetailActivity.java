/*
 * Shows one requirement's detail, keyed by the id extra, and closes at once when no id is given.
 * The page body is a WebView loaded from a URL built from the id. Separately, getDetail fetches
 * structured data that overwrites the title and fills the share text, image and chat user. Share
 * stays disabled until that fetch returns data, and the talk button starts a chat with the fetched
 * username. Swiping the sliding layout finishes the screen.
 */
package com.hx.keyi.independ;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.RequireCompDetailResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.NetUtils;
import com.hx.keyi.utils.ShareUtil;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.util.HashMap;

public class RequireComparisonDetailActivity extends BaseActivity {
	public static final String KEY_INTENT_ID = "id";
	public static final String KEY_INTENT_TITLE = "title";
	public static final String KEY_INTENT_IMGURL = "imgUrl";
	
	private String shareUrl = "";
	/**
	 * id and title come from the intent; content, imgUrl, username and showName are filled only by
	 * a successful getDetail.
	 */
	private String id = "";
	private String title = "";
	private String imgUrl = "";
	private String content = "";
	private String username;
	private String showName = "";

	private SildingFinishLayout mSildingFinishLayout;

	private TextView tvTalk;
	private TextView tvShare;
	private WebView wb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		id = intent.getStringExtra(KEY_INTENT_ID);
		title = intent.getStringExtra(KEY_INTENT_TITLE);
		// With a null or empty id the content view is never set, so findView, initWebView and
		// getDetail never run.
		if (TextUtils.isEmpty(id)) {
			finish();
		} else {
			setContentView(R.layout.require_comp_detail_layout);
			// The intent's title is shown right away and replaced later by the server title if one
			// arrives.
			if (!TextUtils.isEmpty(title)) {
				setTitle(title);
			}
			// Order matters: findView assigns wb and tvShare, which initWebView and the getDetail
			// callback then use.
			findView();
			initWebView();
			getDetail();
		}
	}
	
	private void getDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		// Final so the completion callback can read the parsed response from the same protocol
		// object.
		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(RequireCompDetailResponse.class);
		pro.setUrl("http://webos.sample-site.example/action/GetXMInvestDetail");
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
			@Override
			public void onComplete(int status, KyException e, Bundle bundle) {
				// The progress bar is closed on every outcome, success or failure.
				closeProgressBar();
				// Status 1 is success; fields change only when both response and response.data are
				// present, so share otherwise stays disabled.
				if (status == 1) {
					RequireCompDetailResponse response = (RequireCompDetailResponse) pro
							.getResponse();
					if (response != null) {
						if (response.data != null) {
							title = response.data.title;
							if (!TextUtils.isEmpty(title)) {
								setTitle(title);
							}
							content = response.data.content;
							imgUrl = response.data.img;
							username = response.data.username;
							showName = response.data.showname;
							tvShare.setEnabled(true);
						}
					}
				} else {
					// Any other status is passed to the base activity's onException together with
					// the exception.
					onException(status, e);
				}
			}
		});
		// Ties the progress bar to the request thread and registers the thread with the base
		// activity.
		startProgressBarThread(thread);
		this.registerThread(thread);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = wb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Online, the cache is bypassed so the page is always fresh; offline, the default mode
		// allows cached copies.
		if (NetUtils.isNetwork()) {
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		// 显示缩放按钮
		webSettings.setBuiltInZoomControls(true);
		// 插件开关 , native插件设置-支持插件
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		wb.setWebChromeClient(new WebChromeClient());
		// For id "42" the page path ends in /needDetail/42 and shareUrl is the same path with
		// ?share=keyi appended.
		String url = "http://www.sample-site.example/bbs/apppage/needDetail/"
				+ id;
		shareUrl = url + "?share=keyi";

		wb.loadUrl(url);
	}

	private void findView() {
		tvTalk = (TextView) findViewById(R.id.tv_req_comp_detail_talk);
		tvShare = (TextView) findViewById(R.id.tv_req_comp_detail_share);
		tvShare.setOnClickListener(this);
		// Disabled until getDetail succeeds, so sharing runs only after content and imgUrl have
		// been filled.
		tvShare.setEnabled(false);
		wb = (WebView) findViewById(R.id.wv_req_comp_detail);
		tvTalk.setOnClickListener(this);
		initFinish();

	}

	private void initFinish() {
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.req_comp_detail_root);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						// Called when the sliding layout reports a completed swipe; it finishes
						// this activity.
						RequireComparisonDetailActivity.this.finish();
					}
				});
		mSildingFinishLayout
				.setTouchView(findViewById(R.id.ll_req_comp_detail_touch));

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		// super.onClick is not called here, so the title-bar back button is handled explicitly.
		switch (v.getId()) {
		case R.id.ibTitlebarLeft://返回
			finish();
			break;
		case R.id.tv_req_comp_detail_talk:
			toChatActivity();
			break;
		case R.id.tv_req_comp_detail_share:
			// Uses the server-provided title and content together with the shareUrl built in
			// initWebView.
			ShareUtil.showShare(this, title, content, shareUrl, imgUrl);
			break;
		default:
			break;
		}
	}
	
	private void toChatActivity() {
		Intent intent = new Intent(RequireComparisonDetailActivity.this,ChatActivity.class);
        // Chat type 1; userId is username, which stays null until the detail fetch succeeds.
        intent.putExtra("chatType", 1);
        intent.putExtra("userId", username);
        intent.putExtra("showName", showName);
        startActivity(intent);
	}
	
		
}
