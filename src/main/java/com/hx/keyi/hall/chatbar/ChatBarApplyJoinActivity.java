/*
 * Asks the server to add the current user to the chat bar passed in the intent, when the title
 * bar's right button is tapped. The request carries the chat bar id, the user name and any
 * non-empty profile fields. It runs on a worker thread shown by a progress bar. On success the
 * screen shows a toast, sets JOIN_SUCCESS as the result and closes; on any other outcome it hands
 * off to onException.
 */
package com.hx.keyi.hall.chatbar;

import android.os.Bundle;
import android.view.View;

import com.hx.keyi.DataManager;
import com.hx.keyi.MyToast;
import com.hx.keyi.base.BaseActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.ky.syntask.protocol.data.BaseResponse;
import com.hx.keyi.task.protocol.data.ChatBarDetailResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

/**
 * 聊吧加入，申请
 */
public class ChatBarApplyJoinActivity extends BaseActivity {
    /**
     * Extra key under which the caller must put a serializable ChatBarDetail. The id of that
     * ChatBarDetail is read when sending.
     */
    public static final String INTENT_KEY_DATA = "data";

    /**
     * JOIN_SUCCESS is the result code returned to the caller after the server accepts the request.
     */
    public static final int JOIN_SUCCESS = 1024;
    public static final int JOIN_FAILED = 1023;

    private ChatBarDetailResponse.ChatBarDetail chatBarData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbar_apply_join_activity);

        chatBarData = (ChatBarDetailResponse.ChatBarDetail) getIntent().getSerializableExtra(INTENT_KEY_DATA);

        setTitlebar(getString(R.string.apply_to_jion), getString(R.string.common_send));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btnTitlebarRight:
                // Nothing is sent when no user is logged in.
                if (null != DataManager.getUser()) {
                    doJoinChatbar(chatBarData.id + "", DataManager.getUserName(), DataManager.getUser().province, DataManager.getUser().city, DataManager.getUser().area, DataManager.getUser().showname, DataManager.getUser().facephoto);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交数据，申请加入聊吧
     */
    private void doJoinChatbar(String chatId, String knumber, String sheng, String shi, String qu, String name, String facePhoto) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chat", chatId);
        params.put("knumber", knumber);
        // Province, city, area, name and face photo are added only when non-null and non-empty,
        // while chat and knumber are always put.
        if (null != sheng && 0 < sheng.length()) {
            params.put("sheng", sheng);
        }
        if (null != shi && 0 < shi.length()) {
            params.put("shi", shi);
        }
        if (null != qu && 0 < qu.length()) {
            params.put("qu", qu);
        }
        if (null != name && 0 < name.length()) {
            params.put("name", name);
        }
        // The facePhoto argument only decides whether the field is sent; the value itself is read
        // again from the current user.
        if (null != facePhoto && 0 < facePhoto.length() && null != DataManager.getUser()) {
            params.put("facephoto", DataManager.getUser().facephoto);
        }

        BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(BaseResponse.class);
        pro.setUrl("http://api.example/app/chatInfo/addchatperson");
        // The callback closes the progress bar first. A resultFlag of 1 counts as success, and any
        // other value goes to onException.
        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int resultFlag, KyException ex, Bundle bundle) {
                closeProgressBar();
                if (resultFlag == 1) {
                    MyToast.show(getString(R.string.add_success));
                    setResult(JOIN_SUCCESS);
                    finish();
                } else {
                    onException(resultFlag, ex);
                }
            }
        });
        // The thread drives the progress bar and is also registered with the activity.
        startProgressBarThread(thread);
        registerThread(thread);
    }
}
