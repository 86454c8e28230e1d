/*
 * Runs a sign-up form: the user first asks for an SMS code, then the phone, code, password and
 * user-type fields are posted to a registration endpoint. On success the returned user is stored,
 * the login is saved and the main screen opens. When started with the third-party flag, the intent
 * must carry a third-party id and type; these are sent with the form, and the screen is relabelled
 * as an information-completion step. The static counter sTimeRemain is shared by the SMS button's
 * countdown runnables and by caculateTime, so a countdown can carry over into a new instance.
 * Requests run on XThread via TaskUtil, and onComplete treats what == 1 as success.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.hx.keyi.DataManager;
import com.hx.keyi.MainActivity;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.preference.PreferenceManager;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.LoginResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

public class RegistActivity extends BaseActivity {
	private Spinner spUserType;
	private EditText etPhone, etCheckCode, etPassword, etCompany, etContact;
	/**
	 * 1 for the first spinner entry and 2 for the second, always set as position + 1; sent as
	 * "useras" and saved on success.
	 */
	private int mUserType = 1;
	private String userName;
	private String mPassword;
	public static final int REQUEST_REGIST = 0x60A;
	/**
	 * Seconds left before the SMS button may be used again. It is static so it outlives one
	 * instance, and init, the send-SMS callback and caculateTime all read it.
	 */
	public static int sTimeRemain = 0;
	/**
	 * Non-null only while a caculateTime countdown is running; that countdown sets it back to null
	 * when it reaches zero.
	 */
	private static Handler sTimeHandler;
	private Button btnRegister;
	/**
	 * Replaced in init by the user_type string array before the spinner adapter uses it.
	 */
	private String[] TYPES = new String[2];

	public static final String INTENT_KEY_DISANFANG = "disanfang";
	public static final String INTENT_KEY_DISANFANGTYPE = "disanfangType";
	public static final String INTENT_KEY_USERID = "disanfangUserId";

	/**
	 * True when the intent sets INTENT_KEY_DISANFANG; onCreate then requires both third-party
	 * extras, and postRegist sends them as "third" and "thirdid".
	 */
	private boolean isDiSanFang = false;

	/**
	 * 第三方的用户id
	 */
	private String diSanFangId = "";
	/**
	 * 第三方平台类型
	 */
	private String diSanFangType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		isDiSanFang = intent.getBooleanExtra(INTENT_KEY_DISANFANG, false);
		if (isDiSanFang) {
			diSanFangId = intent.getStringExtra(INTENT_KEY_USERID);
			diSanFangType = intent.getStringExtra(INTENT_KEY_DISANFANGTYPE);
			// In third-party mode both extras must be non-empty. Otherwise the activity finishes
			// before any layout is set, and the return keeps init from looking up views that do
			// not exist.
			if (TextUtils.isEmpty(diSanFangId)
					|| TextUtils.isEmpty(diSanFangType)) {
				finish();
				return;
			}
		}
		setContentView(R.layout.regist_activity);
		// The layout is shared with the program's screen: show this screen's own views.
		findViewById(R.id.program_views).setVisibility(View.GONE);
		findViewById(R.id.old_views).setVisibility(View.VISIBLE);
		init();

	}

	/**
	 * Binds the views and picks the title and button text by mode. It also makes the spinner
	 * toggle the company and contact fields, and resumes the SMS button's disabled state if
	 * sTimeRemain is still positive from an earlier instance.
	 */
	private void init() {
		btnRegister = (Button) findViewById(R.id.btnRegist);
		if (isDiSanFang) {
			setTitlebar(getString(R.string.improve_the_info));
			btnRegister.setText(getString(R.string.common_submit));
		} else {
			setTitlebar(getString(R.string.register));
			btnRegister.setText(R.string.register);
		}
		spUserType = (Spinner) findViewById(R.id.spUserType);
		TYPES = getResources().getStringArray(R.array.user_type);
		spUserType.setAdapter(new BaseSpinnerAdapter(this,
				R.layout.com_spinner_item, TYPES));
		etCompany = (EditText) findViewById(R.id.etCompany);
		etContact = (EditText) findViewById(R.id.etContact);
		spUserType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Position 0 maps to user type 1 and hides company and contact. Any other
						// position shows them. For example, picking the second entry gives
						// mUserType 2, and postRegist then adds companyname and truename.
						mUserType = position + 1;
						if (position == 0) {
							etCompany.setVisibility(View.GONE);
							etContact.setVisibility(View.GONE);
						} else {
							etCompany.setVisibility(View.VISIBLE);
							etContact.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		etPhone = (EditText) findViewById(R.id.etPhone);
		etCheckCode = (EditText) findViewById(R.id.etCheckCode);
		etPassword = (EditText) findViewById(R.id.etPassword);
		Button btnSendSms = (Button) findViewById(R.id.btnSendSms);
		btnSendSms.setClickable(true);

		// A positive counter means an earlier request's countdown is still live, so the button
		// starts disabled and shows the seconds left. This runnable only redraws from the shared
		// counter and never decrements it.
		if (sTimeRemain > 0) {
			final Button button = (Button) findViewById(R.id.btnSendSms);
			button.setClickable(false);
			button.setText(String.format(getString(R.string.timer_count),
					sTimeRemain));
			button.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (sTimeRemain > 0) {
						button.postDelayed(this, 1000);
						button.setText(String.format(
								getString(R.string.timer_count), sTimeRemain));
						button.setClickable(false);
					} else {
						button.setText(getString(R.string.timer_request_code));
						// The button is re-enabled only when more than 10 characters are typed,
						// which lines up with the exact 11-character length that checkPhone
						// demands.
						if (etPhone.getEditableText().length() > 10) {
							button.setClickable(true);
						}
					}
				}
			}, 1000);
		}
	}

	/**
	 * Runs BaseActivity's handling first, then dispatches by view id. The two agreement links open
	 * AgreementActivity with index and type 1 for the member agreement, or 2 for the service
	 * agreement.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnSendSms:
			postSendSms(v);
			break;
		case R.id.tvRegistAgreement:
			Intent memberIntent = new Intent(this, AgreementActivity.class);
			memberIntent.putExtra("index", 1);
			memberIntent.putExtra("type", 1);
			memberIntent.putExtra("title", getString(R.string.protocol_member));
			startActivity(memberIntent);
			break;
		case R.id.tvServiceAgreement:
			Intent serviceIntent = new Intent(this, AgreementActivity.class);
			serviceIntent.putExtra("index", 2);
			serviceIntent.putExtra("title", getString(R.string.protocol_service));
			serviceIntent.putExtra("type", 2);
			startActivity(serviceIntent);
			break;
		case R.id.btnRegist:
			if (checkInput()) {
				postRegist();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks in order and stops at the first failure with a toast: the trimmed phone is non-empty,
	 * the code is non-empty, the untrimmed password is 6 to 16 characters, and the password
	 * differs from the trimmed phone. For example, "12345" fails the length check. The phone
	 * format is checked only before sending an SMS.
	 */
	private boolean checkInput() {
		if (etPhone.getText().toString().trim().length() == 0) {
			MyToast.show(R.string.please_input_phone);
			return false;
		}
		if (etCheckCode.getText().toString().trim().length() == 0) {
			MyToast.show(R.string.please_input_check_code);
			return false;
		}
		if (etPassword.getText().toString().length() < 6
				|| etPassword.getText().toString().length() > 16) {
			MyToast.show(R.string.psw_lenght);
			return false;
		}
		if (etPassword.getText().toString()
				.equals(etPhone.getText().toString().trim())) {
			MyToast.show(R.string.psw_equal);
			return false;
		}
		return true;
	}

	/**
	 * Company and contact fields are added only for user type 2, and the third-party pair only in
	 * third-party mode. The success toast always appears, but the user is stored and navigation
	 * happens only when the response carries data.
	 */
	private void postRegist() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", etPhone.getText().toString().trim());
		params.put("captcha", etCheckCode.getText().toString().trim());
		params.put("password", etPassword.getText().toString().trim());
		if (2 == mUserType) {
			params.put("companyname", etCompany.getText().toString().trim());
			params.put("truename", etContact.getText().toString().trim());
		}
		if (isDiSanFang) {
			params.put("third", diSanFangType);
			params.put("thirdid", diSanFangId);
		}
		params.put("useras", String.valueOf(mUserType));
		params.put("type", "1");
		params.put("sourcepage", "android");
		params.put("source", "keyi");

		// Declared final because the completion callback reads the parsed response back from this
		// object.
		final BaseProtocol pro = new BaseProtocol();
		pro.setParams(params);
		pro.setResponseClass(LoginResponse.class);
		pro.setUrl("https://server.example/hxuser/regist");
		XThread thread = TaskUtil.executeProtocol(pro,
				new TaskUtil.ProtocolCompletion() {

					@Override
					public void onComplete(int what, KyException e, Bundle b) {
						closeProgressBar();
						if (what == 1) {
							// Parsed as LoginResponse because setResponseClass was given that
							// class above.
							LoginResponse r = (LoginResponse) pro.getResponse();
							MyToast.show(getString(R.string.register_succefully));
							if (r != null && r.data != null) {
								DataManager.setUser(r.data);
								toMainActivity();
							}
						} else {
							onException(what, e);
						}
					}

				});
		// The thread drives the progress bar, which each completion path closes first, and is
		// registered with the activity.
		startProgressBarThread(thread);
		registerThread(thread);
	}

	/**
	 * Accepts exactly 11 characters, without trimming. For example, a 10-digit entry is rejected
	 * with the valid-phone toast.
	 */
	private boolean checkPhone() {
		if (TextUtils.isEmpty(etPhone.getText().toString())
				|| etPhone.getText().toString().length() != 11) {
			MyToast.show(getString(R.string.please_input_valid_phone_num));
			return false;
		}
		return true;
	}

	/**
	 * Disables the button before the request so repeated taps cannot send more codes. Success sets
	 * the shared counter to 60 and starts a self-reposting runnable. Failure re-enables the
	 * button, clears the counter and passes the error to onException.
	 */
	private void postSendSms(final View v) {
		final Button button = (Button) v;
		if (checkPhone()) {
			button.setClickable(false);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobile", etPhone.getText().toString().trim());
			params.put("appname", "科易互联");
			params.put("type", "1");
			// Any user type other than 1 is sent as "2".
			if (mUserType == 1) {
				params.put("useras", "1");
			} else {
				params.put("useras", "2");
			}
			params.put("code", "1");

			final BaseProtocol pro = new BaseProtocol();
			pro.setParams(params);
			pro.setResponseClass(BaseResponse.class);
			pro.setUrl("https://server.example/hxuser/sendsms");
			XThread thread = TaskUtil.executeProtocol(pro,
					new TaskUtil.ProtocolCompletion() {

						@Override
						public void onComplete(int what, KyException e, Bundle b) {
							closeProgressBar();
							if (what == 1) {
								// Starts the 60-second window that init and caculateTime also
								// read.
								sTimeRemain = 60;
								button.setText(String.format(
										getString(R.string.timer_count),
										sTimeRemain));
								button.postDelayed(new Runnable() {

									@Override
									public void run() {
										// Decrements before testing, so the label goes 59, 58 and
										// so on down to 1. The tick that reaches 0 restores the
										// request-code text and stops reposting.
										sTimeRemain--;
										if (sTimeRemain > 0) {
											button.postDelayed(this, 1000);
											button.setText(String.format(
													getString(R.string.timer_count),
													sTimeRemain));
										} else {
											button.setText(getString(R.string.timer_request_code));
											// Re-enabling again requires more than 10 typed
											// characters, as in init.
											if (etPhone
													.getEditableText().length() > 10) {
												button.setClickable(true);
											}
										}

									}
								}, 1000);

							} else {
								button.setClickable(true);
								sTimeRemain = 0;
								onException(what, e);
							}
						}

					});
			startProgressBarThread(thread);
			registerThread(thread);
		}
	}

	/**
	 * Resetting the static counter makes any still-posted countdown runnable stop on its next
	 * tick, because each one re-posts only while sTimeRemain > 0.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		sTimeRemain = 0;
	}

	/**
	 * Clears the stored login before saving the user type, the phone as user name and the trimmed
	 * password. It then opens MainActivity and finishes, so Back does not return to this form.
	 */
	private void toMainActivity() {
		userName = etPhone.getText().toString().trim();
		mPassword = etPassword.getText().toString().trim();
		PreferenceManager.clearLogin();

		PreferenceManager.saveUseras(mUserType);
		PreferenceManager.saveUserName(userName);
		PreferenceManager.savePassword(mPassword);

		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		RegistActivity.this.finish();

	}
	
	/**
	 * A static countdown that needs no activity. If seconds remain and no handler exists, it
	 * creates a Handler on the calling thread's looper and decrements sTimeRemain once a second
	 * until zero, then clears the handler. The null check stops a second call from starting a
	 * parallel countdown.
	 */
	public static void caculateTime() {
		if (sTimeRemain > 0) {
			if (sTimeHandler == null){
				sTimeHandler = new Handler();
				sTimeHandler.postDelayed(new Runnable() {
	
					@Override
					public void run() {
						sTimeRemain--;
						if (sTimeRemain > 0) {
							sTimeHandler.postDelayed(this, 1000);
						}else {
							sTimeHandler = null;
						}
					}
				}, 1000);
			}
		}
	}
}
