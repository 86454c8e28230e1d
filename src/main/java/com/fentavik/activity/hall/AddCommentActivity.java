/*
 * Lets the user type a comment and posts it to the comment endpoint, together with the channel,
 * item id and title that the opening screen passed in. onCreate reads those extras and sets up the
 * input field. The title bar's right-hand text sends the comment. On success the screen returns
 * RESULT_OK to its caller and closes.
 */
package com.fentavik.activity.hall;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;

import java.util.HashMap;

public class AddCommentActivity extends SideTransitionBaseActivity {
    EditText commentInput;
    //判断类型标识
    String channel;
    String infoId;
    String title;

    /**
     * Blank or whitespace-only input only shows a toast and sends nothing. Otherwise the method
     * builds a signed POST and starts it as a background task whose callback decides what happens
     * next.
     */
    private void submitComment() {
        String comment = commentInput.getEditableText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.showToast(this, getString(R.string.content_can_not_null));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("userName", UserSession.getUserId());
        params.put("content", commentInput.getEditableText().toString());
        params.put("channel", channel);
        params.put("infoId", infoId);
        params.put("title", title);
        // clientName, clientSystem and url are always sent as empty strings from this screen.
        params.put("clientName", "");
        params.put("clientSystem", "");
        params.put("url", "");

        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().addCommentUrl);
        TaskUtil.TaskThread taskThread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int id, KyException e, Bundle extra) {
                // The loading indicator is cleared first, whatever the outcome.
                cancelLoading();
                // A callback id of 1 means success. Any other id, with its exception, goes to
                // broadcastNetException, and the screen stays open with the typed text still in
                // place.
                if (id == 1) {
                    ToastUtil.showToast(AddCommentActivity.this, getString(R.string.add_comment_successfully));
                    // RESULT_OK is what lets the opener react, for example by reloading its page.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    broadcastNetException(id, e);
                }
            }
        });
        showLoadingForThread(taskThread);
        trackThread(taskThread);
    }

    private void initViews() {
        commentInput = (EditText) findViewById(R.id.et_zone_add_comment);
    }

    @Override
    protected void onRightTextClicked() {
        submitComment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithRightText(R.string.comment, R.layout.add_comment_activity, R.string.common_complete, false, 0);
        // Extras are read under fixed keys: tecType becomes the channel and tecId the item id. A
        // missing extra leaves its field null.
        channel = getIntent().getStringExtra("com.fentavik.tecType");
        infoId = getIntent().getStringExtra("com.fentavik.tecId");
        title = getIntent().getStringExtra("title");
        initViews();
    }
}
