/*
 * Lets the user report a chat bar by picking a report type, typing an optional remark and
 * submitting. Tapping a type row calls select, which records the row, its check mark and its type
 * label. The title bar's right button submits only after a type is picked. doReportChatbar posts
 * the bar id, user name, type text and remark on a background XThread while a progress bar shows.
 * On status 1 it shows a success toast and closes; any other status goes to onException.
 */
package com.hx.keyi.hall.chatbar;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.ImageUploadProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

public class ChatBarReportActivity extends BaseActivity {

	public static final String INTENT_KEY_CHATID = "chatId";

	String chatBarId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatbar_report_activity);
		chatBarId =getIntent().getStringExtra(INTENT_KEY_CHATID);
		initView();
	}

	public void initView() {
		setTitlebar(getString(R.string.report_chatbar), getString(R.string.common_complete));
		reportText =(EditText) findViewById(R.id.reportText);
	}
	
	public void myClick(View view){
	}

	View item;
	
	ImageView checkImg;

	TextView reportType;
	
	/**
	 * Only one check mark is visible at a time: the previous row's mark is hidden when a different
	 * row is tapped. Tapping the same row again leaves it shown. Each row view must contain
	 * checkImg and typeText children.
	 */
	public void select(View view){
		if(item!=null && checkImg!=null){
			if(item.getId()!=view.getId()){
				checkImg.setVisibility(View.GONE);
			}
		}
		item =view;
		checkImg =(ImageView) view.findViewById(R.id.checkImg);
		checkImg.setVisibility(View.VISIBLE);
		reportType =(TextView) view.findViewById(R.id.typeText);
	}
	
	EditText reportText;
	
	@Override
	public void onClick(View v){
		super.onClick(v);
		switch(v.getId()){
		case R.id.btnTitlebarRight:
			// reportType stays null until select has run at least once, so this blocks sending a
			// report with no type.
			if(reportType==null){
				MyToast.show(getString(R.string.please_select_report_type));
				return;
			}
			doReportChatbar();
			break;
		}
	}

	private void doReportChatbar(){
		HashMap<String, String> params =new HashMap<String, String>();
		params.put("id", chatBarId);
		params.put("knumber", DataManager.getUserName());
		params.put("reporttype", reportType.getText().toString());
		params.put("remark", reportText.getEditableText().toString());
		// The report is sent as plain form parameters; no image is attached here.
		ImageUploadProtocol pro =new ImageUploadProtocol();
		pro.setParams(params);
		pro.setResponseClass(BaseResponse.class);
		pro.setUrl("http://webos.chatbar.example/app/chatInfo/chatReport");
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

			@Override
			public void onComplete(int resultStatus, KyException exception, Bundle bundle) {
				// The progress bar is closed first on both outcomes, so it never stays up after
				// the request ends.
				closeProgressBar();
				if (resultStatus == 1) {
					MyToast.show(getString(R.string.report_successfully));
					finish();
				} else {
					onException(resultStatus, exception);
				}
			}
		});
		// The progress bar is bound to the request thread, which is also handed to the base
		// activity.
		startProgressBarThread(thread);
		registerThread(thread);
	}
	
}
