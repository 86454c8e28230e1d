/*
 * Lets the user report an item chosen earlier, identified by the id passed as the "data" extra.
 * The user picks one reason from a single-choice list loaded from resources and may add an
 * optional remark. The right title-bar button sends both to the report endpoint.
 */
package com.hx.keyi.hall.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.velmetia.hall.widget.MyListView;
import com.fentavik.R;

import java.util.HashMap;

public class ReportTribeActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private MyListView mListView;
	/**
	 * Replaced in onCreate by the resource array, which sets the real reason count.
	 */
	private String[] dataList = new String[5];
	private EditText etContent;
	private String mId;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// The layout, title bar and list are set up only when a non-empty id arrives; otherwise no
		// content view is set and mListView stays null.
		if(intent != null){
			mId = intent.getStringExtra("data");
			if(!TextUtils.isEmpty(mId)){
				dataList = getResources().getStringArray(R.array.report_tribe_item);
				setContentView(R.layout.report_tribe_activity);
				setTitlebar(R.string.report_tribe,R.string.common_complete);
				initView();
				initListener();
			}
		}
		
	}

	private void initListener() {
		mListView.setOnItemClickListener(this);
	}

	private void initView() {
		etContent = (EditText) findViewById(R.id.inputContentEditText);
		mListView = (MyListView) findViewById(R.id.list_multiple);
		mListView.setItemsCanFocus(false);
		// Single-choice mode makes the list itself track which reason is checked.
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setAdapter(new ArrayAdapter(this, R.layout.tribe_report_item, dataList));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitlebarLeft:
			finish();
			break;
		case R.id.btnTitlebarRight:
			submitContent();
			break;
		default:
			break;
		}
		// The base click handling runs after this switch for every view.
		super.onClick(v);
	}

	private void submitContent() {
		// Without a checked reason, the user sees a toast and nothing is sent.
		long[] checkItemIds = mListView.getCheckItemIds();
		if (checkItemIds.length <= 0) {
			MyToast.show(getString(R.string.please_report_item));
		} else {
			// The first checked item's id is used as an index into dataList, so item ids must
			// match array positions; the reason text itself, not its index, is sent.
			String type = dataList[(int)checkItemIds[0]];
			doReportTopic(type);
		}
	}
	
	private void doReportTopic(String type){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", mId);
		params.put("knumber", DataManager.getUserName());
		params.put("reporttype", type);
		String remark = etContent.getText().toString();
		// The remark is added only when the user typed one; otherwise the key is left out.
		if(!TextUtils.isEmpty(remark)){
			params.put("remark", remark);
		}
		
		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(BaseResponse.class);
		pro.setUrl("http://tribe-server.example/app/tribe/topicReport");

		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
			@Override
			public void onComplete(int code, KyException exception, Bundle bundle) {
				closeProgressBar();
				// On code 1 a success toast shows and the screen closes; any other code goes to
				// the base error handler.
				if (code == 1) {
					MyToast.show(getString(R.string.submit_success));
					finish();
				} else {
					onException(code, exception);
				}
			}

		});
		startProgressBarThread(thread);
		registerThread(thread);
	}

	/**
	 * The list's single-choice mode keeps the check state, and this listener does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

}
