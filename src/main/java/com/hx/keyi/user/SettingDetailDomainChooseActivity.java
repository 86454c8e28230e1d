/*
 * Shows the children of a MyJSON category passed as the "mJSON" extra. The title bar's Save button
 * returns the parent id and name plus the chosen child's id and name, with result code 1, then
 * finishes.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.entity.MyJSON;
import com.hx.keyi.user.adapter.MyChildrenAdapter;
import com.fentavik.R;

public class SettingDetailDomainChooseActivity extends BaseActivity {
	/**
	 * A request code callers can use to start this screen for a result.
	 */
	public static final int REQUEST_DETAIL_DOMAIN = 0x420;
	private ListView listView;
	private MyChildrenAdapter adapter;
	private MyJSON myJSON;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_domain_choose_activity);
		init();
	}

	private void init() {

		// The extra must be present, because init reads its name and children list immediately.
		myJSON = (MyJSON) getIntent().getSerializableExtra("mJSON");
		setTitlebar(myJSON.getName(), getString(R.string.common_save));
		listView = (ListView) findViewById(R.id.listView1);

		adapter = new MyChildrenAdapter(this, myJSON.getChildrenList(),
				R.layout.setting_domain_choose_lv_group);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnTitlebarRight:

			// The adapter holds the current selection; the parent values come from the passed
			// MyJSON.
			int childId = adapter.getCurrentId();
			int id = myJSON.getId();
			String myJSONString = myJSON.getName();
			String myJSONChildString = adapter.getCurrentName();
			Intent intent = new Intent();
			intent.putExtra("childId", childId);
			intent.putExtra("id", id);
			intent.putExtra("myJSONString", myJSONString);
			intent.putExtra("myJSONChildString", myJSONChildString);
			// The result code is 1, not RESULT_OK, so callers must test for 1.
			setResult(1, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
