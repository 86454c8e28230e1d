/*
 * Drives the password-reset screen: the user picks a user type, requests an SMS check code for a
 * phone number, then submits that code with a new password as a signed POST. The check-code
 * countdown uses static state: a successful send sets countdownSeconds to 60,
 * startBackgroundCountdown lowers it once a second on a shared handler, and startCountdown only
 * reads it to repaint the button. Both actions are blocked while userType is still 0, meaning no
 * type has been chosen.
 */
package com.fentavik.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.AesCrypto;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.dialog.SingleChoiceDialog2;
import com.fentavik.utils.CommonUtils;

import java.util.HashMap;

public class ForgetPasswordActivity extends SideTransitionBaseActivity implements
        View.OnClickListener {
    // 重复获取验证码时间
    public static int countdownSeconds = 0;
    /**
     * Non-null exactly while a background decrement chain is scheduled; startBackgroundCountdown
     * checks it so a second chain is never started, which would make the counter fall twice per
     * second.
     */
    private static Handler countdownHandler = null;
    private EditText phoneEdit;
    private EditText checkCodeEdit;
    private EditText newPasswordEdit;
    private TextView userTypeText;
    private SingleChoiceDialog2 userTypeDialog;
    /**
     * 0 means no choice yet; the dialog sets 1 or 2, and the value is sent as "useras".
     */
    private int userType = 0;
    private String[] userTypes = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(getString(R.string.forget_password),
                R.layout.forget_password_activity, true, R.id.topic_view);
        // Resets the shared counter before initViews reads it, so initViews finds no countdown in
        // progress.
        countdownSeconds = 0;
        initViews();
    }

    /**
     * 获取校验码
     *
     * @param view
     */
    private void sendCheckCode(final View view) {
        final Button button = (Button) view;
        // Disabled before the request so repeated taps cannot send several codes; it is re-enabled
        // on failure here or by startCountdown when the counter reaches 0.
        button.setClickable(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneEdit.getText().toString().trim());
        params.put("serviceType", "2");
        params.put("useras", String.valueOf(userType));
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().sendCheckCodeUrl);
        Thread thread = TaskUtil.startTask(request,
                new TaskUtil.TaskCallback() {
                    @Override
                    public void onComplete(int resultCode, KyException e, Bundle extra) {
                        // A resultCode of 1 is treated as success. The counter must be set before
                        // startBackgroundCountdown, which does nothing while it is 0.
                        if (resultCode == 1) {
                            countdownSeconds = 60;
                            startBackgroundCountdown();
                            startCountdown(button);
                        } else {
                            button.setClickable(true);
                            broadcastNetException(resultCode, e);
                        }
                    }
                });
        trackThread((thread));
    }

    /**
     * Only repaints: it never changes countdownSeconds. Example: at 60 it shows 60 at once, and
     * one second later it shows whatever the background chain has lowered it to (59). Once the
     * counter is 0, it restores the request-code label and makes the button clickable again.
     */
    private void startCountdown(final Button button) {
        button.setText(String.format(getString(R.string.timer_count), ""
                + countdownSeconds));
        button.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (countdownSeconds > 0) {
                    // Reschedules itself before updating the text, so the button keeps ticking for
                    // as long as the shared counter stays positive.
                    button.postDelayed(this, 1000);
                    button.setText(String.format(
                            getString(R.string.timer_count), ""
                                    + countdownSeconds));
                } else {
                    button.setText(R.string.timer_request_code);
                    button.setClickable(true);
                }
            }
        }, 1000);
    }

    /**
     * Decrements the static counter once a second until it reaches 0. Example: starting at 60,
     * sixty ticks bring it to 0, and then the handler is cleared.
     */
    public static void startBackgroundCountdown() {
        if (countdownSeconds > 0 && countdownHandler == null) {
            countdownHandler = new Handler();
            countdownHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdownSeconds--;
                    if (countdownSeconds > 0) {
                        countdownHandler.postDelayed(this, 1000);
                    } else {
                        // Clearing the handler lets a later successful send start a fresh chain
                        // through the null check above.
                        countdownHandler = null;
                    }
                }
            }, 1000);
        }
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_forget_phone);
        checkCodeEdit = (EditText) findViewById(R.id.et_forget_check_code);
        newPasswordEdit = (EditText) findViewById(R.id.et_forget_password);
        userTypeText = (TextView) findViewById(R.id.tv_user_type);
        userTypes = getResources().getStringArray(R.array.user_type_array);
        // If time is still left, the button stays unclickable and only the display loop is
        // resumed; no new background chain is started here.
        if (countdownSeconds > 0) {
            Button button = (Button) findViewById(R.id.bt_forget_send_sms);
            button.setClickable(false);
            startCountdown(button);
        }
        userTypeText.setOnClickListener(this);
        findViewById(R.id.bt_forget_send_sms).setOnClickListener(this);
        findViewById(R.id.bt_forget_submit).setOnClickListener(this);
    }

    /**
     * 提交新密码
     */
    private void submitNewPassword() {
        String psw = "";
        try {
            // The new password is sent encrypted and, unlike the phone number and code, is not
            // trimmed first.
            psw = AesCrypto.getInstance().encrypt(
                    newPasswordEdit.getText().toString());
        } catch (Exception e) {

        }

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneEdit.getText().toString().trim());
        params.put("captcha", checkCodeEdit.getText().toString().trim());
        params.put("newPwd", psw);
        params.put("useras", String.valueOf(userType));
        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().resetPasswordUrl);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request,
                new TaskUtil.TaskCallback() {
                    @Override
                    public void onComplete(int resultCode, KyException e, Bundle extra) {
                        // Closes the loading dialog opened by showLoadingForThread on both success
                        // and failure.
                        dismissProgressDialog();
                        if (resultCode == 1) {
                            ToastUtil.showToast(ForgetPasswordActivity.this, getString(R.string.modify_successfully));
                            // On success the screen closes after the toast.
                            finish();
                        } else {
                            broadcastNetException(resultCode, e);
                        }
                    }
                });
        showLoadingForThread(thread);
        trackThread((thread));
    }

    /**
     * 显示输入用户类型对话框
     */
    private void showUserTypeDialog() {
        // The dialog is built once, on first use, and reused after that.
        if (userTypeDialog == null) {
            userTypeDialog = new SingleChoiceDialog2(this);
            userTypeDialog.setTitle(getString(R.string.user_type));
            userTypeDialog.setItems(userTypes);
            userTypeDialog.setChoiceSelectListener(new SingleChoiceDialog2.ChoiceSelectListener() {
                @Override
                public void onChoiceSelected(int choice, String name) {
                    // Maps list index 0 to userType 1 and any other index to 2. For the two-entry
                    // type array, this makes userType the index plus one.
                    if (choice == 0) {
                        userTypeText.setText(name);
                        userTypeText.setTextColor(ContextCompat.getColor(ForgetPasswordActivity.this, R.color.domain_word_color));
                        userType = 1;
                    } else {
                        userTypeText.setText(name);
                        userTypeText.setTextColor(ContextCompat.getColor(ForgetPasswordActivity.this, R.color.domain_word_color));
                        userType = 2;
                    }
                }
            });
        }
        userTypeDialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_type:
                showUserTypeDialog();
                break;
            case R.id.bt_forget_send_sms:
                // Both buttons require a user type before doing anything else.
                if (userType == 0) {
                    ToastUtil.showToast(this, R.string.user_type_tip);
                } else {
                    // If the phone number fails CommonUtils.isValidPhone, no request is sent.
                    if (CommonUtils.isValidPhone(phoneEdit.getText().toString().trim())) {
                        sendCheckCode(view);
                    }
                }
                break;
            case R.id.bt_forget_submit:
                if (userType == 0) {
                    ToastUtil.showToast(this, R.string.user_type_tip);
                } else {
                    if (CommonUtils.isValidPhone(phoneEdit.getText().toString().trim())) {
                        // Checks run in this order: empty code, then a password length outside
                        // 6–16 inclusive (counted on the untrimmed text, so "12345" fails), then a
                        // password equal to the phone number. The last case shows its toast
                        // directly and returns.
                        int resId = 0;
                        if (checkCodeEdit.getText().toString().trim().length() == 0) {
                            resId = R.string.please_input_check_code;
                        } else if (newPasswordEdit.getText().toString().length() < 6 || newPasswordEdit.getText().toString().length() > 16) {
                            resId = R.string.psw_lenght;
                        } else if (newPasswordEdit.getText().toString().equals(phoneEdit.getText().toString().trim())) {
                            ToastUtil.showToast(this, R.string.psw_equal);
                            return;
                        }
                        if (resId != 0) {
                            ToastUtil.showToast(this, getString(resId));
                            return;
                        }
                        // Runs only when every check above has passed.
                        submitNewPassword();
                    }
                }
                break;
        }
    }
}
