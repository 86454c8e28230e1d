/*
 * Lets the user write a verification message and ask to join a chat bar. The chat id comes from
 * the launching intent's extras. The title bar's right button checks the message length and, when
 * a chat id is present, posts the chat id and message in a background request. The activity
 * finishes only when that request succeeds.
 */
package com.hx.keyi.hall.chatbar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

/**
 * 申请进群验证信息
 */
public class ChatbarApplyJoinVerifyActivity extends BaseActivity {
    /**
     * The key that the launching intent must use for the chat id.
     */
    public String INTENT_KEY_CHATID = "chatId";
    private String chatId;

    private EditText mEtVerifyContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras chatId stays null, and the send button then does nothing.
        if (bundle != null) {
            chatId = bundle.getString(INTENT_KEY_CHATID);
        }
		setContentView(R.layout.chatbar_apply_join_verify_activity);
        setTitlebar(getString(R.string.chatbar_apply_join_verify_title), getString(R.string.common_send));
        initView();
	}

    private void initView() {
        mEtVerifyContent = (EditText) findViewById(R.id.et_chatbar_apply_join_verify_content);
    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
            case R.id.btnTitlebarRight:
                // Messages of 50 or more characters are refused with a toast, so at most 49 are
                // sent. An empty message passes this check and is sent.
                if (mEtVerifyContent.getText().toString().length() >= 50) {
                    MyToast.show(getString(R.string.chatbar_apply_join_verify_message));
                } else {
                    // A null or empty chat id skips the request without any message.
                    if (!TextUtils.isEmpty(chatId)) {
                        doSendApply();
                    }
                }
			break;
		}
	}

    private void doSendApply() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chatId", chatId);
        params.put("content", mEtVerifyContent.getText().toString());
        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(BaseResponse.class);
        pro.setUrl("http://api.chatbar-host.example/app/chatInfo/sendApply");
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int resultCode, KyException resultException, Bundle resultBundle) {
                closeProgressBar();
                // On success the activity finishes without setting a result for the caller; on
                // failure it stays open and the error goes to onException.
                if (resultCode == 1) {
                    finish();
                } else {
                    onException(resultCode, resultException);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }
}
