/*
 * A screen for writing a comment on an item. It reads the channel, item id and item title from the
 * launching Intent. When the title bar's right button is pressed, it posts the comment and user
 * name to the comment-add URL on a background thread while a progress bar shows. If the result
 * code is 1 it toasts, returns RESULT_OK to the caller and closes; any other result goes to
 * onException.
 */
package com.hx.keyi.zone;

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
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.HashMap;

public class ZoneAddCommentActivity extends BaseActivity {
    // 添加评论
    public static final String INTENT_KEY_CHANNEL = "channel";
    /**
     * Callers pass these as String extras. A missing one is read as null and put into the
     * parameter map as null.
     */
    public static final String INTENT_KEY_INFO_ID = "info_id";
    public static final String INTENT_KEY_INF_TITLE = "info_title";
    EditText editText;
    String channel;
    String info_id;
    String info_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_add_comment_activity);
        setTitlebar(getString(R.string.comment), getString(R.string.common_complete));
        channel = getIntent().getStringExtra(INTENT_KEY_CHANNEL);
        info_id = getIntent().getStringExtra(INTENT_KEY_INFO_ID);
        info_title = getIntent().getStringExtra(INTENT_KEY_INF_TITLE);
        initView();
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.et_zone_add_comment);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so any handling in BaseActivity happens before the comment is
        // sent.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnTitlebarRight:
                doSpaceAddComments();
                break;
            default:
                break;
        }
    }

    private void doSpaceAddComments() {
        // Blank or whitespace-only text is rejected, but text that passes is sent untrimmed below.
        if (TextUtils.isEmpty(editText.getEditableText().toString().trim())) {
            MyToast.show(getString(R.string.content_can_not_null));
        } else {
            // 参数
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("username", DataManager.getUserName());
            params.put("content", editText.getEditableText().toString());
            params.put("channel", channel);
            params.put("info_id", info_id);
            params.put("info_title", info_title);
            // These three keys are sent as empty strings rather than left out.
            params.put("clientname", "");
            params.put("clientsystem", "");
            params.put("pageurl", "");

            BaseProtocol pro = new BaseProtocol();
            pro.setParams(params);
            pro.setResponseClass(BaseResponse.class);
            pro.setUrl("http://webos.example/personSpace/commentadd");

            // The callback runs when the request finishes and closes the progress bar in both
            // outcomes. Only what == 1 counts as success; any other value is passed with its
            // exception to onException.
            XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
                @Override
                public void onComplete(int what, KyException exception, Bundle params) {
                    closeProgressBar();
                    if (what == 1) {
                        MyToast.show(getString(R.string.add_comment_successfully));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        onException(what, exception);
                    }
                }
            });
            // The same thread is handed to the progress bar and also registered with the activity.
            startProgressBarThread(thread);
            registerThread(thread);

        }
    }
}
