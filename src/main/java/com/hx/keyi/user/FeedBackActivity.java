/*
 * Collects feedback text and submits it when the title-bar right button is pressed. A blank entry
 * only shows a toast. Otherwise the user name and text are posted through a BaseProtocol on an
 * XThread while a progress bar shows. A completion code of 1 shows a success toast and closes the
 * screen, and any other code goes to onException.
 */
package com.hx.keyi.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

public class FeedBackActivity extends BaseActivity {

	private EditText editText1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feed_back_activity);
		init();
	}

	@SuppressLint("ResourceAsColor")
	private void init() {
		setTitlebar(getString(R.string.advice_response),
				getString(R.string.common_confirm));
		editText1 = (EditText) findViewById(R.id.editText1);
		Button button = (Button) findViewById(R.id.btnTitlebarRight);
		button.setTextColor(getResources().getColor(R.color.my_text_blue));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnTitlebarRight:
			// 提交反馈
			doCommitFeelBack();
			break;
		default:
			break;
		}
	}

	private void doCommitFeelBack() {
		// Whitespace-only input counts as empty, but the text sent below is the untrimmed
		// original.
		if (TextUtils.isEmpty(editText1.getEditableText().toString().trim())) {
			MyToast.show(getString(R.string.response_content_cannot_be_null));
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("username", DataManager.getUserName());
			params.put("content", editText1.getEditableText().toString());
			BaseProtocol pro = new BaseProtocol();
			pro.setParams(params);
			pro.setResponseClass(BaseResponse.class);
			pro.setUrl("http://api.example/hxuser/Advicesave");
			// The completion callback gets a result code, and only 1 is treated as success.
			XThread thread = TaskUtil.executeProtocol(pro,
					new TaskUtil.ProtocolCompletion() {

						@Override
						public void onComplete(int code, KyException exception,
								Bundle bundle) {
							// The progress bar is closed on every outcome, before success or
							// failure is handled.
							closeProgressBar();
							if (code == 1) {
								MyToast.show(getString(R.string.submit_response_success));
								finish();
							} else {
								onException(code, exception);
							}
						}
					});
			// The progress bar is tied to this request's thread, and the thread is then registered
			// with the base activity.
			startProgressBarThread(thread);
			registerThread(thread);
		}
	}
}
