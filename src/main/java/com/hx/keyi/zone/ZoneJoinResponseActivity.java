/*
 * Collects a registration reply for one item whose id arrives in the launching intent, then
 * submits it to the server. onCreate reads that id and binds the four input fields. Tapping the
 * title bar's right button checks the contact name and the phone, then doArticleSignUpReceipt
 * posts the form on a background task. Its completion either closes the screen with result JOIN or
 * passes the failure to the base class's onException.
 */
package com.hx.keyi.zone;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.base.BaseHandler;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

public class ZoneJoinResponseActivity extends BaseActivity {

	/**
	 * Result code given to setResult after a successful submission, so the calling screen can tell
	 * a finished registration apart from other outcomes.
	 */
	public static final int JOIN = 8456;
	/**
	 * The empty default is replaced in onCreate; getStringExtra returns null when the extra is
	 * absent, and that value is then sent as the articleId parameter.
	 */
	String articleId = "";
	public static final String INTENT_KEY_RECEIPT_ID = "bmreceiptId";
	private EditText personName, contactWay, companyName, etposition;// 联系人姓名，联系方式，单位名称，职位

	private BaseHandler baseHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zone_join_response_activity);
		setTitlebar(getString(R.string.registrate_reply), getString(R.string.registrate));
		articleId = this.getIntent().getStringExtra(INTENT_KEY_RECEIPT_ID);

		initView();
	}

	private void initView() {
		personName = (EditText) findViewById(R.id.et_zone_join_response_personName);
		contactWay = (EditText) findViewById(R.id.et_zone_join_response_contactWay);
		companyName = (EditText) findViewById(R.id.et_zone_join_response_companyName);
		etposition = (EditText) findViewById(R.id.et_zone_join_response_position);

	}

	/**
	 * A number passes only when it is non-empty and exactly 11 characters long. Example: a
	 * 10-character entry shows the toast and returns false. No digit check is made.
	 */
	private boolean checkPhone() {
		if (!TextUtils.isEmpty(contactWay.getText().toString()) && (contactWay.getText().toString().length() == 11)) {
			return true;
		}
		MyToast.show(getString(R.string.please_input_valid_phone_num));
		return false;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnTitlebarRight:
			// The name is checked before the phone, so when both are empty only the contact-name
			// toast appears.
			if (TextUtils.isEmpty(personName.getEditableText().toString())) {
				MyToast.show(getString(R.string.please_input_contactor));
				return;
			}
			if (checkPhone()) {
				doArticleSignUpReceipt();
			}
			break;
		}
	}

	// 提交报名回执
	private void doArticleSignUpReceipt() {
		// All seven parameters are strings. content is always empty, and unit and position may be
		// empty because they are never validated.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("knumber", DataManager.getUserName());
		params.put("content", "");
		params.put("articleId", articleId);
		params.put("phone", contactWay.getText().toString());
		params.put("unit", companyName.getText().toString());
		params.put("contacts", personName.getEditableText().toString());
		params.put("position", etposition.getText().toString());
		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(BaseResponse.class);
		pro.setUrl("http://webos.example/app/article/Bmreceipt");
		// The callback closes the progress bar in every case. Result 1 counts as success; any
		// other code goes to onException.
		XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
			@Override
			public void onComplete(int result, KyException e, Bundle pkg) {
				closeProgressBar();
				if (result == 1) {
					MyToast.show(getString(R.string.registrate_successfully));
					InputMethodManager inputManager = (InputMethodManager) ZoneJoinResponseActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden only when some view holds focus when the reply
					// arrives.
					View focus = ZoneJoinResponseActivity.this.getCurrentFocus();
					if (focus != null)
						inputManager.hideSoftInputFromWindow(focus.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

					// setResult has to come before finish so the caller receives JOIN.
					setResult(JOIN);
					finish();
				} else
					onException(result, e);
			}
		});
		// The progress bar starts once the task exists, and closeProgressBar in the callback is
		// its matching end.
		startProgressBarThread(thread);
		super.registerThread(thread);
	}

}
