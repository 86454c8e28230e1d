/*
 * Resets a password from a phone number, an SMS check code, a new password and a user type picked
 * in a spinner. The send-code button posts an SMS request. On success it starts a 60-second
 * countdown in the static sTimeRemain, which a static Handler lowers once a second. A separate
 * loop on the button redraws its label from that counter. Submit checks the inputs in order and
 * posts the reset, closing the screen on code 1. Because the counter and handler are static, they
 * outlive this activity and are shared by every instance.
 */
package com.hx.keyi.user;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

public class ForgetPasswordActivity extends BaseActivity {

	private EditText mEtPhone;
	private EditText mEtCheckCode;
	private EditText mEtPassword;
	private Spinner spUserType;
	/**
	 * Seconds left before another code can be requested. Only caculateTime lowers it;
	 * refreshButton only reads it.
	 */
	public static int sTimeRemain = 0;
	/**
	 * Non-null while a decrement loop is running, which stops a second loop from starting.
	 */
	private static Handler sTimeHandler;
	/**
	 * One-based version of the spinner position: position 0 gives 1, and position 1 gives 2.
	 */
	private int mUserType = 1;
	// 用户身份
	private String[] TYPES = new String[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forget_password_activity);
		// The layout is shared with the program's screen: show this screen's own views.
		findViewById(R.id.program_views).setVisibility(View.GONE);
		findViewById(R.id.old_views).setVisibility(View.VISIBLE);
		// Zeroing the counter here means a newly created screen starts with the send button
		// usable.
		sTimeRemain = 0;
		init();
	}

	private void init() {
		setTitlebar(getString(R.string.forget_psw));
		mEtPhone = (EditText) findViewById(R.id.etPhone);
		mEtCheckCode = (EditText) findViewById(R.id.etCheckCode);
		mEtPassword = (EditText) findViewById(R.id.etPassword);
		spUserType = (Spinner) findViewById(R.id.spUserType);
		TYPES = getResources().getStringArray(R.array.user_type);
		BaseSpinnerAdapter mbaseSpinnerAdapter = new BaseSpinnerAdapter(this,
				R.layout.com_spinner_item, TYPES);
		// 建立Adapter并且绑定数据源
		spUserType.setAdapter(mbaseSpinnerAdapter);
		spUserType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mUserType = position + 1;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// If a countdown is still running, the button is kept disabled and its label updates
		// resume.
		if (sTimeRemain > 0) {
			Button btnSendSMS = (Button) findViewById(R.id.btnSendSms);
			btnSendSMS.setClickable(false);
			refreshButton(btnSendSMS);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnSubmit:
			// Checks stop at the first failure: empty phone, then empty code, then a password
			// outside 6–16 characters (untrimmed), then a password equal to the trimmed phone.
			if (mEtPhone.getText().toString().trim().length() == 0) {
				MyToast.show(getString(R.string.please_input_phone));
			} else if (mEtCheckCode.getText().toString().trim().length() == 0) {
				MyToast.show(getString(R.string.please_input_check_code));
			} else if (mEtPassword.getText().toString().length() < 6
					|| mEtPassword.getText().toString().length() > 16) {
				MyToast.show(getString(R.string.psw_lenght));
			} else if (mEtPassword.getText().toString()
					.equals(mEtPhone.getText().toString().trim())) {
				MyToast.show(R.string.psw_equal);
			} else {
				// 提交
				postChangePassword();

			}
			break;
		case R.id.btnSendSms:
			// 发送验证码
			postSendSMS(v);
			break;
		default:
			break;
		}
	}

	private void postChangePassword() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mEtPhone.getText().toString().trim());
		params.put("captcha", mEtCheckCode.getText().toString().trim());
		// The password is sent untrimmed, matching the length check in onClick.
		params.put("password", mEtPassword.getText().toString());
		params.put("useras", String.valueOf(mUserType));
		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(BaseResponse.class);
		pro.setUrl("https://api.example/hxuser/resetPwd");
		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {

					@Override
					public void onComplete(int code, KyException exception,
							Bundle bundle) {
						closeProgressBar();
						if (code == 1) {
							MyToast.show(getString(R.string.modify_successfully));
							finish();
						} else {
							onException(code, exception);
						}
					}

				});
		startProgressBarThread(thread);
		registerThread(thread);
	}

	private void postSendSMS(View v) {
		final Button button = (Button) v;
		// The button is disabled at once to block repeat requests. It is enabled again on failure,
		// or by refreshButton when the countdown reaches zero.
		button.setClickable(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mEtPhone.getText().toString().trim());
		params.put("appname", "科易互联");
		params.put("code", "2");
		params.put("useras", String.valueOf(mUserType));
		BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(BaseResponse.class);
		pro.setUrl("http://api.example/hxuser/sendsms");
		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {

					@Override
					public void onComplete(int code, KyException exception,
							Bundle bundle) {
						if (code == 1) {
							// The countdown starts at 60. caculateTime lowers it each second, and
							// refreshButton shows the new value each second.
							sTimeRemain = 60;
							caculateTime();
							refreshButton(button);
						} else {
							button.setClickable(true);
							onException(code, exception);
						}
					}
				});
		// Unlike the reset request, this one shows no progress bar.
		registerThread(thread);
	}

	/**
	 * Shows the remaining seconds now, then checks again every second. While sTimeRemain is above
	 * zero it posts itself again and updates the label. Once the counter reaches zero or below, it
	 * restores the request-code label and makes the button clickable. It only reads the shared
	 * counter, so this loop and the decrement loop run separately.
	 */
	private void refreshButton(final Button button) {
		button.setText(String.format(getString(R.string.timer_count),
				sTimeRemain));
		button.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (sTimeRemain > 0) {
					button.postDelayed(this, 1000);
					button.setText(String.format(
							getString(R.string.timer_count), sTimeRemain));
				} else {
					button.setText(R.string.timer_request_code);
					button.setClickable(true);
				}
			}
		}, 1000);
	}

	/**
	 * Starts the decrement loop only when time remains and no loop exists yet. Each tick subtracts
	 * one. When the counter reaches zero the handler is cleared, so a later send can start a new
	 * loop.
	 */
	public static void caculateTime() {
		if (sTimeRemain > 0 && sTimeHandler == null) {
			sTimeHandler = new Handler();
			sTimeHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					sTimeRemain--;
					if (sTimeRemain > 0) {
						sTimeHandler.postDelayed(this, 1000);
					} else {
						sTimeHandler = null;
					}
				}
			}, 1000);
		}
	}
}
