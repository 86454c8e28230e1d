/*
 * Activity with no content of its own: onCreate only runs BaseActivity's onCreate.
 */
package com.hx.keyi.zone.adapter;

import android.os.Bundle;

import com.hx.keyi.base.BaseActivity;

/**
 * 载体详情
 * 
 */
public class ZoneParkDescActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
