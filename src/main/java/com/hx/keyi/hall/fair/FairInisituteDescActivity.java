/*
 * Shows the institution introduction screen by inflating its layout; nothing else is set up here.
 */
package com.hx.keyi.hall.fair;

import android.os.Bundle;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

/**
 * Description: 机构简介
 */
public class FairInisituteDescActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fair_institutes_desc_activtiy);
	}
	
}
