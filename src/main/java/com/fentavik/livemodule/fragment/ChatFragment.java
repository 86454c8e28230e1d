/*
 * Runs a live-room chat: a Socket.IO connection carries connect, system, chat and like ("zan")
 * events, an HTTP POST loads older messages page by page, and one list shows both. Socket
 * callbacks and the history thread never touch views; each posts a Message whose what code picks a
 * case in messageHandler, which runs on the looper of the thread that created the fragment. The
 * socket opens only once the views exist and the fragment is marked visible, whichever comes last,
 * and at most once per onCreateView. lastTimestamp is the shared paging cursor, set from received
 * messages and sent as ts on each pull-to-refresh.
 */
package com.fentavik.livemodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velmetia.middleplugin.utils.AppGlobals;
import com.ky.kyanimation.ZanAnimation;
import com.ky.syntask.utils.Logger;
import com.ky.syntask.utils.UserSession;
import com.fentavik.livemodule.LogInfo;
import com.fentavik.livemodule.LogResponse;
import com.fentavik.livemodule.R;
import com.fentavik.livemodule.adapter.ChatAdapter;
import com.fentavik.livemodule.utils.DisplayUtils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChatFragment extends Fragment {
    private String TAG = ChatFragment.class.getSimpleName();

    /**
     * Room to join and to page history for; read from the "roomId" argument in onCreateView.
     */
    private String roomId = "";

    /**
     * Set true by initViews and cleared by the first connect attempt, so connectSocket does its
     * work at most once per view creation.
     */
    private boolean canConnect = false;

    private Socket socket;

    /**
     * Holds the last setUserVisibleHint value; that call can come before or after onCreateView, so
     * both call connectSocket and this flag plus canConnect decide.
     */
    private boolean visibleToUser = false;

    private ChatAdapter adapter;

    private ImageView zanView;

    private RelativeLayout rootLayout;

    private ListView listView;

    private EditText inputEdit;

    private ZanAnimation zanAnimation;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Frames handed to ZanAnimation for the floating like icons.
     */
    private int[] zanFrames = {R.drawable.ic_zan_animation_1, R.drawable.ic_zan_animation_2, R.drawable.ic_zan_animation_3,
            R.drawable.ic_zan_animation_4, R.drawable.ic_zan_animation_5, R.drawable.ic_zan_animation_6};

    // Timestamp in seconds used as the paging cursor for the chat history
    private int lastTimestamp = 0;

    /**
     * Form-encoded body type for the history POST built in loadHistory.
     */
    private MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * A local tap animates at once and also emits a zan event; likes from the socket animate
     * through handler case 3.
     */
    private void onZanClicked() {
        zanAnimation.addZan();
        sendZanEvent();
    }

    private void initViews(View root) {
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.sr_refresh_layout);
        rootLayout = (RelativeLayout) root.findViewById(R.id.rl_root);
        listView = (ListView) root.findViewById(R.id.lv_live);
        inputEdit = (EditText) root.findViewById(R.id.et_content);
        zanView = (ImageView) root.findViewById(R.id.iv_zan);

        adapter = new ChatAdapter(getActivity());
        listView.setAdapter(adapter);
        // Only the send action is handled: a logged-out user goes to login, empty trimmed input
        // shows a tip, otherwise the text is emitted; true is returned in all three cases so the
        // action is consumed.
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean b = false;
                // 4 is the IME "send" action
                if (actionId == 4) {
                    if (!UserSession.hasLoginInfo()) {
                        openLoginPage();
                    } else {
                        String sendContent = inputEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(sendContent)) {
                            Toast.makeText(getActivity(), getString(R.string.send_content_tip), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            sendMessage(sendContent);
                        }
                    }
                    b = true;
                }
                return b;
            }
        });
        zanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onZanClicked();
            }
        });
        // Pull-to-refresh loads an older page; the spinner is stopped by handler case 5 or 6.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory();
            }
        });

        // Views now exist, so connectSocket may proceed as soon as the fragment is also visible.
        canConnect = true;
    }

    /**
     * Does nothing without a socket. The input is cleared right after emit; nothing is added to
     * the list here, the text appears only when a message event comes back through handler case 0.
     */
    private void sendMessage(String sendContent) {
        if (socket != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msgContent", new String(sendContent.getBytes("UTF-8"), "UTF-8"));
                jsonObject.put("userId ", UserSession.getUserId());
                Log.e("============", "sendSocketMessage" + jsonObject.get("userId "));
            } catch (Exception e) {
                e.printStackTrace();
            }
            socket.emit("message", jsonObject);
            inputEdit.setText("");
        }
    }

    /**
     * Turns one page of LogInfo into common messages, appends them and selects position len - 1.
     * Example: ts 1700000000 becomes timeText "1700000000000", and a page of 10 selects position
     * 9. An empty or null list changes nothing.
     */
    private void showHistory(ArrayList<LogInfo> list) {
        if (list != null && list.size() != 0) {
            int len = list.size();
            ArrayList<ChatAdapter.Message2> messages = new ArrayList<ChatAdapter.Message2>();
            for (int i = 0; i < len; i++) {
                LogInfo logInfo = list.get(i);
                ChatAdapter.Message2 message = new ChatAdapter.Message2();
                // Only the page's first entry sets the cursor, replacing any value set by live
                // messages.
                if (i == 0) {
                    lastTimestamp = logInfo.ts;
                }
                message.content = logInfo.msgContent;
                message.avatarUrl = logInfo.facePhoto;
                message.nickname = logInfo.userName;
                String userId = logInfo.userId;
                // ts is in seconds, the adapter expects milliseconds
                message.timeText = logInfo.ts+"000";
                message.type = ChatAdapter.MessageType.COMMON_MESSAGE;
                messages.add(message);
            }
            adapter.addMessages(messages);
            adapter.notifyDataSetChanged();
            listView.setSelection(len - 1);
        }
    }

    /**
     * Called from handler case 4 after every connect event, so each reconnect joins the room again
     * with the current user's details.
     */
    private void joinRoom(JSONObject jsonObject) {
        if (socket != null) {
            socket.emit("joinRoom", jsonObject);
        }
    }

    /**
     * Places the like animation as a 25dp square at the bottom right of rootLayout, 10dp from the
     * right and 30dp from the bottom; prepare runs here, before any addZan.
     */
    private void initZanAnimation() {
        zanAnimation = new ZanAnimation(getActivity(), rootLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(getActivity(), 25), DisplayUtils.dp2px(getActivity(), 25));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = DisplayUtils.dp2px(getActivity(), 10);
        params.bottomMargin = DisplayUtils.dp2px(getActivity(), 30);
        zanAnimation.setAnimationParams(params);
        zanAnimation.setDrawableIds(zanFrames);
        zanAnimation.prepare();
    }

    // Connects only once the views exist and the fragment is visible
    private void connectSocket() {
        if (!canConnect || !visibleToUser) {
            return;
        }
        // Cleared before connecting so later visibility changes do not open a second socket.
        canConnect = false;

        try {
            // AppGlobals.accountName is the address passed to IO.socket; a URISyntaxException only
            // shows a toast.
            this.socket = IO.socket(AppGlobals.accountName);
        } catch (URISyntaxException e) {
            Toast.makeText(getActivity(), "网络有问题，请检查网络", Toast.LENGTH_SHORT).show();
        }

        // Socket.IO runs these listeners off the main thread, so each only forwards its payload to
        // messageHandler: connect as 4, sys as 1, message as 0, zan as 3.
        socket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e(TAG, "connect success");
                Message message = messageHandler.obtainMessage();
                message.what = 4;
                messageHandler.sendMessage(message);
            }
        });

        socket.on("sys", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Only the first argument is forwarded, as the system text later shown as a join
                // row.
                if (args != null && args[0] != null) {
                    String message = (String) args[0];
                    Message handleMessage = messageHandler.obtainMessage();
                    handleMessage.what = 1;
                    handleMessage.obj = message;
                    messageHandler.sendMessage(handleMessage);
                }
            }
        });

        socket.on("message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args != null && args[0] != null) {
                    // The chat payload is passed on as a JSONObject and its fields are read in
                    // handler case 0.
                    JSONObject jsonObject = (JSONObject) args[0];
                    Message handleMessage = messageHandler.obtainMessage();
                    handleMessage.what = 0;
                    handleMessage.obj = jsonObject;
                    messageHandler.sendMessage(handleMessage);
                }
            }
        });

        socket.on("zan", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args != null && args[0] != null) {
                    String message = (String) args[0];
                    Message handleMessage = messageHandler.obtainMessage();
                    handleMessage.what = 3;
                    handleMessage.obj = message;
                    messageHandler.sendMessage(handleMessage);
                }
            }
        });

        // Listeners are registered before connect so the first connect event is not missed.
        socket.connect();
    }

    /**
     * Fetches a page of 10 older messages on a new thread by POSTing pageSize, ts and roomId as a
     * form to AppGlobals.accountId. Each run posts one message: 5 with a LogResponse when the JSON
     * code is 1, otherwise 6 for an empty body, another code or any exception.
     */
    private void loadHistory() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> pararms = new HashMap<>();
                // Example: with lastTimestamp 1700000000 and room r1 the body holds pageSize=10,
                // ts=1700000000 and roomId=r1, joined by '&' in HashMap iteration order.
                pararms.put("pageSize", "10");
                pararms.put("ts", lastTimestamp + "");
                pararms.put("roomId", roomId);
                StringBuffer postData = new StringBuffer();
                try {
                    Iterator keys = pararms.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        String value = pararms.get(key);
                        if (value == null) {
                            value = "";
                        }
                        postData.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Drops the '&' appended after the last pair.
                if (postData.length() > 0) {
                    postData.deleteCharAt(postData.length() - 1);
                }
                String postDataStr = postData.toString();

                // A new client is built per call, with a 25-second connect timeout.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(25, TimeUnit.SECONDS)
                        .build();
                RequestBody body = RequestBody.create(mediaType, postDataStr);
                Request request = new Request.Builder().url(AppGlobals.accountId).post(body).build();

                Message msg = new Message();
                try {
                    Response response = client.newCall(request).execute();
                    String result = response.body().string();

                    Logger.logError(TAG, "result = " + result);
                    if (TextUtils.isEmpty(result)) {
                        msg.what = 6;
                    } else {
                        Object object = new JSONTokener(result).nextValue();
                        // A top-level value that is not a JSON object fails this cast and ends in
                        // the catch as case 6.
                        JSONObject jsonObject = (JSONObject) object;
                        int code = jsonObject.getInt("code");
                        if (code == 1) {
                            Gson gson = new Gson();
                            LogResponse logResponse = gson.fromJson(jsonObject.toString(), LogResponse.class);
                            msg.what = 5;
                            msg.obj = logResponse;
                        } else {
                            msg.what = 6;
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(TAG, "取消请求");
                    msg.what = 6;
                } finally {
                    // Sent from finally so the refresh spinner is stopped whether the call
                    // succeeded or failed.
                    messageHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Emits a zan event carrying the user id; nothing is sent without a socket.
     */
    private void sendZanEvent() {
        if (socket != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId ", UserSession.getUserId());
                socket.emit("zan", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the login screen by class name with request code 101, which onActivityResult checks.
     */
    private void openLoginPage() {
        try {
            Intent intent = new Intent();
            Class<?> forName = Class.forName("com.fentavik.activity.login.LoginActivity");
            intent.setClass(getActivity(), forName);
            startActivityForResult(intent, 101);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reconnect after a successful login
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Disconnecting and connecting again makes a new connect event fire, and case 4 then
            // rejoins the room with the newly logged-in user's details.
            socket.disconnect();
            socket.connect();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments must be set with "roomId"; the bundle is read with no null check.
        roomId = bundle.getString("roomId");

        View root = inflater.inflate(R.layout.chat_fragment_layout, null, false);

        initViews(root);
        initZanAnimation();

        // Connects now only if the fragment is already visible; otherwise setUserVisibleHint(true)
        // does it later.
        connectSocket();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // off removes all listeners before disconnecting, so later socket events stop reaching the
        // handler once this view is gone.
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the fragment only updates the flag; the socket stays open until onDestroyView.
        this.visibleToUser = isVisibleToUser;
        connectSocket();
    }

    /**
     * Dispatches on what: 0 chat message, 1 system text as a join row, 2 scroll to the end and
     * show the like button, 3 incoming like, 4 connected so join the room, 5 history page, 6
     * history failure.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    ChatAdapter.Message2 message = new ChatAdapter.Message2();
                    // Each field is read in its own try, so a missing key leaves only that field
                    // unset while the others still fill.
                    try {
                        message.content= jsonObject.getString("msgContent");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        message.avatarUrl=jsonObject.getString("facePhoto");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // userName arrives URL-encoded, the same form case 4 sends.
                        message.nickname=URLDecoder.decode(jsonObject.getString("userName"), "UTF-8");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        String userId=jsonObject.getString("userId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        message.timeText=String.valueOf(jsonObject.getLong("msgTime"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message.type = ChatAdapter.MessageType.COMMON_MESSAGE;
                    // msgTime is in milliseconds; the first ten digits give seconds
                    if (!TextUtils.isEmpty(message.timeText)) {
                        // Only while no cursor is set does a live message set it. Example: msgTime
                        // 1700000000123 gives timeText "1700000000123", whose first ten digits set
                        // lastTimestamp to 1700000000; a shorter value is parsed whole.
                        if (lastTimestamp == 0) {
                            if(message.timeText.length()>=10){
                                lastTimestamp = Integer.parseInt(message.timeText.substring(0, 10));
                            }else{
                                lastTimestamp = Integer.parseInt(message.timeText);
                            }
                        }
                    }

                    adapter.addMessage(message);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the newest row after each append.
                    listView.setSelection(adapter.getCount() - 1);
                }
                break;
                case 1: {
                    String sysMsg = (String) msg.obj;
                    ChatAdapter.Message2 message = new ChatAdapter.Message2();
                    // The system text is stored in nickname and shown with the join row type.
                    message.nickname = sysMsg;
                    message.type = ChatAdapter.MessageType.JOIN_MESSAGE;
                    adapter.addMessage(message);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount() - 1);
                }
                break;
                case 2: {
                    // Scrolls only when the list already has child views.
                    if (listView.getChildCount() > 0) {
                        listView.setSelection(adapter.getCount() - 1);
                    }
                    zanView.setVisibility(View.VISIBLE);
                }
                break;
                case 3: {
                    zanAnimation.addZan();
                }
                break;
                case 4: {
                    // Builds the join payload; the display name is URL-encoded as UTF-8 and case 0
                    // decodes userName the same way.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userId", UserSession.getUserId());
                        jsonObject.put("userName", URLEncoder.encode(new String(UserSession.getShowName().getBytes("UTF-8")), "UTF-8"));
                        jsonObject.put("facePhoto", UserSession.getFacePhoto());
                        jsonObject.put("roomId", roomId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e(TAG, "jsonObject = " + jsonObject.toString());
                    joinRoom(jsonObject);
                }
                break;
                case 5: {
                    // Stops the spinner before showing the page; a null response or data list only
                    // stops it.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    LogResponse logResponse = (LogResponse) msg.obj;
                    if (logResponse != null) {
                        ArrayList<LogInfo> list = logResponse.data;
                        if (list != null) {
                            showHistory(list);
                        }
                    }
                }
                break;
                case 6: {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    };
}
