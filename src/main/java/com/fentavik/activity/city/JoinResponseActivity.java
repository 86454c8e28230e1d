/*
 * Collects a sign-up receipt for an article and posts it to articleReceiptUrl. The article id
 * comes from the extras and is required. Tapping the title bar's text checks the contact and the
 * phone, then sends all four fields. On success it sets RESULT_OK with no data and closes; on
 * failure it stays open after broadcastNetException.
 */
package com.fentavik.activity.city;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.utils.CommonUtils;

import java.util.HashMap;

/**
 * 报名回执：联系人、联系方式、单位、职位
 */
public class JoinResponseActivity extends SideTransitionBaseActivity {
	private String articleId;
	/**
	 * Unit and position are never checked and are sent even when empty.
	 */
	private EditText contactEdit, phoneEdit, unitEdit, positionEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		articleId = getIntent().getStringExtra("com.fentavik.articleid");
		if (TextUtils.isEmpty(articleId)) {
			finish();
			return;
		}
		// The right-hand title text sends the receipt, as on the word reply screen.
		setTitleBarWithText("报名回执", R.layout.join_response_activity, "提交", false, 0);
		contactEdit = (EditText) findViewById(R.id.et_join_response_contact);
		phoneEdit = (EditText) findViewById(R.id.et_join_response_phone);
		unitEdit = (EditText) findViewById(R.id.et_join_response_unit);
		positionEdit = (EditText) findViewById(R.id.et_join_response_position);
	}

	@Override
	protected void onRightTextClicked() {
		super.onRightTextClicked();
		// Contact is checked first and shows a toast; the phone check comes second.
		if (TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
			ToastUtil.showToast(this, "请输入联系人");
			return;
		}
		// A phone that fails isValidPhone stops the submit with no toast from this method.
		if (CommonUtils.isValidPhone(phoneEdit.getText().toString().trim())) {
			postReceipt();
		}
	}

	private void postReceipt() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("articleId", articleId);
		params.put("contacts", contactEdit.getText().toString().trim());
		params.put("phone", phoneEdit.getText().toString().trim());
		params.put("unit", unitEdit.getText().toString().trim());
		params.put("position", positionEdit.getText().toString().trim());
		SignedPostRequest request = new SignedPostRequest();
		request.setParams(params);
		request.setResponseClass(BaseResponse.class);
		request.setUrl(ApiConfig.getInstance().articleReceiptUrl);
		TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
			@Override
			public void onComplete(int action, KyException exception, Bundle bundle) {
				cancelLoading();
				// 1 is the task's success code; any other value is reported with its exception.
				if (action == 1) {
					ToastUtil.showToast(JoinResponseActivity.this, R.string.submit_success);
					setResult(RESULT_OK);
					finish();
				} else {
					broadcastNetException(action, exception);
				}
			}
		});
		showLoadingForThread(thread);
		trackThread(thread);
	}
}
