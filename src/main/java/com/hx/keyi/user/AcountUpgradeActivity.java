/*
 * Upgrades an account by binding a mobile number verified with an SMS code. The caller passes the
 * user type, user name and password in the intent. The send button requests a code and starts a
 * countdown; the submit button checks both fields and posts them together with the intent values.
 * A successful reply stores the returned user in DataManager, rewrites the saved login in
 * PreferenceManager and replaces this screen with MainActivity. The countdown lives in the static
 * sTimeRemain, which the request callbacks and the button's delayed runnable all read and write.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class AcountUpgradeActivity extends BaseActivity {
    public static final String INTENT_KEY_USER_TYPE = "userType";
    private EditText etPhone, etCheckCode;
    private String mUserType, mUserName, mPassword, kUserName;
    /**
     * Seconds left on the SMS countdown. It is static, so it is shared across instances, and
     * onCreate resets it to 0 so each new screen starts with no countdown.
     */
    public static int sTimeRemain = 0;
    private static Handler sTimeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acount_upgrade_activity);
        sTimeRemain = 0;
        init();

    }

    private void init() {
        setTitlebar(getString(R.string.account_upgrade));
        etPhone = (EditText) findViewById(R.id.etPhone);
        etCheckCode = (EditText) findViewById(R.id.etCheckCode);
        Intent intent = getIntent();
        if (intent != null) {
            mUserType = intent.getStringExtra(INTENT_KEY_USER_TYPE);
            // The username and password are forwarded unchanged to the upgrade request, and the
            // password is later saved as the stored login password.
            mUserName = intent.getStringExtra("username");
            mPassword = intent.getStringExtra("password");
        }
        final Button btnSendSms = ((Button) this.findViewById(R.id.btnSendSms));
        btnSendSms.setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setClickable(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSendSms:
                postSendSms(v);
                break;
            case R.id.btnSubmit:
                postUpgrade();
                break;
        }
    }

    /**
     * 升级
     */
    private void postUpgrade() {
        // The trimmed phone becomes kUserName, which toMainActivity saves as the login name.
        kUserName = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            MyToast.show(getString(R.string.phone_can_not_be_null));
        } else if (TextUtils.isEmpty(etCheckCode.getText().toString().trim())) {
            MyToast.show(getString(R.string.please_input_check_code));
        } else {
            doLogin();
        }
    }

    private void doLogin() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The mobile and captcha are sent as typed, without the trim applied when they were
        // checked.
        params.put("mobile", etPhone.getText().toString());
        params.put("captcha", etCheckCode.getText().toString());
        params.put("username", mUserName);
        params.put("useras", mUserType);
        params.put("password", mPassword);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(LoginResponse.class);
        pro.setUrl("https://api.example/hxuser/Upgrade");

        XThread xthread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int formId, KyException ex, Bundle data) {
                if (formId == 1) {
                    LoginResponse loginResponse = (LoginResponse) pro.getResponse();
                    if (loginResponse != null && loginResponse.data != null) {
                        DataManager.setUser(loginResponse.data);
                        toMainActivity();
                    }
                } else {
                    // Zeroing the counter on failure also ends a running SMS countdown: its next
                    // tick decrements to -1, fails the > 0 test and restores the button.
                    sTimeRemain = 0;
                    onException(formId, ex);
                }
            }
        });
        registerThread(xthread);
    }

    /**
     * 发送验证码
     */
    private void postSendSms(View v) {
        final Button button = (Button) v;
        // The button stays unclickable until the request fails or the countdown ends, so a second
        // code cannot be requested in the meantime.
        button.setClickable(false);
        doSendSms(button);

    }

    private void doSendSms(final Button button) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", etPhone.getText().toString().trim());
        params.put("appname", "keyi");
        params.put("code", "3");
        params.put("type", "1");
        params.put("useras", mUserType);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(BaseResponse.class);
        pro.setUrl("http://api.example/hxuser/sendsms");

        XThread xthread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int formId, KyException ex, Bundle data) {
                if (formId == 1) {
                    // A new code can be requested 60 seconds after a successful send.
                    sTimeRemain = 60;
                    refreshButton(button);
                } else {
                    sTimeRemain = 0;
                    button.setClickable(true);
                    onException(formId, ex);
                }
            }
        });
        registerThread(xthread);
    }

    /**
     * 刷新时间
     */
    private void refreshButton(final Button button) {
        // Trace: the button shows 60 at once. Each tick one second later decrements the counter
        // and, while it stays above 0, reschedules itself and shows the new value. The tick that
        // reaches 0 restores the request-code label and re-enables the button, so the wait lasts
        // 60 seconds.
        button.setText(String.format(getString(R.string.timer_count), AcountUpgradeActivity.sTimeRemain));
        button.postDelayed(new Runnable() {

            @Override
            public void run() {
                AcountUpgradeActivity.sTimeRemain--;
                if (sTimeRemain > 0) {
                    button.postDelayed(this, 1000);
                    button.setText(String.format(getString(R.string.timer_count), AcountUpgradeActivity.sTimeRemain));
                } else {
                    button.setText(R.string.timer_request_code);
                    button.setClickable(true);
                }
            }

        }, 1000);
    }

    private void toMainActivity() {
        // The stored login is cleared first. The user type is then saved only for 1 or 2, so any
        // other type leaves it cleared.
        PreferenceManager.clearLogin();
        if ("1".equals(mUserType)) {
            PreferenceManager.saveUseras(1);
        } else if ("2".equals(mUserType)) {
            PreferenceManager.saveUseras(2);
        }

        // The saved name is the verified phone from kUserName, not the original user name from the
        // intent.
        PreferenceManager.saveUserName(kUserName);
        PreferenceManager.savePassword(mPassword);
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // finish removes this screen, so pressing back in MainActivity does not return here.
        finish();
    }
}
