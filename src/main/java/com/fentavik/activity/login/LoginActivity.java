/*
 * Handles sign-in either with a phone number and password or through QQ, WeChat or Weibo
 * authorization via ShareSDK. Third-party results are routed through sendThirdLoginResult into
 * messageHandler, and doLogin runs from there. A successful login stores LoginInfo in UserSession,
 * getNimUser then fetches an IM token, and loginNim signs in to NIM before applying the login,
 * broadcasting "action.login.success" and finishing with RESULT_OK. Each failure along this chain
 * clears the session's login info. Result code -14 opens BindMobileActivity, and an OK result from
 * that screen or from registration closes this one.
 */
package com.fentavik.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.velmetia.middleplugin.task.GetNimUserResponse;
import com.velmetia.middleplugin.utils.LoginHelper;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.AesCrypto;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.dialog.SingleChoiceDialog2;
import com.fentavik.utils.CommonUtils;
import com.fentavik.utils.Logger;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;

import java.util.HashMap;

public class LoginActivity extends SideTransitionBaseActivity implements View.OnClickListener{
	private String TAG = LoginActivity.class.getSimpleName();

	private TextView userTypeText;
	private EditText userIdEdit;
	private EditText passwordEdit;
	private TextView loginButton;
	private ImageView qqIcon;
	private ImageView weixinIcon;
	private ImageView weiboIcon;
	private TextView registerButton;
	/**
	 * Written only by checkInput, which stores the trimmed phone number. doLogin sends it and
	 * saves it after success, so third-party logins see whatever checkInput last stored.
	 */
	private String userName;
	
	private SingleChoiceDialog2 userTypeDialog;
	/**
	 * 0 means no type; initViews always replaces 0 with 1, and the dialog sets 1 or 2.
	 */
	private int userType = 0;
	private String[] userTypes = new String[2];
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("", R.layout.login_activity,
				false, 0);
		userTypes = getResources().getStringArray(R.array.user_type_array);
		initViews();
	}
	

	private void openRegister() {
		// An OK result for request code 1546 is caught in onActivityResult and closes this screen.
		startActivityForResult(new Intent(this, RegistActivity.class), 1546);
	}

	/**
	 * Created as a field, so it is bound to the main thread's looper. what 0 carries the
	 * third-party id, type and name into doLogin; 1 and 2 only show the failure or cancel toast.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle bundle = msg.getData();
				String userId = bundle.getString("userId");
				String type = bundle.getString("thirdType");
				String thirdName = bundle.getString("thirdName");
				doLogin(type,userId,thirdName);
				break;
			case 1:
				ToastUtil.showToast(LoginActivity.this, getString(R.string.auh_login_fail));
				break;
			case 2:
				ToastUtil.showToast(LoginActivity.this, getString(R.string.cancel_login));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 把第三方授权结果交给主线程处理
	 * 
	 * @param result 0成功，1失败，2取消
	 */
	private void sendThirdLoginResult(int result,String thirdType,String userId,String thirdName) {
		// Any result other than 0, 1 or 2 returns without sending a message.
		Message msg = null;
		switch (result) {
		case 0:
			msg = messageHandler.obtainMessage();
			msg.what = 0;
			Bundle bundle = new Bundle();
			bundle.putString("userId", userId);
			bundle.putString("thirdType", thirdType);
			bundle.putString("thirdName", thirdName);
			msg.setData(bundle);
			break;
		case 1:
			msg = messageHandler.obtainMessage();
			msg.what = 1;
			break;
		case 2:
			msg = messageHandler.obtainMessage();
			msg.what = 2;
			break;
		default:
			return;
		}
		messageHandler.sendMessage(msg);
	}

	/**
	 * 登陆成功后，登陆网易云账号
	 *
	 * @param login 登录信息对象
	 */
	private void loginNim(final LoginResponse.LoginInfo login) {
		// login.token here is the IM token that getNimUser wrote into the session's LoginInfo just
		// before this call.
		NimUIKit.login(new com.netease.nimlib.sdk.auth.LoginInfo(login.userId, login.token),
				new RequestCallback<com.netease.nimlib.sdk.auth.LoginInfo>() {

					@Override
					public void onSuccess(com.netease.nimlib.sdk.auth.LoginInfo loginInfo) {
						Logger.log(TAG,"网易云账号登录成功");
						// The login is applied and announced only after NIM accepts it; otherwise
						// the session info is cleared, so the user is never left half signed in.
						LoginHelper.applyLoginInfo(login);
						Intent intent = new Intent("action.login.success");
						sendBroadcast(intent);
						LoginActivity.this.setResult(Activity.RESULT_OK);
						finish();
					}

					@Override
					public void onFailed(int i) {
						Logger.log(TAG,"网易云账号登录失败");
						UserSession.setLoginInfo(null);
						ToastUtil.showToast(LoginActivity.this, "网易云账号登录失败");
					}

					@Override
					public void onException(Throwable throwable) {
						UserSession.setLoginInfo(null);
						ToastUtil.showToast(LoginActivity.this, "网易云账号登录失败");
					}

				}
		);
	}

	/**
	 * Third-party type and id are passed only when both are non-empty. An OK result for request
	 * code 1 closes this screen.
	 */
	private void goBindMobile(String thirdType,String thirdId) {
		Intent it = new Intent();
		it.putExtra("type", 3);
		if (!TextUtils.isEmpty(thirdType) && !TextUtils.isEmpty(thirdId)) {
			it.putExtra("thirdType", thirdType);
			it.putExtra("thirdId", thirdId);
		}
		it.setClass(LoginActivity.this, BindMobileActivity.class);
		startActivityForResult(it, 1);
	}

	/**
	 * 登录
	 * @param thirdType 第三方类型（qq,weibo,weixin）
	 * @param thirdId 第三方ID
	 * @param thirdName 第三方昵称
	 */
	private void doLogin(final String thirdType, final String thirdId, final String thirdName) {
		// Having both thirdType and thirdId non-empty selects the third-party request; otherwise
		// the phone, encrypted password and user type are sent. Only the password branch sends
		// "useras".
		HashMap<String, String> params = new HashMap<>();
		if (!TextUtils.isEmpty(thirdType) && !TextUtils.isEmpty(thirdId)) {
			params.put("third", thirdType);
			params.put("thirdId", thirdId);
			params.put("thirdName", thirdName);
		} else {
			String psw = "";
			try {
				psw = AesCrypto.getInstance().encrypt(passwordEdit.getText().toString());
			} catch (Exception e) {

			}
			params.put("userName", userName);
			params.put("password", psw);
			params.put("useras", String.valueOf(userType));
		}
		SignedPostRequest request = new SignedPostRequest();
		request.setParams(params);
		request.setResponseClass(LoginResponse.class);
		request.setUrl(ApiConfig.getInstance().loginUrl);
		TaskUtil.TaskThread thread = TaskUtil.startTask(request,
				new TaskUtil.TaskCallback() {
					@Override
					public void onComplete(int resultCode, KyException e, Bundle extra) {
						// Saved on every result, including failures; for password logins these are
						// the empty strings passed from onClick.
						AppPrefs.saveThirdId(thirdId);
						AppPrefs.saveThirdType(thirdType);
						if (resultCode == 1) {
							// userName is saved only when present, and userType is saved on every
							// success.
							if (!TextUtils.isEmpty(userName)) {
								AppPrefs.saveLastAccountPhone(userName);
							}
							AppPrefs.saveUserType(userType);
							LoginResponse response = (LoginResponse) request.getResponse();
							if (response != null) {
								LoginResponse.LoginInfo loginInfo = response.data;
								if (loginInfo != null) {
									UserSession.setLoginInfo(loginInfo);
									// The loading dialog stays open here; getNimUser dismisses it
									// when the token request completes.
									getNimUser();
								}
							}
						} else {
							dismissProgressDialog();
							// The comment marks -14 as an account with no bound phone, so the flow
							// moves to binding instead of showing an error.
							if (resultCode == -14) {//未绑定手机号
								goBindMobile(thirdType,thirdId);
							} else {
								broadcastNetException(resultCode, e);
							}
						}
					}
				});
		showLoadingForThread(thread);
		trackThread(thread);
	}

	/**
	 * 获取云信token
	 */
	private void getNimUser() {
		HashMap<String, String> params = new HashMap<>();
		SignedPostRequest request = new SignedPostRequest();
		request.setParams(params);
		request.setResponseClass(GetNimUserResponse.class);
		request.setUrl(ApiConfig.getInstance().getNimUserUrl);
		Thread thread = TaskUtil.startTask(request,
				new TaskUtil.TaskCallback() {
					@Override
					public void onComplete(int resultCode, KyException e, Bundle extra) {
						dismissProgressDialog();
						if (resultCode == 1) {
							GetNimUserResponse nimUserResponse = (GetNimUserResponse) request.getResponse();
							if (nimUserResponse != null && nimUserResponse.data != null && !TextUtils.isEmpty(nimUserResponse.data.token)) {
								// Changes the token on the stored LoginInfo in place, and then
								// hands that same object to loginNim.
								UserSession.getLoginInfo().token = nimUserResponse.data.token;
								loginNim(UserSession.getLoginInfo());
							} else {
								UserSession.setLoginInfo(null);
								ToastUtil.showToast(LoginActivity.this, "获取网易云Token失败");
							}
						} else {
							UserSession.setLoginInfo(null);
							broadcastNetException(resultCode, e);
						}
					}
				});
		trackThread(thread);
	}

	private boolean checkInput() {
		// Storing userName here is a side effect that doLogin depends on, so checkInput must run
		// first. An invalid phone returns false with no toast from this method. A password of 17
		// characters gets the length tip.
		userName = userIdEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		int resId = 0;
		if (userType == 0 ) {
			resId = R.string.user_type_tip;
		} else if (!CommonUtils.isValidPhone(userName)) {
			return false;
		} else if (TextUtils.isEmpty(password)) {
			resId = R.string.please_input_password;
		} else if (password.length() < 6 || password.length() >16) {
			resId = R.string.password_lenght_tip;
		}
		if (resId != 0) {
			ToastUtil.showToast(this, resId);
			return false;
		}
		return true;
	}

	private void loginWithWeibo() {
		// The platform returned here is not used; the anonymous ThirdPartyLogin subclass below
		// receives the authorization callbacks.
		ShareSDK.getPlatform(SinaWeibo.NAME);
		new ThirdPartyLogin(getApplicationContext(),
				SinaWeibo.NAME) {

			@Override
			public void onCancel(Platform platform, int i) {
				// Cancel and error both drop the stored platform account, so the next attempt
				// starts from a fresh authorization.
				sendThirdLoginResult(2, "weibo", "","");
				platform.removeAccount(true);
			}

			@Override
			public void onComplete(Platform platform, int i,
									  HashMap<String, Object> hashMap) {
				if (platform != null) {
					PlatformDb db = platform.getDb();
					if (db != null) {
						String openid = db.getUserId();
						String name = db.getUserName();
						// An empty user id sends no message at all, so nothing visible happens.
						if (!TextUtils.isEmpty(openid)) {
							sendThirdLoginResult(0, "weibo", openid,name);
						}
					}
				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				sendThirdLoginResult(1, "weibo", "","");
				platform.removeAccount(true);
			}
		};
	}

	private void loginWithWechat() {
		ShareSDK.getPlatform(Wechat.NAME);
		new ThirdPartyLogin(getApplicationContext(),
				Wechat.NAME) {

			@Override
			public void onCancel(Platform platform, int i) {
				sendThirdLoginResult(2, "weixin", "","");
				platform.removeAccount(true);
			}

			@Override
			public void onComplete(Platform platform, int i,
									  HashMap<String, Object> hashMap) {
				if (platform != null) {
					PlatformDb db = platform.getDb();
					if (db != null) {
						// WeChat logins are identified by the "unionid" value in the platform db,
						// not by getUserId as QQ and Weibo are.
						String openid = db.get("unionid");
						String name = db.getUserName();
						if (!TextUtils.isEmpty(openid)) {
							sendThirdLoginResult(0, "weixin", openid,name);
						}
					}
				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				sendThirdLoginResult(1, "weixin", "","");
				platform.removeAccount(true);
			}
		};
	}
	
	
	private void initViews() {
		String channelId = UserSession.getChannelId();
		// For that channel id, every third-party entry is hidden. Otherwise only QQ and Weibo are
		// set visible, and WeChat keeps its layout visibility.
		if ("lgttc".equals(channelId)) {
			findViewById(R.id.third_login).setVisibility(View.GONE);
			findViewById(R.id.iv_login_weixin).setVisibility(View.GONE);
			findViewById(R.id.iv_login_qq).setVisibility(View.GONE);
			findViewById(R.id.iv_login_weibo).setVisibility(View.GONE);
		} else {
			findViewById(R.id.iv_login_qq).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_login_weibo).setVisibility(View.VISIBLE);
		}
		userTypeText = (TextView) findViewById(R.id.tv_login_user_type);
		userTypeText.setOnClickListener(this);
		// Restores the saved type. A saved 0 means none, so it defaults to 1 with the first label;
		// otherwise the label index is type minus one, so type 2 shows userTypes[1].
		userType = AppPrefs.getUserType();
		if (userType == 0) {
			userType = 1;
			userTypeText.setText(userTypes[0]);
		} else {
			userTypeText.setText(userTypes[AppPrefs.getUserType() - 1]);
		}
		userTypeText.setTextColor(ContextCompat.getColor(this, R.color.domain_word_color));
		userIdEdit = (EditText) findViewById(R.id.et_login_user_id);
		passwordEdit = (EditText) findViewById(R.id.et_login_password);
		loginButton = (TextView) findViewById(R.id.tv_login_btn);
		loginButton.setOnClickListener(this);
		qqIcon = (ImageView) findViewById(R.id.iv_login_qq);
		weixinIcon = (ImageView) findViewById(R.id.iv_login_weixin);
		weiboIcon = (ImageView) findViewById(R.id.iv_login_weibo);
		registerButton = (TextView) findViewById(R.id.tv_login_register_btn);
		registerButton.setOnClickListener(this);

		// Prefills the last phone that logged in successfully and moves focus to the password
		// field.
		String userId = AppPrefs.getLastAccountPhone();
		if (!TextUtils.isEmpty(userId)) {
			userIdEdit.setText(userId);
			passwordEdit.requestFocus();
		}

		findViewById(R.id.tv_login_forget_password).setOnClickListener(this);
		
		qqIcon.setOnClickListener(this);
		weixinIcon.setOnClickListener(this);
		weiboIcon.setOnClickListener(this);
	}

	/**
	 * 显示输入用户类型对话框
	 */
	private void showUserTypeDialog() {
		if (userTypeDialog == null) {
			userTypeDialog = new SingleChoiceDialog2(this);
			userTypeDialog.setTitle(getString(R.string.user_type));
			userTypeDialog.setItems(userTypes);
			userTypeDialog.setChoiceSelectListener(new SingleChoiceDialog2.ChoiceSelectListener() {
				@Override
				public void onChoiceSelected(int choice, String name) {
					if (choice == 0) {
						userTypeText.setText(name);
						userTypeText.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.domain_word_color));
						userType = 1;
					} else {
						userTypeText.setText(name);
						userTypeText.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.domain_word_color));
						userType = 2;
					}
				}
			});
		}
		userTypeDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the bind-mobile screen and 1546 is the register screen; an OK result
		// from either means the user is signed in, so this screen closes.
		if ((resultCode == RESULT_OK && requestCode == 1) || (resultCode == RESULT_OK && requestCode == 1546)) {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		int resId = view.getId();
		switch (resId) {
		case R.id.tv_login_register_btn:
			openRegister();
			break;
		case R.id.tv_login_user_type:
			showUserTypeDialog();
			break;
		case R.id.tv_login_forget_password:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		case R.id.tv_login_btn:
			if (checkInput())
				doLogin("","","");
			break;
		case R.id.iv_login_qq:
			loginWithQQ();
			break;
		case R.id.iv_login_weixin:
			loginWithWechat();
			break;
		case R.id.iv_login_weibo:
			loginWithWeibo();
			break;
		default:
			break;
		}
		
	}

	//qq登录
	public void loginWithQQ() {
		ShareSDK.getPlatform(QQ.NAME);
		new ThirdPartyLogin(getApplicationContext(),
				QQ.NAME) {

			@Override
			public void onCancel(Platform platform, int i) {
				sendThirdLoginResult(2, "qq", "","");
				platform.removeAccount(true);
			}

			@Override
			public void onComplete(Platform platform, int i,
									  HashMap<String, Object> hashMap) {
				if (platform != null) {
					PlatformDb db = platform.getDb();
					if (db != null) {
						String openid = db.getUserId(); //获取用户账号
						String name = db.getUserName(); //获取用户名字
						if (!TextUtils.isEmpty(openid)) {
							sendThirdLoginResult(0, "qq", openid,name);
						}
					}
				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				sendThirdLoginResult(1, "qq", "","");
				platform.removeAccount(true);
			}
		};
	}
	
}
