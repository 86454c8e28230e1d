/*
 * Changes the logged-in user's password. The form is checked locally in a fixed order before any
 * request: the old password must be present, the new password and its confirmation must be present
 * with the new one 6 to 16 characters long, the two must match, and the new one must differ from
 * the stored user's name and mobile. A form that passes posts the user name with the old and new
 * passwords. Success shows a toast and closes the screen, and a swipe on the root layout also
 * closes it.
 */
package com.hx.keyi.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.LoginResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.view.SildingFinishLayout;
import com.fentavik.R;

import java.util.HashMap;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity {

    EditText old, newEdit, confirm;
    private SildingFinishLayout mSildingFinishLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity);
        // The layout is shared with the program's screen: show this screen's own views.
        findViewById(R.id.program_views).setVisibility(View.GONE);
        findViewById(R.id.old_views).setVisibility(View.VISIBLE);
        init();
        initFinish();
    }

    private void initFinish() {
        mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.change_psw_root);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                ChangePasswordActivity.this.finish();
            }
        });
        mSildingFinishLayout.setTouchView(findViewById(R.id.ll_touch_view));
    }

    private void init() {
        setTitlebar(getString(R.string.modify_psw));
        old = (EditText) findViewById(R.id.old);
        newEdit = (EditText) findViewById(R.id.newEdit);
        confirm = (EditText) findViewById(R.id.confirm);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.changePW:
                String oldP = old.getEditableText().toString();
                String newP = newEdit.getEditableText().toString();
                String confirmP = confirm.getEditableText().toString();
                // The stored user is read before validation because the name and mobile check
                // below needs it.
                LoginResponse.LoginData user = DataManager.getUser();
                if (TextUtils.isEmpty(oldP)) {
                    MyToast.show(getString(R.string.please_input_origin_psw));
                } else if (TextUtils.isEmpty(newP) || TextUtils.isEmpty(confirmP) || newP.length() < 6
                        || newP.length() > 16) {
                    MyToast.show(getString(R.string.please_input_all_info));
                } else if (!newP.equals(confirmP)) {
                    MyToast.show(getString(R.string.new_psw_and_sure_psw_not_match));
                } else if (newP.equals(user.username) || newP.equals(user.mobile)) {
                    MyToast.show(getString(R.string.psw_equal));
                } else {
                    doChangePassword(oldP, newP);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 执行修改密码的操作
     */
    private void doChangePassword(String oldP, String newP) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The user name comes from DataManager, not from a field on this screen.
        params.put("username", DataManager.getUserName());
        params.put("pwd", oldP);
        params.put("newpwd", newP);
        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(BaseResponse.class);
        pro.setUrl("https://api.example/hxuser/UpdateUserPwd");
        XThread xthread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

            @Override
            public void onComplete(int formId, KyException ex, Bundle data) {
                closeProgressBar();
                if (formId == 1) {
                    MyToast.show(getString(R.string.modify_successfully));
                    finish();
                } else {
                    onException(formId, ex);
                }
            }
        });
        // The progress bar is started for this request, and onComplete closes it first on both
        // success and failure.
        startProgressBarThread(xthread);
        registerThread(xthread);
    }
}
