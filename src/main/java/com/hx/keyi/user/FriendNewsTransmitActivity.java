/*
 * Lays out the forward-dynamic screen and sets its title bar with a send label; nothing else
 * happens here.
 */
package com.hx.keyi.user;

import android.os.Bundle;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

public class FriendNewsTransmitActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_news_transmit_activity);
		init();
	}

	private void init() {
		setTitlebar(getString(R.string.forward_dynamic),
				getString(R.string.common_send));
	}
}
