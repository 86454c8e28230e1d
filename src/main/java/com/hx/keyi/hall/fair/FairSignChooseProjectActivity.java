package com.hx.keyi.hall.fair;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;

/**
 * Description: 报名时选择要提交的项目(只显示页面，不加载数据)
 */
public class FairSignChooseProjectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setTextSize(18);
		title.setText("选择项目");
		setContentView(title);
	}
}
