package com.hx.keyi.hall.fair;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;

/**
 * Description: 投资需求报名(只显示页面，不加载数据)
 */
public class FairSignInvestRequireActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setTextSize(18);
		title.setText("需求报名");
		setContentView(title);
	}
}
