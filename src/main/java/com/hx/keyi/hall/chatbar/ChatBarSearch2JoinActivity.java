/*
 * Entry screen for joining a chat bar, either by scanning a QR code or by searching. The scan
 * button opens CaptureActivity. The local search button builds a search overlay once, on top of
 * the container, with a SearchChatBarsAdapter, then shows it. The same container view also acts as
 * a slide-to-finish layout, tracking gestures on ll_touch_view.
 */
package com.hx.keyi.hall.chatbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.firexun.wuliu.Zxing.activity.CaptureActivity;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.chatbar.adapter.SearchChatBarsAdapter;
import com.hx.keyi.utils.ViewUtils;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

public class ChatBarSearch2JoinActivity extends BaseActivity {
	View container;

	private SildingFinishLayout mSildingFinishLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatbar_search2join_activity);
		setTitlebar(getString(R.string.join_chatbar));
		container =findViewById(R.id.container);
		findViewById(R.id.localSearch).setOnClickListener(this);
		initFinish();
	}

	private void initFinish() {
		mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.container);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				ChatBarSearch2JoinActivity.this.finish();
			}
		});
		mSildingFinishLayout.setTouchView(findViewById(R.id.ll_touch_view));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.scanQrCode:
			Intent toScanQrCode=new Intent(ChatBarSearch2JoinActivity.this, CaptureActivity.class);
			startActivity(toScanQrCode);
			break;
		case R.id.localSearch:
			// The overlay is built only once and only when the container was found.
			if(searchBar==null && container!=null){
				initSearchViewPull(container, ViewUtils.dip2px(this, 50), new SearchChatBarsAdapter(this, null));
			}
			// Checked again so showSearchLayout runs only if building the overlay produced a
			// search bar.
			if(searchBar!=null)
			searchBar.showSearchLayout();
			
			break;
		}
	}

}
