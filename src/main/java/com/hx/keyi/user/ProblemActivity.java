/*
 * Shows a help page in a JavaScript-enabled WebView with a title bar the page can set. The page
 * calls setTitle on the object exposed as keyiJs, and a main-thread Handler applies that title to
 * tvTitle. Both the title-bar button and the hardware back key step back through the web history
 * and close the activity only when there is none left.
 */
package com.hx.keyi.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.utils.NetUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

public class ProblemActivity extends BaseActivity {
	private SildingFinishLayout mSildingFinishLayout;
	private WebView mWebView;
	private TextView tvTitle;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread. JavascriptInterface calls arrive on a WebView background thread, so title changes
	 * must pass through here before they touch the TextView.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String title = (String) msg.obj;
			tvTitle.setText(title);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.problem_activity);
		initView();
		initFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This mirrors onKeyDown, so both back paths behave the same.
		case R.id.ibTitlebarLeft:
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			break;
		}
	}

	private void initFinish() {
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.problem_root);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

			@Override
			public void onSildingFinish() {
				finish();
			}
		});
		mSildingFinishLayout.setTouchView(findViewById(R.id.ll_problem_touch_view));
	}

	// 对用户按下的返回键进行监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回前一页面
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			// The back key is always consumed, whether the WebView went back or the activity
			// finished; all other keys get the default handling.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitlebarTitle);
		findViewById(R.id.ibTitlebarLeft).setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.wv_problem_activity);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// With a network, every load bypasses the cache; offline, the default mode lets cached
		// copies serve.
		if (NetUtils.isNetwork()) {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		settings.setBuiltInZoomControls(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setSupportZoom(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Pages reach this object as keyiJs. For example, keyiJs.setTitle("Help") ends up as
		// tvTitle showing "Help".
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void setTitle(String title) {
				setMyTitle(title);
			}
		}, "keyiJs");
		mWebView.loadUrl("http://www.portal.example/bbs/html/problem/index.html");
	}

	private void setMyTitle(String title) {
		// The title travels in msg.obj, and sendToTarget queues it for the handler above.
		Message msg = handler.obtainMessage();
		msg.obj = title;
		msg.sendToTarget();
	}

}
