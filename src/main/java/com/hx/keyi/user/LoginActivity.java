/*
 * Signs a user in, either with an account name, password and user type, or through a QQ or Weibo
 * authorization via ShareSDK. It then opens the main screen or a detail screen chosen by the
 * extras that started it. onCreate reads those extras and skips the form when a user is already
 * logged in, and onResume restores the saved user type and credentials into the form. Both sign-in
 * paths meet in postLogin, whose callback stores the user and navigates, or opens upgrade,
 * registration or promotion screens depending on the result code.
 */
package com.hx.keyi.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.hx.keyi.DataManager;
import com.hx.keyi.MainActivity;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.chatbar.ChatBarDetailActivity;
import com.hx.keyi.hall.fair.FairDetailH5Activity;
import com.hx.keyi.hall.fair.FairItemH5DetailActivity;
import com.hx.keyi.hall.tribe.TopicDetailH5Activity;
import com.hx.keyi.preference.PreferenceManager;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.LoginResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.activity.login.ThirdPartyLogin;
import com.hx.keyi.zone.ZoneArticleDetailActivity;
import com.hx.keyi.zone.ZoneUserTecH5Activity;
import com.fentavik.R;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {
		
	private EditText etUserId;
	private EditText etPassword;
	private Spinner spUserType;
	
	/**
	 * One-based user type: spinner position 0 maps to type 1 and position 1 to type 2, so every
	 * setSelection call subtracts one.
	 */
	protected int mUserType = 1;
	
	/**
	 * Deep-link extras copied from the starting intent; a non-empty extraType makes a successful
	 * login open a detail screen instead of the main screen.
	 */
	private String extraType ="";
	private String extraId = "";
	private String extraEid = "";

	/**
	 * Placeholder only; onCreate replaces it with the user_type string array before the spinner
	 * adapter is built from it.
	 */
	private static String[] TYPES = new String[2];
	
	/**
	 * Null whenever no waiting dialog exists; closeWaitingDialog resets it so the next
	 * startProgressDialog builds a fresh one.
	 */
	private ProgressDialog pd;
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		TYPES = getResources().getStringArray(R.array.user_type);
		extraType = intent.getStringExtra("extra_type");
		extraId = intent.getStringExtra("extra_id");
		extraEid = intent.getStringExtra("extra_eid");
		// An already logged-in user never sees the form: navigation happens at once and this
		// activity finishes.
		if (DataManager.isLogin()) 
		{
			toMainActivity();
			finish();
		}
		else
		{
			setContentView(R.layout.login_activity);
			// The layout is shared with the program's login screen: show this screen's own views.
			findViewById(R.id.program_views).setVisibility(View.GONE);
			findViewById(R.id.old_views).setVisibility(View.VISIBLE);
			initView();
		}
		
	}

	private void initView() 
	{
		etUserId = (EditText)findViewById(R.id.etUserId);
		etPassword = (EditText)findViewById(R.id.etPassword);
		spUserType = (Spinner)findViewById(R.id.spUserType);
		spUserType.setAdapter(new BaseSpinnerAdapter(this, R.layout.com_spinner_item, TYPES));
		spUserType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Converts the zero-based position to the one-based type and persists it, so init
				// can restore the same choice on the next resume.
				mUserType = position+1;
				PreferenceManager.saveUseras(mUserType);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		closeWaitingDialog();
		// The dialog is closed first so a dialog left from a third-party attempt does not stay
		// over the refilled form.
		init();
	}
	
	
	private void toMainActivity()
	{
		// With no link type the user lands on the main screen; any non-empty type, even an unknown
		// one, goes through toDetailActivity.
		if(TextUtils.isEmpty(extraType))
		{
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		else
		{
			toDetailActivity();
		}
	}
	
	
	private void toDetailActivity()
	{
		Intent intent = new Intent();
		// Maps the link type to a target screen. For example, type "invest" with id "42" puts
		// itemId 42, itemType 2 and fairStatus 2; an id containing non-digits, such as "4a",
		// leaves itemId out rather than failing in parseInt.
		if("article".equals(extraType))
		{
			intent.setClass(this, ZoneArticleDetailActivity.class);
			intent.putExtra("articelId", extraId);
		}
		else if("dev".equals(extraType) || "service".equals(extraType) || "tec".equals(extraType))
		{
			intent.setClass(this, ZoneUserTecH5Activity.class);
			intent.putExtra("info_id", extraId);
			intent.putExtra("channelTag", extraType);
		}
		else if("invest".equals(extraType)|| "project".equals(extraType))
		{
			intent.setClass(this, FairItemH5DetailActivity.class);
			if(!TextUtils.isEmpty(extraId) && TextUtils.isDigitsOnly(extraId))
			{
				intent.putExtra("itemId", Integer.parseInt(extraId));
			}
			intent.putExtra("fairId", extraEid);
			intent.putExtra("fairStatus", 2);
			
			if("invest".equals(extraType))
				intent.putExtra("itemType", 2);
			else
				intent.putExtra("itemType", 1);
		}
		else if("topic".equals(extraType))
		{
			intent.setClass(this, TopicDetailH5Activity.class);
			if(!TextUtils.isEmpty(extraId) && TextUtils.isDigitsOnly(extraId))
			{
				intent.putExtra("topicId", Integer.parseInt(extraId));
			}
		}
		else if("chat".equals(extraType))
		{
			intent.setClass(this, ChatBarDetailActivity.class);
			intent.putExtra("isFromChat", true);
			intent.putExtra("chatId", extraId);
		}
		else if("action".equals(extraType))
		{
			intent.setClass(this, FairDetailH5Activity.class);
			intent.putExtra("fairId", extraEid);
			intent.putExtra("fairType", extraId);
			intent.putExtra("status", 1);
			startActivity(intent);
		}
		else // 未知的链接类型进入主界面
		{
			intent.setClass(this, MainActivity.class);
		}
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * Bound to the thread that constructs the activity, so the third-party completion path can
	 * request the waiting dialog by posting what == 1 instead of showing it directly.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what) 
			{
			case 1:
				startProgressDialog();
				break;
			default:
				break;
			}
		};
	};
	
	
	private void startProgressDialog() 
	{
		if(null == pd)
		{
			// A dialog is only created while the activity is not finishing, because showing one on
			// a finishing activity's window can fail.
			if(this != null && !this.isFinishing())
			{
				pd = android.app.ProgressDialog.show(this, null, getString(R.string.common_waiting));
			}
		}
		else
		{
			pd.show();
		}
	}
	
	private void closeWaitingDialog()
	{
		if (pd != null) 
		{
			pd.dismiss();
			pd = null;
		}
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		
		switch (v.getId())
		{		
			case R.id.btnLogin:
				// The account field must be non-blank after trimming, while the password length is
				// checked untrimmed and must be 6 to 16 inclusive, so 5 characters are rejected
				// and 16 are accepted.
				if (etUserId.getText().toString().trim().length() == 0)
				{
					MyToast.show(R.string.please_input_phone_or_kynum);
				}
				else if(etPassword.getText().toString().length() < 6 || etPassword.getText().toString().length() > 16)
				{
					MyToast.show(R.string.psw_lenght);
				}
				else
				{
					// Two nulls select the account-and-password form of the request in postLogin.
					postLogin(null, null);
				}
				
				break;
				
			case R.id.tvForgetPassword:
				startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
				break;
			case R.id.btnQQLogin://第三方qq登陆
				startProgressDialog();
				btnLoginQQ();
				break;
				
			case R.id.btnWeiboLogin://第三方微博登陆
				startProgressDialog();
				btnLoginWeiBo();
				break;
			case R.id.tvRegist:
				// Request code 1546 is shared with the third-party registration in postLogin;
				// onActivityResult handles both the same way.
				startActivityForResult(new Intent(this, RegistActivity.class), 1546);	
				break;
			default:
				break;
		}
	}
	
	 private String TAG = LoginActivity.class.getSimpleName();

	    

	    public void btnLoginQQ() 
	    {
	    	Log.e(TAG, "btnLoginQQ");
			
			 // A platform with a valid stored authorization and a non-empty user id skips the
			 // authorization step and goes straight to the server login.
			 Platform plat = ShareSDK.getPlatform(getApplicationContext(), QQ.NAME);
	        if(plat.isValid()){
	        	String userId = plat.getDb().getUserId();
	        		if (!TextUtils.isEmpty(userId)) {
	        			Log.e(TAG, "QQ  userId=" + userId);
	        			onDisanfangLoginComplete(plat, "qq");
	        			return;
					}
	        }
	        // 本地无有效授权时发起第三方授权
			new ThirdPartyLogin(getApplicationContext(), QQ.NAME) {

	    		@Override
	    		public void onComplete(Platform platform, int action,
	    				HashMap<String, Object> res) {
	    			onDisanfangLoginComplete(platform, "qq");
	    		}
	    		@Override
	    		public void onCancel(Platform platform, int action) 
	    		{
	    			MyToast.show(getString(R.string.cancel_login));
	    			// Removing the account clears the stored authorization, so the next tap starts
	    			// a new authorization instead of reusing a cancelled one.
	    			platform.removeAccount();
	    		}
	    		@Override
	    		public void onError(Platform platform, int action, Throwable t) {
	    			platform.removeAccount();
	    			Log.e("ShareSDK authorize", t.getMessage());
	    		}
	    	};
		}
	    
	    /**
	     * 第三方登陆回调
	     * @param plat
	     * @param type
	     */
	    private void onDisanfangLoginComplete(Platform plat, String type)
	    {
    		// Sends what == 1 to the handler to show the waiting dialog, then posts the login with
    		// the platform tag ("qq" or "weibo") and the platform's user id.
    		PlatformDb platformDb = plat.getDb();//获取数平台数据DB
    		String userId = platformDb.getUserId();
    		Message msg = handler.obtainMessage();
    		msg.what = 1;
    		handler.sendMessage(msg);
    		postLogin(type, userId);
	    }
	                        
	    
	    /**
	     * 微博登陆
	     */
	    
	    public void btnLoginWeiBo() 
	    {
	    	// Same flow as btnLoginQQ for Weibo: stored valid authorization first, otherwise the
	    	// ThirdPartyLogin callbacks.
	    	Platform plat = ShareSDK.getPlatform(getApplicationContext(), SinaWeibo.NAME);
	    	if(plat.isValid())
	       {
	    		String userId = plat.getDb().getUserId();//获取用户账号
	    		if(!TextUtils.isEmpty(userId))
	    		{
	    			onDisanfangLoginComplete(plat, "weibo");
	    			return;
	    		}
	       }
	    	new ThirdPartyLogin(getApplicationContext(), SinaWeibo.NAME) {

	    		@Override
	    		public void onComplete(Platform platform, int action,
	    				HashMap<String, Object> res) {
	    			onDisanfangLoginComplete(platform, "weibo");
	    		}
	    		@Override
	    		public void onCancel(Platform platform, int action) 
	    		{
	    			MyToast.show(getString(R.string.cancel_login));
	    			platform.removeAccount();
	    		}
	    		@Override
	    		public void onError(Platform platform, int action, Throwable t) {

	    			Log.e("ShareSDK authorize", t.getMessage());
	    			platform.removeAccount();
	    		}
	    	};
	    	
		}        
	    
										
		private void postLogin(final String third, final String thirdId)
		{
			HashMap<String, String> params = new HashMap<String, String>();
			// Both null means account login with username, password and user type, and both
			// non-null means third-party login. If only one is null, no parameters are added.
			if(null == third && null ==thirdId)
			{
				params.put("username", etUserId.getText().toString());
				params.put("password", etPassword.getText().toString());
				params.put("useras", String.valueOf(mUserType));
			}
			else if(null != third && null != thirdId)
			{
				params.put("third", third);
				params.put("thirdid", thirdId);
			}
			
			final BaseProtocol pro = new BaseProtocol();
			pro.setParams(params);
			pro.setResponseClass(LoginResponse.class);
			
			pro.setUrl("https://server.example/hxuser/login");

			XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
				@Override
				public void onComplete(int code, KyException exception, Bundle bundle) 
				{
					// Both the progress bar and the waiting dialog are closed before any branch,
					// so each outcome leaves the screen interactive.
					closeProgressBar();
					closeWaitingDialog();
					if (code == 1)
					{
						LoginResponse r = (LoginResponse)pro.getResponse();
						// A success code without user data shows nothing and stays on this screen.
						if (r!= null && r.data != null)
						{
							MyToast.show(getString(R.string.login_successfully));
							DataManager.setUser(r.data);
							toMainActivity();
						}
					}
					else if(-2 == code)//未激活账号走这里
					{
						MyToast.show(exception.getMessage());
						Intent intent = new Intent(LoginActivity.this, AcountUpgradeActivity.class);
						intent.putExtra("userType", mUserType+"");
						intent.putExtra("username", etUserId.getText().toString());
						intent.putExtra("password", etPassword.getText().toString());
						startActivity(intent);
					}
					else if(-14 == code)
					{
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, RegistActivity.class);
						intent.putExtra("disanfang", true);
						intent.putExtra("disanfangUserId", thirdId);
						intent.putExtra("disanfangType", third);
						startActivityForResult(intent, 1546);
					}
					else if(-3 == code)
					{
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, UserPromotionActivity.class);
						intent.putExtra("userType", mUserType);
						startActivity(intent);
					}
					else 
					{
						// Every other code, including failures, goes to the base class's
						// onException with the exception.
						onException(code, exception);
					}
				}
			});
			startProgressBarThread(thread);
			registerThread(thread);
		}
		
		
		/**
		 * 直接登陆
		 * @param username
		 * @param password
		 */
		private void postLoginDirect(final String username, final String password)
		{
			// Saves the user type before the request, since this request carries only username and
			// password.
			PreferenceManager.saveUseras(mUserType);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("username", username);
			params.put("password", password);
			
			final BaseProtocol pro = new BaseProtocol();
			pro.setParams(params);
			pro.setResponseClass(LoginResponse.class);
			
			pro.setUrl("https://server.example/hxuser/login");

			XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
				@Override
				public void onComplete(int code, KyException exception, Bundle bundle) 
				{
					// Closes only the progress bar, not the waiting dialog, before handling the
					// result codes.
					closeProgressBar();
					if (code == 1) 
					{
						LoginResponse r = (LoginResponse)pro.getResponse();
						if (r!= null && r.data != null) 
						{
							MyToast.show(getString(R.string.login_successfully));
							DataManager.setUser(r.data);
							toMainActivity();
						}
					}
					else if(-2 == code)
					{
						MyToast.show(exception.getMessage());
						Intent intent = new Intent(LoginActivity.this, AcountUpgradeActivity.class);
						intent.putExtra("userType", mUserType);
						intent.putExtra("username", username);
						intent.putExtra("password", password);
						startActivity(intent);
					}
					else if(-3 == code)
					{
						Intent intent = new Intent();
						intent.setClass(LoginActivity.this, UserPromotionActivity.class);
						startActivity(intent);
					}
					else 
					{
						onException(code, exception);
					}
					
					
				}
			});
			startProgressBarThread(thread);
			registerThread(thread);
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) 
		{
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) 
			{
			case 1546:
				switch (resultCode) {
				case RESULT_OK:
					// A successful registration returns the new credentials and user type. The
					// form is refilled so the fields match the account being logged in, and login
					// starts without another button press.
					String username = data.getStringExtra("username");
					String password = data.getStringExtra("password");
					mUserType = data.getIntExtra("userType", mUserType);
					// setSelection with the one-based type minus one keeps the spinner consistent
					// with mUserType, for example type 2 selects position 1.
					spUserType.setSelection(mUserType - 1);   //选中后实际调整选中项 保持登陆账号显示
					etUserId.setText(username);
					etPassword.setText(password);
					postLoginDirect(username, password);
					break;
				}
				break;
			default:
				break;
			}
		}
		
		private void init()
		{
			//设置用户类型
			mUserType = PreferenceManager.getUseras();
			spUserType.setSelection(mUserType - 1);
			
			String strID = PreferenceManager.getUserName();
			String strPassword = PreferenceManager.getPassword();
			
			// The text is set before this call's watchers are attached, so restoring the saved
			// values does not go through the new watchers.
			etUserId.setText(strID);
			etPassword.setText(strPassword);
			
			
			etUserId.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					PreferenceManager.saveUserName(s.toString().trim());
				}
			});
			
			etPassword.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					PreferenceManager.savePassword(s.toString().trim());
				}
			});
		}
		
}
