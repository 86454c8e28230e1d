/*
 * Shows the users the current user has dealt with at one fair, each with their latest chat message
 * taken from the local Easemob conversations. onCreate reads the eid, stores the activity in a
 * static instance and requests the list from the server. On success, setUpView matches each
 * entry's huanxinid to a non-empty conversation, copies its last message text, time and unread
 * count, sorts the list newest first and binds the adapter. A header is shown only while
 * PreferenceManager.getUnAppriseCount is non-zero, and setHeadView repeats that check on request.
 */
package com.hx.keyi.hall.fair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.hx.keyi.DataManager;
import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.hall.fair.adapter.FairTalkListAdapter;
import com.hx.keyi.preference.PreferenceManager;
import com.hx.keyi.talk.AssessmentActivity;
import com.ky.syntask.XThread;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.BaseProtocol;
import com.hx.keyi.task.protocol.data.GetFairTalkListResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.fentavik.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class FairTalkActivity extends BaseActivity {
    public static final String INTENT_KEY_EID = "eid";

    private ListView listView;
    private FairTalkListAdapter adapter;
    private String eid;
    /**
     * Set in onCreate and returned by getInstance, so callers get the most recently created
     * screen.
     */
    static FairTalkActivity instance;
    /**
     * Running total of unread messages across matched conversations. Each setUpView call adds to
     * it, and it is never reset.
     */
    int unReadCount = 0;
    private View headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fair_talk_activity);
        setTitlebar(getString(R.string.fair_talk_log));
        initView();
        // eid must be read before doGetFailTalkList, which sends it along with the user name.
        eid = getIntent().getStringExtra(INTENT_KEY_EID);
        instance = this;
        doGetFailTalkList();
    }

    private void doGetFailTalkList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", DataManager.getUserName());
        params.put("eid", eid);

        final BaseProtocol pro = new BaseProtocol();
        pro.setParams(params);
        pro.setResponseClass(GetFairTalkListResponse.class);
        pro.setUrl("https://webos.fairhall.example/hxuser/GetDuiJieUsers");

        XThread thread = TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int whatTask, KyException e, Bundle resultData) {
                closeProgressBar();
                // whatTask 1 means success; other values go to onException after the progress bar
                // is closed.
                if (whatTask == 1) {
                    GetFairTalkListResponse response = (GetFairTalkListResponse) pro.getResponse();
                    setUpView(response);
                } else {
                    onException(whatTask, e);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_fiar_talk_activity);
        headView = findViewById(R.id.mainFrag1Head);
        headView.findViewById(R.id.tvAssessment).setOnClickListener(this);
        // Header visibility follows the count read once here; setHeadView repeats the same check
        // later.
        int count = PreferenceManager.getUnAppriseCount();
        if (count == 0) {
            headView.setVisibility(View.GONE);
        } else {
            headView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvAssessment:// 点击评价提示
                startActivity(new Intent(this, AssessmentActivity.class));
                break;
            default:
                break;
        }
    }

    public void setUpView(GetFairTalkListResponse response) {
        adapter = new FairTalkListAdapter(this, response.data);
        List<EMConversation> conversations = loadConversationsWithRecentChat();
        // Every server entry is compared with every conversation, so the cost is entries times
        // conversations. A match is a conversation whose user name equals the entry's huanxinid.
        for (GetFairTalkListResponse.FairTalkListInfo listInfo : response.data) {
            for (EMConversation conversation : conversations) {
                if (conversation.getUserName().equals(listInfo.huanxinid)) {
                    EMMessage emMessage = conversation.getLastMessage();
                    // Text messages copy their body and images get a fixed string. Any other type
                    // leaves msgText as it came from the server, but the time and unread count are
                    // still copied.
                    if(emMessage.getType() == EMMessage.Type.TXT) {
                        listInfo.msgText = "" + ((TextMessageBody) emMessage.getBody()).getMessage();
                    } else if(emMessage.getType() == EMMessage.Type.IMAGE) {
                        listInfo.msgText = getString(R.string.fair_detail_h5_image_message);
                    }
                    listInfo.timestamp = emMessage.getMsgTime();
                    listInfo.unreadCount = conversation.getUnreadMsgCount();
                    unReadCount += conversation.getUnreadMsgCount();
                }
            }
        }
        // Sorts, in place, the same list the adapter was built from, before the adapter is
        // attached to the ListView.
        sortUserByLastChatTime(response.data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
    }

    public static FairTalkActivity getInstance() {
        return instance;
    }

    public void setHeadView() {
        int count = PreferenceManager.getUnAppriseCount();
        if (count == 0) {
            headView.setVisibility(View.GONE);
        } else {
            headView.setVisibility(View.VISIBLE);
        }
    }

    private List<EMConversation> loadConversationsWithRecentChat() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();

        List<EMConversation> conversationList = new ArrayList<EMConversation>();
        // 过滤掉messages size为0的conversation
        for (EMConversation conversation : conversations.values()) {
            // Conversations with no loaded messages are dropped, so getLastMessage in setUpView
            // always has a message to read.
            if (conversation.getAllMessages().size() != 0) {
                conversationList.add(conversation);
            }
        }
        return conversationList;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortUserByLastChatTime(ArrayList<GetFairTalkListResponse.FairTalkListInfo> contactList) {
        Collections.sort(contactList, new Comparator<GetFairTalkListResponse.FairTalkListInfo>() {
            @Override
            public int compare(final GetFairTalkListResponse.FairTalkListInfo user1, final GetFairTalkListResponse.FairTalkListInfo user2) {
                long talk1 = user1.timestamp;
                long talk2 = user2.timestamp;
                // Larger timestamps come first. With 200 and 100, compare returns -1, so the 200
                // entry sorts ahead. Equal times keep their relative order because
                // Collections.sort is stable.
                return (talk1 == talk2) ? 0 : ((talk1 > talk2) ? -1 : 1);
            }
        });
    }

}
