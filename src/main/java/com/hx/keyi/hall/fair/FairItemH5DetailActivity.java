package com.hx.keyi.hall.fair;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

/**
 * 展会项目(itemType 1)或需求(itemType 2)的网页详情
 */
public class FairItemH5DetailActivity extends BaseActivity {
	public static final int ITEM_TYPE_PROJECT = 1;
	public static final int ITEM_TYPE_REQUIRE = 2;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_service_activity);
		setTitlebar(getIntent().getStringExtra("actionTitle"));
		int itemId = getIntent().getIntExtra("itemId", 0);
		String fairId = getIntent().getStringExtra("fairId");
		int itemType = getIntent().getIntExtra("itemType", ITEM_TYPE_PROJECT);
		WebView webView = (WebView) findViewById(R.id.wv_online_service);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// 与分享链接同一地址：projectDetail/展会id/项目id，investDetail/展会id/需求id
		webView.loadUrl("http://www.fairhall.example/bbs/apppage/"
				+ (itemType == ITEM_TYPE_REQUIRE ? "investDetail/" : "projectDetail/") + fairId + "/" + itemId);
	}
}
