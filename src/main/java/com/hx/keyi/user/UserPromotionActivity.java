/*
 * Collects an account name or email and a password, and posts them to the login-upgrade endpoint.
 * The screen must be started with an int userType extra. When that extra is missing it finishes
 * before setting any layout. The Next button checks both fields, stores their trimmed values and
 * runs the request on an XThread behind a progress bar. Result code -2 forwards the same
 * credentials and user type to AcountUpgradeActivity, and any code other than 1 or -2 goes to
 * onException.
 */
package com.hx.keyi.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.LoginUpdateReposne;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

/**
 * 用户账号升级
 *
 */
public class UserPromotionActivity extends BaseActivity {
    private String TAG = "UserPromotionActivity";

    /**
     * Extra key read here as an int, but written to AcountUpgradeActivity as a String.
     */
    public static final String INTENT_KEY_USER_TYPE = "userType";
    private EditText mEtUser;//用户或邮箱
    private EditText mEtPassword;//密码
    private Button mBtnNext;//下一步

    private int userType;
    private String userName;//账号
    private String password;//密码

    private LoginUpdateReposne loginUpdateReposne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A default of -1 marks the extra as absent, and that closes the screen at once.
        userType = getIntent().getIntExtra(INTENT_KEY_USER_TYPE, -1);
        if (-1 == userType) {
            finish();
        } else {
            setContentView(R.layout.user_promotion_activity);
            setTitle(getString(R.string.account_upgrade));
            initView();
        }
    }

    private void initView() {
        mEtUser = (EditText) findViewById(R.id.et_user_promotion_user);
        mEtPassword = (EditText) findViewById(R.id.et_user_promotion_password);
        mBtnNext = (Button) findViewById(R.id.btn_user_promotion_next);
        mBtnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_user_promotion_next:
                checkInput();
                break;
        }
    }

    private void checkInput() {
        // Both checks trim first, so input made only of spaces counts as empty. The first empty
        // field shows its prompt and stops. The password is trimmed too, both here and when
        // stored.
        if (!(mEtUser.getText().toString().trim().length() > 0)) {
            MyToast.show(getString(R.string.please_input_name_or_email));
            return;
        } else if (!(mEtPassword.getText().toString().trim().length() > 0)) {
            MyToast.show(getString(R.string.please_input_psw));
            return;
        } else {
            userName = mEtUser.getText().toString().trim();
            password = mEtPassword.getText().toString().trim();
            doLoginUpdate();
        }
    }

    /**
     * 账号升级
     *
     */
    private void doLoginUpdate() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("username", userName);
        params.put("password", password);

        // Uses a plain BaseProtocol with form parameters and no files. The response is parsed as
        // LoginUpdateReposne.
        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(LoginUpdateReposne.class);
        pro.setUrl("https://webos.example/hxuser/loginUpdate");

        final XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int code, KyException exception, Bundle bundle) {
                closeProgressBar();
                if (code == 1) {

                } else if (code == -2) {
                    loginUpdateReposne = (LoginUpdateReposne) pro.getResponse();
                    Intent intent = new Intent(UserPromotionActivity.this, AcountUpgradeActivity.class);
                    intent.putExtra(INTENT_KEY_USER_TYPE,userType+"");
                    intent.putExtra("username",userName);
                    intent.putExtra("password",password);
                    startActivity(intent);
                } else {
                    onException(code, exception);
                }
            }
        });

        startProgressBarThread(thread);
        registerThread(thread);
    }
}
