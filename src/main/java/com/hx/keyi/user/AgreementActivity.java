/*
 * Loads an agreement page in a WebView, choosing the page from the index and type extras and using
 * the title extra for the title bar.
 */
package com.hx.keyi.user;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

/**
 * 协议页：会员协议(index 1)、服务协议(index 2)
 */
public class AgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_service_activity);
		setTitlebar(getIntent().getStringExtra("title"));
		int index = getIntent().getIntExtra("index", 1);
		int type = getIntent().getIntExtra("type", 1);
		WebView webView = (WebView) findViewById(R.id.wv_online_service);
		// A plain WebViewClient keeps link navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		// Both extras default to 1, so without them the 1_1 page loads.
		webView.loadUrl("http://www.portal.example/bbs/html/agreement/" + index + "_" + type + ".html");
	}
}
