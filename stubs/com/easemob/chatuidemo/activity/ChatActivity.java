// Stand-in for the Easemob chat demo UI's ChatActivity: shows the text of the in-memory
// conversation named by the "groupId" or "userId" extra.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.utils.CommonUtils;

public class ChatActivity extends Activity {
    public static ChatActivity activityInstance;
    /** Set by the chat bar screens before they open a chat; the demo UI hands it edit results. */
    public static Object callback;

    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        String title = getIntent().getStringExtra("showName");
        if (title != null) {
            setTitle(title);
        }
        // A single text view of the conversation stands in for the demo's chat screen; there is no
        // input bar, so nothing can be sent from here.
        textView = new TextView(this);
        setContentView(textView);
        setHeadView();
    }

    public void setHeadView() {
        String id = getIntent().getStringExtra("groupId");
        if (id == null) {
            id = getIntent().getStringExtra("userId");
        }
        StringBuilder text = new StringBuilder();
        if (id != null) {
            for (EMMessage message : EMChatManager.getInstance().getConversation(id).getAllMessages()) {
                text.append(CommonUtils.getMessageDigest(message, this)).append('\n');
            }
        }
        textView.setText(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityInstance == this) {
            activityInstance = null;
        }
    }
}
