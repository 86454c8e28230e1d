/*
 * Screen offering ways to follow other users: picking from phone contacts, scanning a QR code, or
 * searching. myClick opens the contacts or scanner screen according to the view id, while onClick
 * handles the search entry. The back key first hides comListView and shows the content view again
 * when that list is visible, and only otherwise falls through to the default handling.
 */
package com.hx.keyi.follow;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.firexun.wuliu.Zxing.activity.CaptureActivity;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.follow.adapter.AllUserAdapter;
import com.hx.keyi.utils.ViewUtils;
import com.fentavik.R;

public class AddFollowsActivity extends BaseActivity {
	ListView comListView;
	private EditText mEtSearch;
	
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.addcontacts_activity);
		initView();
	}

	private void initView() {
		setTitlebar(getString(R.string.follow_add_follow));
		TextView tvSearch = (TextView) findViewById(R.id.tv_localSearch);
		tvSearch.setHint(getString(R.string.follow_add_follow_search_hint));
		comListView = (ListView) findViewById(R.id.comListView);
		findViewById(R.id.localSearch).setOnClickListener(this);
	}
	
	/**
	 * Both branches only start another screen; the view id picks which one.
	 */
	public void myClick(View v) {
		
		Intent i;
		switch (v.getId()) {
		case R.id.addContact: { // 手机通讯录好友
			i = new Intent(this, AddPhoneContactsActivity.class);
			startActivity(i);	
			break;
		}
		case R.id.scanQRCode: { // 扫一扫加好友
			i = new Intent(this, CaptureActivity.class);
			startActivity(i);
			break;
		}
		}
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.localSearch:
			// The search bar is built only on the first tap, with a new AllUserAdapter as its
			// filter source; later taps just show the existing bar.
			if(searchBar==null){
				initSearchViewPull(findViewById(R.id.ll_addcontacts_activity), ViewUtils.dip2px(this, findViewById(R.id.title_bar).getHeight()),new AllUserAdapter(this));
			}
			if(searchBar!=null){
				searchBar.showSearchLayout();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (comListView.getVisibility() == View.VISIBLE) {
				findViewById(R.id.content).setVisibility(View.VISIBLE);
				comListView.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
