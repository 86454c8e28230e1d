/*
 * Drives the registration screen: the user picks a user type, requests an SMS code, then fills in
 * and submits the form. On submit, validateInput runs first, then register posts the form and
 * stores the returned login info in UserSession. getNimUser then writes a NIM token into that same
 * info, and loginNim signs in to NIM before saveUserAndEnterMain saves the credentials and opens
 * MainActivity. The resend countdown lives in the static countdownSeconds: SendSmsCallback sets
 * it, CountdownRunnable decrements it, initViews mirrors it on creation and onDestroy resets it.
 * userType gates the SMS button, the extra unit fields and several request parameters.
 */
package com.fentavik.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.ky.syntask.utils.AppPrefs;
import com.ky.syntask.utils.NetworkUtils;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.MainActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.activity.WebViewActivity;
import com.fentavik.dialog.SingleChoiceDialog2;
import com.fentavik.utils.CommonUtils;
import com.fentavik.utils.FastClickGuard;
import com.fentavik.utils.Logger;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;

/**
 * Serves as the click listener for the user-type label, the SMS button and the register button;
 * onClick tells them apart by view id.
 */
public class RegistActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    /**
     * Package-private, unlike the other fields, because CountdownRunnable reads its length through
     * SendSmsCallback to decide whether to re-enable the SMS button.
     */
    EditText phoneEdit;
    private Button sendSmsButton;
    private EditText checkCodeEdit;
    private EditText passwordEdit;
    private EditText companyEdit;
    private EditText contactEdit;
    private LinearLayout moreLayout;
    private TextView userTypeView;
    private Button registButton;
    /**
     * Assigned only in saveUserAndEnterMain, from the trimmed form text, just before it is written
     * to AppPrefs.
     */
    private String phone;
    private String password;
    private TextView registAgreementView;
    private TextView serviceAgreementView;
    private CheckBox registAgreementCheck;
    private CheckBox serviceAgreementCheck;
    private String tag = RegistActivity.class.getSimpleName();
    // 0 为未选择，2 为需填写单位信息的用户
    private int userType = 0;
    /**
     * A placeholder until initViews replaces it with the user_type_array resource; the dialog maps
     * index 0 to type 1 and every other index to type 2.
     */
    private String[] userTypeArray = new String[2];
    /**
     * Built lazily on the first tap and then reused, so its items stay fixed to the array loaded
     * at that time.
     */
    private SingleChoiceDialog2 userTypeDialog;

    /**
     * Seconds left before another SMS may be requested. It is static so a countdown outlives this
     * instance; a value of 0 or less means no countdown is running.
     */
    public static int countdownSeconds = 0;

    /**
     * Called only after NIM login succeeds. Saves the trimmed phone, the trimmed password and the
     * user type, so a password typed with surrounding spaces is stored without them; then opens
     * MainActivity and finishes this screen.
     */
    private void saveUserAndEnterMain() {
        phone = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        AppPrefs.saveUserType(userType);
        AppPrefs.saveUserName(phone);
        AppPrefs.savePassword(password);
        Intent intent = new Intent();
        intent.setClass(RegistActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the send-code request for the clicked button. An invalid phone returns with nothing
     * changed; otherwise the button stays unclickable until SendSmsCallback either starts the
     * countdown or re-enables it on failure.
     */
    private void sendSms(View v) {
        final Button sendSmsButton = (Button) v;
        String phone = phoneEdit.getText().toString().trim();
        if (!CommonUtils.isValidPhone(phone)) {
            return;
        }

        Logger.log(tag, "postSendSms");
        sendSmsButton.setClickable(false);

        HashMap<String, String> args = new HashMap<String, String>();
        args.put("mobile", phoneEdit.getText().toString().trim());
        args.put("serviceType", "1");
        args.put("useras", String.valueOf(userType));
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(args);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().sendSmsUrl);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new SendSmsCallback(this, sendSmsButton));
        // SendSmsCallback dismisses this loading indicator through cancelLoading when the request
        // completes.
        showLoadingForThread(thread);
        trackThread(thread);
    }

    /**
     * Signs in to NIM with the user id and token from the server's login info. Only onSuccess
     * moves on; both failure paths clear UserSession's login info and show a toast, leaving the
     * user on this screen with the form still filled.
     */
    private void loginNim(final LoginResponse.LoginInfo loginInfo) {
        // 登录
        LoginInfo info = new LoginInfo(loginInfo.userId, loginInfo.token);
        RequestCallback<com.netease.nimlib.sdk.auth.LoginInfo> callback = new RequestCallback<com.netease.nimlib.sdk.auth.LoginInfo>() {
            @Override
            public void onSuccess(com.netease.nimlib.sdk.auth.LoginInfo param) {
                Logger.log(tag, "网易云账号登录成功");
                // The session is applied and action.login.success is broadcast before the screen
                // closes; setResult also reports RESULT_OK to a caller that started this screen
                // for a result.
                LoginHelper.applyLoginInfo(loginInfo);
                Intent mIntent = new Intent("action.login.success");
                sendBroadcast(mIntent);
                setResult(Activity.RESULT_OK);
                saveUserAndEnterMain();
                finish();
            }

            @Override
            public void onFailed(int code) {
                Logger.log(tag, "网易云账号登录失败");
                UserSession.setLoginInfo(null);
                ToastUtil.showToast(RegistActivity.this, "网易云账号登录失败");
            }

            @Override
            public void onException(Throwable exception) {
                UserSession.setLoginInfo(null);
                ToastUtil.showToast(RegistActivity.this, "网易云账号登录失败");
            }
        };
        NimUIKit.login(info, callback);
    }

    /**
     * Opens url in WebViewActivity with the given title. With no network available it shows a
     * network-error toast instead and never starts the page.
     */
    private void openWebPage(String url, String title) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, this.getString(R.string.exception_net_error));
            return;
        }
        Intent intent = new Intent(RegistActivity.this, WebViewActivity.class);
        intent.putExtra("com.fentavik.string", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Second step after register: requests the NIM token with no parameters. It relies on
     * UserSession already holding the login info that register stored, because the token is
     * written into that object. If the response has no non-empty token, nothing further happens
     * and the user stays here.
     */
    private void getNimUser() {
        HashMap<String, String> args = new HashMap<String, String>();
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(args);
        request.setResponseClass(GetNimUserResponse.class);
        request.setUrl(ApiConfig.getInstance().nimUserUrl);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int taskState, KyException e, Bundle extraData) {
                // Dismisses the indicator that register showed; this request shows none of its
                // own.
                cancelLoading();
                if (taskState == 1) {
                    GetNimUserResponse response = (GetNimUserResponse) request.getResponse();
                    if (response != null && response.data != null && !TextUtils.isEmpty(response.data.token)) {
                        UserSession.getLoginInfo().token = response.data.token;

                        // 网易云登录
                        loginNim(UserSession.getLoginInfo());
                    }
                } else {
                    broadcastNetException(taskState, e);
                }
            }
        });
        trackThread(thread);
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, showing a toast with its
     * reason. An invalid phone fails without a toast from this method.
     */
    private boolean validateInput() {
        String phone = phoneEdit.getText().toString().trim();
        // Left untrimmed, so leading and trailing spaces count toward the length limits below.
        String password = passwordEdit.getText().toString();
        if (userType == 0) {
            ToastUtil.showToast(this, R.string.user_type_tip);
            return false;
        }
        if (!CommonUtils.isValidPhone(phone)) {
            return false;
        }
        //check code
        String checkCode = checkCodeEdit.getText().toString();
        if (TextUtils.isEmpty(checkCode)) {
            ToastUtil.showToast(this, R.string.please_input_check_code);
            return false;
        }
        // 判断密码
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, R.string.please_input_password);
            return false;
        }
        // Accepts 6 to 16 characters: a 5-character password is rejected and a 16-character one
        // passes.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.showToast(this, R.string.psw_lenght);
            return false;
        }
        // Unit name (4 to 20 characters) and contact (2 to 8 characters) are required only for
        // type 2. Type 1 skips them, matching the hidden extra fields.
        if (2 == userType) {
            if (TextUtils.isEmpty(companyEdit.getText().toString())) {
                ToastUtil.showToast(this, R.string.unit_name_null_tip);
                return false;
            }
            if (companyEdit.getText().toString().length() < 4 ||
                    companyEdit.getText().toString().length() > 20) {
                ToastUtil.showToast(this, R.string.unit_name_length_tip);
                return false;
            }
            if (TextUtils.isEmpty(contactEdit.getText().toString())) {
                ToastUtil.showToast(this, R.string.contact_null_tip);
                return false;
            }
            if (contactEdit.getText().toString().length() < 2
                    || contactEdit.getText().toString().length() > 8) {
                ToastUtil.showToast(this, R.string.contact_length_tip);
                return false;
            }
        }
        // 判断是否同意协议
        if (!registAgreementCheck.isChecked()) {
            // Both agreement boxes must be ticked; the first unticked one decides which toast
            // appears.
            ToastUtil.showToast(this, "请先勾选同意《服务协议》和《隐私保护声明》");
            return false;
        }
        if (!serviceAgreementCheck.isChecked()) {
            ToastUtil.showToast(this, "请先勾选同意《云桥服务协议》");
            return false;
        }
        return true;
    }

    /**
     * Binds the views, wires the click listeners, builds the agreement links and hides the unit
     * fields while no type is chosen. If a countdown is still running on the shared counter, the
     * SMS button starts disabled.
     */
    private void initViews() {
        moreLayout = (LinearLayout) findViewById(R.id.ll_regist_more);
        registButton = (Button) findViewById(R.id.bt_regist);
        userTypeView = (TextView) findViewById(R.id.tv_user_type);
        userTypeView.setOnClickListener(this);

        // This must load before showUserTypeDialog first builds the dialog, because the dialog
        // takes this array as its items.
        userTypeArray = getResources()
                .getStringArray(R.array.user_type_array);

        companyEdit = (EditText) findViewById(R.id.et_regist_company);
        contactEdit = (EditText) findViewById(R.id.et_regist_contact);

        phoneEdit = (EditText) findViewById(R.id.et_regist_phone);
        checkCodeEdit = (EditText) findViewById(R.id.et_regist_check_code);
        passwordEdit = (EditText) findViewById(R.id.et_regist_password);

        sendSmsButton = (Button) findViewById(R.id.bt_send_sms);
        registAgreementView = (TextView) findViewById(R.id.tv_regist_agreement);
        serviceAgreementView = (TextView) findViewById(R.id.tv_service_agreement);

        registAgreementCheck = (CheckBox) findViewById(R.id.cb_regist_agreement);
        serviceAgreementCheck = (CheckBox) findViewById(R.id.cb_service_agreement);


        setRegistAgreementSpan();
        setServiceAgreementSpan();
        findViewById(R.id.ll_service_agreement).setVisibility(View.VISIBLE);
        sendSmsButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        sendSmsButton.setClickable(true);

        if (userType == 0) {
            moreLayout.setVisibility(View.GONE);
        }

        // This runnable only reads countdownSeconds and never decrements it, so it shows progress
        // only while a CountdownRunnable is still ticking. Once the counter reaches 0 it restores
        // the label, and re-enables the button only if the phone field holds more than ten
        // characters.
        if (countdownSeconds > 0) {
            sendSmsButton.setClickable(false);
            sendSmsButton.setText(String.format(getString(R.string.timer_count), "" + countdownSeconds));
            sendSmsButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (countdownSeconds > 0) {
                        sendSmsButton.postDelayed(this, 1000);
                        sendSmsButton.setText(String.format(getString(R.string.timer_count), "" + countdownSeconds));
                        sendSmsButton.setClickable(false);
                    } else {
                        sendSmsButton.setText(getString(R.string.timer_request_code));
                        if (phoneEdit.getEditableText().length() > 10) {
                            sendSmsButton.setClickable(true);
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * Posts the registration form, encrypting the untrimmed password text first. On success it
     * hands off to getNimUser.
     */
    private void register() {
        // 注册前先加密密码
        String pwdEncode = "";
        try {
            pwdEncode = AesCrypto.getInstance().encrypt(passwordEdit.getText().toString());
        } catch (Exception e) {
        }
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("mobile", phoneEdit.getText().toString().trim());
        args.put("captcha", checkCodeEdit.getText().toString().trim());
        args.put("password", pwdEncode);
        // Unit and contact are added only for type 2, matching the fields that validateInput
        // requires.
        if (2 == userType) {
            args.put("unit", companyEdit.getText().toString().trim());
            args.put("contactName", contactEdit.getText().toString().trim());
        }
        args.put("useras", String.valueOf(userType));
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(args);
        request.setResponseClass(LoginResponse.class);
        request.setUrl(ApiConfig.getInstance().registUrl);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int taskState, KyException e, Bundle extraData) {
                cancelLoading();
                // State 1 counts as success. The toast shows for every such result, but session
                // setup and the NIM step run only when the response carries data.
                if (taskState == 1) {
                    LoginResponse response = (LoginResponse) request.getResponse();
                    ToastUtil.showToast(RegistActivity.this, getString(R.string.register_succefully));
                    if (response != null && response.data != null) {
                        UserSession.setLoginInfo(response.data);
                        getNimUser();
                    }
                } else {
                    // Any other state goes to the shared network-exception handler together with
                    // the exception.
                    broadcastNetException(taskState, e);
                }
            }
        });
        showLoadingForThread(thread);
        trackThread(thread);
    }


    /**
     * setTitleBar receives the layout id; initViews runs after it because it looks views up by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(getString(R.string.register), R.layout.regist_activity, true, R.id.topic_view);
        initViews();
    }

    /**
     * Makes two spans of the agreement text into links: 6 characters from the first 《 and 8
     * characters from the last 《. For example, if 《 sits at index 3, the first link covers indices
     * 3 to 9. The lengths are tied to the resource text, and the text must contain 《, or indexOf
     * returns -1 and gives an invalid span start.
     */
    private void setRegistAgreementSpan() {
        String tips = getResources().getString(R.string.agree_member_protocol_of_keyi);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(tips);

        // 用户协议
        int i = tips.indexOf("《");
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Span clicks do not pass through this activity's onClick, so each link repeats
                // the fast-click guard.
                if (FastClickGuard.isFastClick()) {
                    return;
                }

                openWebPage("https://www.portal.example/bbs/disclaimer.html", getResources().getString(R.string.protocol_member));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.theme_color)); //设置链接的颜色
                ds.setUnderlineText(false); //设置下划线，true为有，false为没有
            }

        }, i, i + 6, 0);

        //隐私条款
        int j = tips.lastIndexOf("《");
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (FastClickGuard.isFastClick()) {
                    return;
                }

                openWebPage("https://www.portal.example/bbs/PrivacyStatement.html", "隐私保护声明");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.theme_color)); //设置链接的颜色
                ds.setUnderlineText(false); //设置下划线，true为有，false为没有
            }

        }, j, j + 8, 0);

        // LinkMovementMethod routes touches to the ClickableSpans; without it the links are drawn
        // but do not respond.
        registAgreementView.setMovementMethod(LinkMovementMethod.getInstance());

        // 去掉点击时的高亮背景
        registAgreementView.setHighlightColor(getResources().getColor(R.color.transparent));

        registAgreementView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Same pattern with a single link: 9 characters starting at the first 《 in the
     * service-agreement text.
     */
    private void setServiceAgreementSpan() {
        String tips = getResources().getString(R.string.agree_protocol_of_keyi);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(tips);

        // 服务协议
        int i = tips.indexOf("《");
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (FastClickGuard.isFastClick()) {
                    return;
                }

                openWebPage("https://www.portal.example/bbs/service.html", getResources().getString(R.string.protocol_service));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.theme_color)); //设置链接的颜色
                ds.setUnderlineText(false); //设置下划线，true为有，false为没有
            }

        }, i, i + 9, 0);

        serviceAgreementView.setMovementMethod(LinkMovementMethod.getInstance());

        // 去掉点击时的高亮背景
        serviceAgreementView.setHighlightColor(getResources().getColor(R.color.transparent));

        serviceAgreementView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * All three clickable views pass through the fast-click guard first, so a tap is dropped
     * whenever the guard reports a fast click.
     */
    @Override
    public void onClick(View v) {
        if (FastClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_send_sms:
                // The SMS request sends useras, so a user type must be chosen before a code can be
                // requested.
                if (userType == 0) {
                    ToastUtil.showToast(this, R.string.user_type_tip);
                } else {
                    sendSms(v);
                }
                break;
            case R.id.bt_regist:
                if (validateInput()) {
                    register();
                }
                break;
            case R.id.tv_user_type:
                showUserTypeDialog();
                break;
        }
    }

    //展示选择角色的dialog
    private void showUserTypeDialog() {
        if (userTypeDialog == null) {
            userTypeDialog = new SingleChoiceDialog2(this);
            userTypeDialog.setTitle(getString(R.string.user_type));
            userTypeDialog.setItems(userTypeArray);
            userTypeDialog.setOnChoiceSelectListener(new SingleChoiceDialog2.ChoiceSelectListener() {
                @Override
                public void onChoiceSelected(int index, String choice) {
                    // Index 0 maps to type 1 and hides the unit fields; any other index maps to
                    // type 2 and shows them. The text colour changes either way to mark that a
                    // choice was made.
                    if (index == 0) {
                        userType = 1;
                        userTypeView.setText(choice);
                        userTypeView.setTextColor(ContextCompat.getColor(
                                RegistActivity.this, R.color.domain_word_color));
                        moreLayout.setVisibility(View.GONE);
                    } else {
                        userTypeView.setText(choice);
                        userType = 2;
                        userTypeView.setTextColor(ContextCompat.getColor(
                                RegistActivity.this, R.color.domain_word_color));
                        moreLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        userTypeDialog.show();
    }

    /**
     * Clears the shared counter so a later instance does not show a stale countdown. A
     * CountdownRunnable still posted will decrement it below zero on its next tick and stop
     * reposting.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownSeconds = 0;
    }
}
