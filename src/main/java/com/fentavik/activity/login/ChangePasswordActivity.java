/*
 * Changes the login password: the user enters the old password and the new one twice, checkInput
 * validates them, and changePassword sends both AES-encrypted to the server, closing the page on
 * success. Submission can come from the title bar's right text or from confirmButton, and both run
 * the same guarded check-and-send steps.
 */
package com.fentavik.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.AesCrypto;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.utils.FastClickGuard;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码页面
 */
public class ChangePasswordActivity extends SideTransitionBaseActivity {

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private LinearLayout confirmLayout;
    private TextView confirmButton;

    /**
     * Checks in order and stops at the first failure with a toast: the old password is non-empty;
     * new and confirm are non-empty and new is 6 to 16 characters; new equals confirm; new differs
     * from old. For example, old "abc123" with new and confirm "abc123" passes the first three
     * checks and fails the last with password_equal. Confirm needs no length check of its own,
     * since it must equal new.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(oldPasswordInput.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.please_input_old_password));
            return false;
        }
        if (TextUtils.isEmpty(newPasswordInput.getText().toString())
                || TextUtils.isEmpty(confirmPasswordInput.getText().toString())
                || newPasswordInput.getText().toString().length() < 6 || newPasswordInput.getText().length() > 16) {
            ToastUtil.showToast(this, getString(R.string.please_input_all_info));
            return false;
        }
        if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.new_psw_and_sure_psw_not_match));
            return false;
        }
        if (newPasswordInput.getText().toString().equals(oldPasswordInput.getText().toString())) {
            ToastUtil.showToast(this, getString(R.string.password_equal));
            return false;
        }
        return true;
    }

    /**
     * Both passwords are encrypted with AesCrypto before sending. The loading indicator shows
     * while the request runs, and the callback closes it before either showing success and
     * finishing or reporting the error through broadcastNetException.
     */
    private void changePassword() {
        String oldPassword = "";
        String newPassword = "";
        try {
            oldPassword = AesCrypto.getInstance().encrypt(oldPasswordInput.getText().toString());
            newPassword = AesCrypto.getInstance().encrypt(newPasswordInput.getText().toString());
        } catch (Exception e) {
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("oldPwd", oldPassword);
        params.put("newPwd", newPassword);
        final SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().changePasswordUrl);
        TaskUtil.TaskThread task = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int resultCode, KyException ke, Bundle info) {
                cancelLoading();
                if (resultCode == 1) {
                    ToastUtil.showToast(ChangePasswordActivity.this, getString(R.string.change_password_success));
                    finish();
                } else {
                    broadcastNetException(resultCode, ke);
                }
            }
        });
        showLoadingForThread(task);
        trackThread(task);
    }

    private void initViews() {
        oldPasswordInput = (EditText) findViewById(R.id.et_change_password_old_password);
        newPasswordInput = (EditText) findViewById(R.id.et_change_password_new_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_change_password_confirm_password);
        confirmLayout = (LinearLayout) findViewById(R.id.ll_confirm);
        // The confirm row is hidden; submission still works through onRightTextClicked, which runs
        // the same steps as confirmButton's listener.
        confirmLayout.setVisibility(View.GONE);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickGuard reports as fast are dropped before validation, so they
                // send no request.
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                if (checkInput()) {
                    changePassword();
                }
            }
        });
    }

    @Override
    protected void onRightTextClicked() {
        super.onRightTextClicked();
        // Same guard and the same steps as the confirm button's listener.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        if (checkInput()) {
            changePassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the title bar with the save text as its right-hand action before initViews, whose
        // findViewById calls need this layout.
        setTitleBarWithText(getString(R.string.change_password), R.layout.change_password_activity,
                getString(R.string.common_save), false, 0);
        initViews();
    }
}
