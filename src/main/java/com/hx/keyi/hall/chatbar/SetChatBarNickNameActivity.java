/*
 * Sets the user's nickname inside one chat bar. init reads the chat id, a ChatBarDetail and the
 * current nickname from the intent, and uses the detail's id when no chat id is given. Submitting
 * saves the nickname in preferences, keyed by the detail's chatno, and then sends the chat id, the
 * user number and the nickname to the server. On success the nickname is returned under
 * RESULT_KEY_NICK_NAME with RESULT_OK.
 */
package com.hx.keyi.hall.chatbar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.preference.PreferenceManager;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ChatBarDetailResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

/**
 * 设置在本群昵称
 * 
 */
public class SetChatBarNickNameActivity extends BaseActivity {

	private EditText nickNameText;
    private String chatId;
	/**
	 * Also the intent key for the starting nickname, which init reads.
	 */
	public static final String RESULT_KEY_NICK_NAME = "nickName";
    public static final String INTENT_KEY_CHAT_BAR = "chatBar";
    public static final String INTENT_KEY_CHAT_ID = "chatId";
    private ChatBarDetailResponse.ChatBarDetail chatBarDetail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatbar_set_nickname_activity);
		// init also sets the title bar. It needs the INTENT_KEY_CHAT_BAR extra, because it reads
		// the detail's id and onClick later reads the detail's chatno.
		init();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnTitlebarRight:
            // The preference is written before the request, so it holds the new nickname even when
            // the server call fails.
            PreferenceManager.setGroupNickName(chatBarDetail.chatno, nickNameText.getText().toString());
            doUpdateChatPerson();
			break;
		default:
			break;
		}
	}
    /**
     * 修改个人群资料
     */
    private void doUpdateChatPerson() {
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("chatId",chatId);
        params.put("knumber",DataManager.getUserName());
        // The nickname is not checked, so an empty one is sent as it is.
        params.put("name",nickNameText.getText().toString());
        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setUrl("http://api.chatbar-host.example/app/chatInfo/updatechatperson");
        pro.setResponseClass(BaseResponse.class);
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {

            @Override
            public void onComplete(int resultCode, KyException resultException, Bundle resultBundle) {
                closeProgressBar();
                if (resultCode == 1) {
                    MyToast.show(getString(R.string.setting_chatbar_nick_success));
                    String nickName = nickNameText.getText().toString();
                    Intent data = new Intent();
                    data.putExtra(RESULT_KEY_NICK_NAME, nickName);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    onException(resultCode, resultException);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }
	private void init() {
		setTitlebar(getString(R.string.setting_chatbar_nick), getString(R.string.common_submit));
		nickNameText = (EditText) findViewById(R.id.nickNameText);
        chatId = getIntent().getStringExtra(INTENT_KEY_CHAT_ID);
        chatBarDetail = (ChatBarDetailResponse.ChatBarDetail) getIntent().getSerializableExtra(INTENT_KEY_CHAT_BAR);
        nickNameText.setText(getIntent().getStringExtra(RESULT_KEY_NICK_NAME));
        // An explicit chat id takes priority; the detail's numeric id is used only when the extra
        // is absent or empty.
        if(TextUtils.isEmpty(chatId)){
            chatId = String.valueOf(chatBarDetail.id);
        }
        Log.e("SetChatBarNickNameActivity", chatId + "   " + chatBarDetail.id + "   " + nickNameText.getText().toString());
	}
}
