/*
 * Shows one item's detail page in a WebView. onCreate reads the title, the item id and the channel
 * tag from the launching Intent and loads an address built from them. The nested
 * ToTechH5ClickListener builds that Intent, so the extra keys it puts must stay the same as the
 * keys onCreate reads.
 */
package com.hx.keyi.zone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

/**
 * 同道信息的网页详情：人才/技术(tec)、技术服务(service)、仪器设备(dev)
 */
public class ZoneUserTecH5Activity extends BaseActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_service_activity);
		setTitlebar(getIntent().getStringExtra("showName"));
		String infoId = getIntent().getStringExtra("info_id");
		String channelTag = getIntent().getStringExtra("channelTag");
		WebView webView = (WebView) findViewById(R.id.wv_online_service);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a plain WebViewClient set, links the page opens load inside this WebView instead of
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		// 与分享链接同一地址：tecInfo/、serviceInfo/、devInfo/加信息id
		webView.loadUrl("http://www.portal.example/bbs/apppage/" + channelTag + "Info/" + infoId);
	}

	/** 点一行打开它的详情 */
	public static class ToTechH5ClickListener implements View.OnClickListener {
		/**
		 * Used both to build the Intent and to start the Activity, so it must be a Context that
		 * can start activities.
		 */
		private final Context context;
		private final String infoId, showName, channelTag, ownerUserName;

		public ToTechH5ClickListener(Context context, String infoId, String showName, String channelTag,
				String ownerUserName) {
			this.context = context;
			this.infoId = infoId;
			this.showName = showName;
			this.channelTag = channelTag;
			this.ownerUserName = ownerUserName;
		}

		@Override
		public void onClick(View v) {
			// The extra keys here ("info_id", "channelTag", "showName") are the names onCreate
			// looks up; renaming one side alone leaves that value null on the detail screen.
			Intent intent = new Intent(context, ZoneUserTecH5Activity.class);
			intent.putExtra("info_id", infoId);
			intent.putExtra("channelTag", channelTag);
			intent.putExtra("ownerUserName", ownerUserName);
			intent.putExtra("showName", showName);
			context.startActivity(intent);
		}
	}
}
