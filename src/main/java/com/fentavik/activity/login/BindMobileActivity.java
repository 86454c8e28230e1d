/*
 * Binds a phone number to the account, or replaces it, after SMS captcha verification; the "type"
 * extra selects mode 3 (bind, no password) or mode 4 (change, password required). The captcha
 * button sends the code and starts a 60-second countdown, and the title bar's right text validates
 * the inputs and sends one of three requests. When "thirdType" and "thirdId" are present in mode
 * 3, binding also logs the user in: the server's login info is stored in UserSession, a NIM token
 * is fetched, and the NIM SDK login finishes the activity. Each failure along that chain clears
 * the stored login info, and a -15 result offers to force the binding.
 */
package com.fentavik.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.task.GetNimUserResponse;
import com.velmetia.middleplugin.utils.LoginHelper;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.LoginResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.AesCrypto;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.dialog.ConfirmDialog2;
import com.fentavik.listener.ConfirmListener;
import com.fentavik.protocol.data.ThirdBindMobileFirstResponse;
import com.fentavik.utils.CommonUtils;
import com.fentavik.utils.Logger;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class BindMobileActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    /**
     * Log tag used by the NIM login callbacks.
     */
    private String tag = BindMobileActivity.class.getSimpleName();

    private EditText mobileInput;
    private EditText captchaInput;
    private TextView getCodeButton;
    private LinearLayout passwordLayout;
    private EditText passwordInput;

    /**
     * Seconds left before another captcha can be requested; 0 when no countdown is running.
     */
    private int countdownSeconds = 0;
    /**
     * Page mode from the "type" extra: 3 binds a number and 4 changes it. It also picks the title
     * bar text, whether the password row is shown and the captcha serviceType.
     */
    private int bindType = 0;

    /**
     * Input values copied on submit after checkInput passes; bindMobile and changeMobile send
     * these copies rather than rereading the fields.
     */
    private String mobile = "";
    private String captcha = "";
    private String password = "";

    /**
     * Third-party account kind ("qq", "weixin" or "weibo" in showDialog) and its id. When both are
     * non-empty, mode 3 takes the third-party binding path and captcha requests use useras "1".
     */
    private String thirdType = "";
    private String thirdId = "";

    /**
     * Last step of the third-party path: logs into the NIM SDK with the user id and the token
     * fetched by getNimUser. Only on success is the login info applied, the "action.login.success"
     * broadcast sent and the activity finished with RESULT_OK. On failure or exception the session
     * login info is cleared, so no half-finished login remains and the user stays on the page.
     */
    private void loginNim(final LoginResponse.LoginInfo loginInfo) {
        LoginInfo info = new LoginInfo(loginInfo.userId, loginInfo.token);

        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        Logger.log(tag, "网易云账号登录成功");
                        LoginHelper.applyLoginInfo(loginInfo);
                        Intent intent = new Intent("action.login.success");
                        sendBroadcast(intent);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        Logger.log(tag, "网易云账号登录失败");
                        UserSession.setLoginInfo(null);
                        ToastUtil.showToast(BindMobileActivity.this, "网易云账号登录失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        UserSession.setLoginInfo(null);
                        ToastUtil.showToast(BindMobileActivity.this, "网易云账号登录失败");
                    }
                };

        // 调用SDK登录接口
        NimUIKit.login(info, callback);
    }

    /**
     * Binds the typed number to the third-party account and receives full login info. rebind is ""
     * on the first attempt and "1" after the user confirms the dialog shown for result -15 (the
     * number is already bound to another account of that kind). The values are read straight from
     * the inputs, so a confirmed retry sends whatever is currently typed. The loading indicator is
     * not cancelled on success; it stays up until getNimUser's callback closes it, covering both
     * requests.
     */
    private void bindThirdMobile(String rebind) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobileInput.getText().toString().trim());
        params.put("captcha", captchaInput.getText().toString().trim());
        params.put("third", thirdType);
        params.put("thirdId", thirdId);
        params.put("useras", "1");
        params.put("rebind", rebind);
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(LoginResponse.class);
        request.setUrl(ApiConfig.getInstance().thirdLoginBindUrl);
        TaskUtil.TaskThread task = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int resultCode, KyException ke, Bundle info) {
                if (resultCode == 1) {
                    LoginResponse response = (LoginResponse) request.getResponse();
                    if (response != null && response.data != null) {
                        LoginResponse.LoginInfo data = response.data;
                        // Stored before the next request because getNimUser writes the NIM token
                        // into this same session object and loginNim reads it back.
                        UserSession.setLoginInfo(data);

                        getNimUser();
                    }
                } else {
                    cancelLoading();
                    // 手机号已绑定其他第三方账号
                    if (resultCode == -15) {
                        showDialog();
                    } else {
                        broadcastNetException(resultCode, ke);
                    }
                }
            }
        });
        showLoadingForThread(task);
        trackThread(task);
    }

    /**
     * Fetches the NIM token for the login info that bindThirdMobile has just put in UserSession,
     * so it must run after that store. A success without a token counts as failure: the session
     * login info is cleared and a toast shown, as on a network error.
     */
    private void getNimUser() {
        HashMap<String, String> params = new HashMap<>();
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(GetNimUserResponse.class);
        request.setUrl(ApiConfig.getInstance().getNimUserUrl);
        TaskUtil.TaskThread task = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int resultCode, KyException ke, Bundle info) {
                cancelLoading();
                if (resultCode == 1) {
                    GetNimUserResponse response = (GetNimUserResponse) request.getResponse();
                    if (response != null && response.data != null && !TextUtils.isEmpty(response.data.token)) {
                        // The token is written into the session's login info in place, and then
                        // the whole object is passed on to loginNim.
                        UserSession.getLoginInfo().token = response.data.token;
                        loginNim(UserSession.getLoginInfo());
                    } else {
                        UserSession.setLoginInfo(null);
                        ToastUtil.showToast(BindMobileActivity.this, "获取网易云Token失败");
                    }
                } else {
                    UserSession.setLoginInfo(null);
                    broadcastNetException(resultCode, ke);
                }
            }
        });
        trackThread(task);
    }

    /**
     * Kept so that repeated -15 results reuse an open dialog; dismissal resets it to null, so the
     * next call builds a fresh one.
     */
    private ConfirmDialog2 dialog2 = null;

    private void showDialog() {
        if (dialog2 == null) {
            dialog2 = new ConfirmDialog2(BindMobileActivity.this);
        }

        dialog2.setCancelable(false);
        // The message depends on the third-party kind; for any other kind no message is set here.
        if ("qq".equals(thirdType)) {
            dialog2.setMessage("该手机号已绑定其他QQ，是否继续绑定？");
        } else if ("weixin".equals(thirdType)) {
            dialog2.setMessage("该手机号已绑定其他微信，是否继续绑定？");
        } else if ("weibo".equals(thirdType)) {
            dialog2.setMessage("该手机号已绑定其他微博，是否继续绑定？");
        }
        dialog2.setConfirmText(getString(R.string.confirm));
        dialog2.setCancelText(getString(R.string.common_cancel));
        dialog2.setConfirmListener(new ConfirmListener() {

            @Override
            public void onConfirm(Bundle mExtras) {
                // Confirming repeats the third-party binding with rebind "1"; the cancel callback
                // does nothing.
                bindThirdMobile("1");
            }

            @Override
            public void cancel() {

            }
        });
        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog2 = null;
            }
        });
        dialog2.show();
    }

    /**
     * Locks the captcha button and counts down once per second by reposting the same Runnable. The
     * label shows 60, then 59 after one second, and so on; when the count reaches 0 after 60
     * seconds, the label returns to the request text and the button becomes clickable again.
     */
    private void startTimer() {
        getCodeButton.setClickable(false);
        countdownSeconds = 60;
        getCodeButton.setText(String.format(getString(R.string.timer_count),
                String.valueOf(countdownSeconds)));
        getCodeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownSeconds--;
                if (countdownSeconds > 0) {
                    getCodeButton.postDelayed(this, 1000);
                    getCodeButton.setText(String.format(getString(R.string.timer_count),
                            String.valueOf(countdownSeconds)));
                } else {
                    getCodeButton.setText(R.string.timer_request_code);
                    getCodeButton.setClickable(true);
                }
            }
        }, 1000);
    }

    /**
     * Validates in order: the phone, the captcha, and in mode 4 only, the password. A phone
     * failure returns false with no toast from this method. The password must be 6 to 16
     * characters inclusive, so 5 is rejected and 16 accepted; it is not trimmed, unlike the phone
     * and captcha.
     */
    private boolean checkInput() {
        if (!CommonUtils.isValidPhone(mobileInput.getText().toString().trim())) {
            return false;
        }
        if (TextUtils.isEmpty(captchaInput.getText().toString().trim())) {
            ToastUtil.showToast(this, R.string.please_input_check_code);
            return false;
        }
        if (bindType == 4) {
            if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                ToastUtil.showToast(this, R.string.please_input_password);
                return false;
            }
            if (passwordInput.getText().toString().length() < 6 || passwordInput.getText().toString().length() > 16) {
                ToastUtil.showToast(this, R.string.password_lenght_tip);
                return false;
            }
        }

        return true;
    }

    /**
     * Plain binding for an already logged-in user, with useras taken from the session. On success
     * the session's mobile is updated and the page finishes with RESULT_OK.
     */
    private void bindMobile() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        params.put("useras", UserSession.getUserType());
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(ThirdBindMobileFirstResponse.class);
        request.setUrl(ApiConfig.getInstance().bindMobileUrl);
        TaskUtil.TaskThread task = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int resultCode, KyException ke, Bundle info) {
                cancelLoading();
                if (resultCode == 1) {
                    ToastUtil.showToast(BindMobileActivity.this, R.string.bind_success);
                    UserSession.setMobile(mobile);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    broadcastNetException(resultCode, ke);
                }
            }
        });
        showLoadingForThread(task);
        trackThread(task);
    }

    /**
     * Mode 4: sends the new number, the captcha and the password encrypted with AesCrypto. Success
     * updates the session's mobile and finishes with RESULT_OK.
     */
    private void changeMobile() {
        try {
            password = AesCrypto.getInstance().encrypt(passwordInput.getText().toString());
        } catch (Exception e) {
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("newMobile", mobile);
        params.put("captcha", captcha);
        params.put("password", password);
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().changeMobileUrl);
        TaskUtil.TaskThread task = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int resultCode, KyException ke, Bundle info) {
                cancelLoading();
                if (resultCode == 1) {
                    ToastUtil.showToast(BindMobileActivity.this, getString(R.string.change_sucess));
                    UserSession.setMobile(mobile);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    broadcastNetException(resultCode, ke);
                }
            }
        });
        showLoadingForThread(task);
        trackThread(task);
    }

    /**
     * Binds the views and sets the password row's visibility by mode. It is called from onCreate
     * after the content view is set, since findViewById needs that layout.
     */
    private void initViews() {
        mobileInput = (EditText) findViewById(R.id.et_phone);
        captchaInput = (EditText) findViewById(R.id.et_check_code);
        getCodeButton = (TextView) findViewById(R.id.tv_get_check_code);
        getCodeButton.setOnClickListener(this);
        passwordLayout = (LinearLayout) findViewById(R.id.ll_bind_mobile_password);
        passwordInput = (EditText) findViewById(R.id.et_bind_mobile_password);
        if (bindType == 3) {
            // 绑定手机
            passwordLayout.setVisibility(View.GONE);
        } else if (bindType == 4) {
            // 修改手机
            passwordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends a captcha to the typed number; an invalid phone stops here without a request.
     * serviceType is the mode as text, "3" or "4". useras is "1" when both third-party values are
     * present, matching bindThirdMobile, and otherwise the session's user type. Success starts the
     * countdown; failure makes the button clickable again and resets the count.
     */
    private void requestCaptcha() {
        // 获取验证码
        if (!CommonUtils.isValidPhone(mobileInput.getText().toString().trim())) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobileInput.getText().toString().trim());
        params.put("serviceType", bindType + "");
        String userType = "";
        if (TextUtils.isEmpty(thirdType) || TextUtils.isEmpty(thirdId)) {
            userType = UserSession.getUserType();
        } else {
            userType = "1";
        }

        params.put("useras", userType);
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().sendCaptchaUrl);
        TaskUtil.TaskThread task = TaskUtil.startTask(request,
                new TaskUtil.TaskCallback() {
                    @Override
                    public void onComplete(int resultCode, KyException ke, Bundle info) {
                        cancelLoading();
                        if (resultCode == 1) {
                            startTimer();
                        } else {
                            getCodeButton.setClickable(true);
                            countdownSeconds = 0;
                            broadcastNetException(resultCode, ke);
                        }
                    }
                });
        showLoadingForThread(task);
        trackThread(task);
    }

    @Override
    protected void onRightTextClicked() {
        super.onRightTextClicked();
        // Inputs are copied into fields only after validation. Mode 3 picks the third-party path
        // when both third-party values are present, and the plain bind otherwise.
        if (checkInput()) {
            mobile = mobileInput.getText().toString().trim();
            captcha = captchaInput.getText().toString().trim();
            password = passwordInput.getText().toString();
            if (bindType == 3) {
                if (TextUtils.isEmpty(thirdType) || TextUtils.isEmpty(thirdId)) {
                    bindMobile();
                } else {
                    bindThirdMobile("");
                }
            } else if (bindType == 4) {
                changeMobile();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_get_check_code:
                requestCaptcha();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras there is no mode, so the activity finishes at once.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bindType = bundle.getInt("type");
            thirdType = bundle.getString("thirdType");
            thirdId = bundle.getString("thirdId");

            if (bindType == 3) {
                // 绑定手机
                setContentViewWithRightText(R.string.bind_mobile, R.layout.bind_mobile_activity,
                        R.string.common_bind, false, 0);
            } else if (bindType == 4) {
                // 修改手机
                setContentViewWithRightText(R.string.change_mobile, R.layout.bind_mobile_activity,
                        R.string.common_save, false, 0);
            }
            initViews();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
