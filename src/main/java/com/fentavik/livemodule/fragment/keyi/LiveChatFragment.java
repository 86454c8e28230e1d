/*
 * Shows a live room's chat as a scrolling list, hands typed text to the host activity, and pulls
 * older history when the user swipes down. onAttach keeps the host as a StatusCallback, and
 * onCreateView reads roomId from the arguments before initViews wires the views, so both must run
 * before any sending or loading. Swipe-to-refresh calls loadHistory, whose background request
 * feeds addHistory; addHistory remembers the first item's ts in lastTs as the cursor for the next
 * request. Live events arrive separately through handleMessage, which appends chat or join entries
 * and keeps the list scrolled to its end.
 */
package com.fentavik.livemodule.fragment.keyi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmetia.middleplugin.fragment.BaseFragment;
import com.velmetia.middleplugin.utils.AppGlobals;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.livemodule.LogInfo;
import com.fentavik.livemodule.LogResponse;
import com.fentavik.livemodule.R;
import com.fentavik.livemodule.adapter.LiveChatAdapter;
import com.fentavik.livemodule.callback.StatusCallback;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveChatFragment extends BaseFragment {

    private LiveChatAdapter chatAdapter;
    private ListView chatListView;
    private EditText inputEditText;
    private TextView sendButton;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Replaced in onCreateView from the fragment arguments and sent as the "roomId" parameter on
     * every history request.
     */
    private String roomId = "";

    private void initViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.sr_refresh_layout);
        chatListView = (ListView) view.findViewById(R.id.lv_live);
        inputEditText = (EditText) view.findViewById(R.id.et_content);
        sendButton = (TextView) view.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both send paths check the trimmed text, so input of only spaces trims to empty
                // and just shows the tip toast.
                String content = inputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getActivity(), getString(R.string.send_content_tip), Toast.LENGTH_SHORT).show();
                } else {
                    // Without an attached StatusCallback nothing is sent and the field keeps its
                    // text; with one, the trimmed text goes to the host and the field is cleared.
                    if (chatSendListener != null) {
                        chatSendListener.onStatus(inputEditText.getText().toString().trim());
                        inputEditText.setText("");
                    }
                }
            }
        });

        chatAdapter = new LiveChatAdapter(getActivity());
        chatListView.setAdapter(chatAdapter);
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action is handled, and it is consumed with true even when the
                // text was empty; other actions return false so default keyboard handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = inputEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(getActivity(), getString(R.string.send_content_tip), Toast.LENGTH_SHORT).show();
                    } else {
                        if(chatSendListener != null) {
                            chatSendListener.onStatus(content);
                            inputEditText.setText("");
                        }
                    }
                    return true;
                }
                return false;
            }

        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory();
            }
        });
    }

    /**
     * Holds the ts of the first item of the most recent page; it starts at 0 and is sent as the
     * "ts" cursor on each history request.
     */
    private int lastTs = 0;

    private void addHistory(ArrayList<LogInfo> networkDatas) {
        // A null or empty page leaves both lastTs and the list unchanged.
        if (networkDatas == null || networkDatas.size() == 0) {
            return;
        }
        int length = networkDatas.size();
        ArrayList<LiveChatAdapter.Message2> messages = new ArrayList<LiveChatAdapter.Message2>();
        for (int i = 0; i < length; i++) {
            LogInfo logInfo = networkDatas.get(i);
            LiveChatAdapter.Message2 message = new LiveChatAdapter.Message2();
            // For a page whose items carry ts 900, 870 and 840, lastTs becomes 900 and the next
            // refresh sends ts=900.
            if(i == 0) {
                lastTs = logInfo.ts;
            }
            message.content = logInfo.msgContent;
            message.avatarUrl = logInfo.facePhoto;
            message.nickname = logInfo.userName;
            String userId = logInfo.userId;

            // ts is in seconds; append "000" for milliseconds
            message.timeText = logInfo.ts + "000";
            message.type = LiveChatAdapter.MessageType.COMMON_MESSAGE;

            messages.add(message);
        }
        chatAdapter.addMessages(messages);
        chatAdapter.notifyDataSetChanged();
        // Selects list position length - 1 counted from the top, so a 10-item page selects
        // position 9 whatever the adapter's total count is.
        chatListView.setSelection(length - 1);
    }

    private void loadHistory() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("roomId", roomId);
        // History is requested ten entries at a time.
        params.put("pageSize", "10");
        params.put("ts", "" + lastTs);

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(AppGlobals.accountId);
        request.setParams(params);
        request.setResponseClass(LogResponse.class);
        final TaskUtil.TaskThread task = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {

            @Override
            public void onComplete(int resultCode, KyException exception, Bundle values) {
                // Runs whether or not the request succeeded, so the loading indicator and the
                // pull-to-refresh spinner are always cleared before results are handled.
                dismissLoading();
                if(refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // A resultCode of 1 counts as success; any other code goes with its exception to
                // the base fragment's handleError. A success with no response or no data list adds
                // nothing.
                if (resultCode == 1) {
                    LogResponse response = (LogResponse)request.getResponse();
                    if (response != null) {
                        ArrayList<LogInfo> datas = response.data;
                        if (datas != null) {
                            addHistory(datas);
                        }
                    }
                } else {
                    handleError(resultCode, exception);
                }

            }
        });

        // The task is registered with the base fragment before its thread is started.
        registerTask(task);
        startThread(task);
    }
	
	// what: 0 = chat message (JSON), 1 = join notice (nickname), 2 = scroll to latest
	public void handleMessage(int what, Message msg) {
		LiveChatAdapter.Message2 message = null;
		switch(what) {
			case 0:
				message = new LiveChatAdapter.Message2();
				JSONObject jsonObject = (JSONObject)msg.obj;
				// A missing key only prints the exception: fields read before it keep their
				// values, later ones stay unset, and the partial message is still added and shown.
				try {
					message.content = jsonObject.getString("msgContent");

					message.avatarUrl = jsonObject.getString("facePhoto");
					message.nickname = jsonObject.getString("userName");
					String userId = jsonObject.getString("userId");
					message.timeText = jsonObject.getString("msgTime");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				message.type = LiveChatAdapter.MessageType.COMMON_MESSAGE;
				chatAdapter.addMessage(message);
				chatAdapter.notifyDataSetChanged();
				break;
			case 1:

				// msg.obj must hold the joining user's nickname as a String; the entry carries
				// only that name and the join type.
				String nickname = (String)msg.obj;
				message = new LiveChatAdapter.Message2();
				message.nickname = nickname;
				message.type = LiveChatAdapter.MessageType.JOIN_MESSAGE;
				chatAdapter.addMessage(message);
				chatAdapter.notifyDataSetChanged();
				break;

			case 2:
				// Scrolls only when the list has child views; cases 0 and 1 reach the same scroll
				// below, while unknown codes return without scrolling.
				if (chatListView.getChildCount() <= 0) {
					return;
				}
				break;
			default:
				return;
		}
		// Selects the adapter's last position, so a getCount() of 25 selects position 24.
		chatListView.setSelection(chatAdapter.getCount()-1);
	}

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    private StatusCallback chatSendListener;
    /**
     * The host activity must implement StatusCallback or this cast throws ClassCastException; the
     * listener is shared by both send paths.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            chatSendListener = (StatusCallback) activity;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must have been set on the fragment, since getArguments() is dereferenced
        // directly.
        Bundle arguments = getArguments();
        roomId = arguments.getString("roomId");
        View view = inflater.inflate(R.layout.live_chat_fragment_layout, null, false);
        initViews(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
