package com.hx.keyi.independ;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

/**
 * 专利申请(专利管家服务页)
 */
public class PatentApplyActivity extends BaseActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_service_activity);
		setTitlebar("专利申请");
		WebView webView = (WebView) findViewById(R.id.wv_online_service);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("http://www.tech-market.example/service/product_1.shtml?guanjia");
	}
}
