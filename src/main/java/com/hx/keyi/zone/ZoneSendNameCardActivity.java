/*
 * Sets up only the base activity, with no layout or state of its own.
 */
package com.hx.keyi.zone;

import android.os.Bundle;

import com.hx.keyi.base.BaseActivity;

/** 发送名片 */
public class ZoneSendNameCardActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
