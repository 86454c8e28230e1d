/*
 * Plays a live stream full screen through LivePlayer while running a socket.io chat room over it,
 * with likes, paged chat history, sharing and a live info dialog. onCreate reads the stream, user,
 * room and share values from the intent extras, builds the views, starts the player and connects
 * the socket; playback then starts in onResume and stops in onPause. Socket listeners and the
 * history thread never touch views themselves: they post numbered messages to socketHandler, which
 * updates the chat adapter, the like animation and the refresh spinner on the main thread. lastTs
 * is shared between these paths: history batches or the first timed live message set it, and the
 * next history request sends it back as its paging point.
 */
package com.fentavik.livemodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.nodemedia.LivePlayer;
import cn.nodemedia.LivePlayerDelegate;

import com.google.gson.Gson;
import com.velmetia.middleplugin.utils.AppGlobals;
import com.velmetia.middleplugin.utils.ShareUtil;
import com.ky.keyiimageview.CircleImageView;
import com.ky.kyanimation.ZanAnimator;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.utils.Logger;
import com.ky.syntask.utils.UserSession;
import com.fentavik.livemodule.adapter.FullScreenChatAdapter;
import com.fentavik.livemodule.dialog.LiveInfoDialog;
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
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FullScreenPlayActivity extends FragmentActivity
{
    private String tag = FullScreenPlayActivity.class.getSimpleName();

    /**
     * Set once initPlayer has run; onPause stops playback only when this is true.
     */
    private boolean playerInited = false;

    private LiveInfoDialog infoDialog;

    private SurfaceView surfaceView;

    private String playUrl;

    private String userId = "";

    private String userName = "";

    private String userFacePhoto = "";

    private String roomId = "";

    private String liveTitle = "";

    private String liveTime = "";

    private String liveSummary = "";

    private String liveSponsor = "";

    private String livePlace = "";

    private String showName = "";

    private String showFacePhotoUrl = "";

    private CircleImageView facePhotoView;

    private TextView showNameView;

    private ImageView zanView;

    /**
     * Armed by initViews and cleared by connectSocket, so connectSocket opens a socket only after
     * the views exist and only once per arming.
     */
    private boolean pendingConnect = false;

    /**
     * The six like-animation drawables handed to ZanAnimator in initZanAnimation.
     */
    private int[] zanDrawables = { R.drawable.ic_zan_animation_1, R.drawable.ic_zan_animation_2,
            R.drawable.ic_zan_animation_3, R.drawable.ic_zan_animation_4, R.drawable.ic_zan_animation_5,
            R.drawable.ic_zan_animation_6 };

    private RelativeLayout rootLayout;

    private ZanAnimator zanAnimator;

    /**
     * Paging point for history requests, sent as the ts form field by loadHistory. It stays 0
     * until a history batch or the first timed live message sets it.
     */
    private int lastTs = 0;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Content type of the form-encoded body that loadHistory posts.
     */
    private MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private ListView chatListView;

    private EditText contentEdit;

    private Socket socket;

    private FullScreenChatAdapter chatAdapter;

    /**
     * Receives LivePlayer events forwarded by the delegate in initPlayer, with the event code as
     * what. Only 1002 and 1005 show a toast; every other code is ignored.
     */
    private Handler playerHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1000:
                case 1001:
                case 1003:
                case 1004:
                    break;
                case 1002: // 连接失败
                    Toast.makeText(FullScreenPlayActivity.this, "视频连接失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1005: // 播放中断
                    Toast.makeText(FullScreenPlayActivity.this, "网络异常,播放中断", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns a history batch into common chat rows and adds them to the adapter in one call. It
     * moves lastTs to the ts of the batch's first entry, so the next refresh pages from there. For
     * example, a first entry with ts 1234567890 sets lastTs to 1234567890 and its timeText to
     * "1234567890000". A null or empty batch changes nothing.
     */
    private void addMessages(ArrayList<LogInfo> logInfos)
    {
        if (logInfos == null || logInfos.size() == 0)
        {
            return;
        }
        int size = logInfos.size();
        ArrayList<FullScreenChatAdapter.Message2> messages = new ArrayList<FullScreenChatAdapter.Message2>();
        for (int i = 0; i < size; i++)
        {
            LogInfo logInfo = logInfos.get(i);
            FullScreenChatAdapter.Message2 message = new FullScreenChatAdapter.Message2();
            if (i == 0)
            {
                lastTs = logInfo.ts;
            }
            message.content = logInfo.msgContent;
            message.avatarUrl = logInfo.facePhoto;
            message.nickname = logInfo.userName;
            String senderId = logInfo.userId;
            message.timeText = logInfo.ts + "000";
            message.type = FullScreenChatAdapter.MessageType.COMMON_MESSAGE;

            messages.add(message);
        }
        chatAdapter.addMessages(messages);
        chatAdapter.notifyDataSetChanged();
        // Selects position size - 1 of the adapter, not the end of the whole list.
        chatListView.setSelection(size - 1);
    }

    /**
     * Does nothing when no socket was created.
     */
    private void emitJoinRoom(JSONObject jsonObject)
    {
        if (socket != null)
        {
            socket.emit("joinRoom", jsonObject);
        }
    }

    private void onZanClick()
    {
        sendZan();
    }

    /**
     * Emits a chat message carrying the text and the user id, then clears the input box. With no
     * socket, nothing is sent and the box keeps its text.
     */
    private void sendMessage(String content)
    {
        if (socket != null)
        {
            JSONObject object = new JSONObject();
            try
            {
                // Encoding to UTF-8 bytes and decoding them again gives back the same text.
                object.put("msgContent", new String(content.getBytes("UTF-8"), "UTF-8"));
                object.put("userId ", userId);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Emitted even when building the payload failed, with whatever fields were put.
            socket.emit("message", object);
            contentEdit.setText("");
        }
    }

    /**
     * Runs on the main thread and turns socket events and history results into view updates. The
     * codes are: 0 live chat message, 1 sys notice, 3 like, 4 connected, 5 history loaded, 6
     * history failed, and 2, which rescrolls a non-empty list and shows the like button.
     */
    private Handler socketHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    JSONObject jsonObject = (JSONObject)msg.obj;
                    FullScreenChatAdapter.Message2 message = new FullScreenChatAdapter.Message2();
                    try
                    {
                        // Chat content comes as sent, not URL-encoded. If a field is missing, only
                        // that field stays unset and the message is still added.
                        message.content = jsonObject.getString("msgContent");
                    }
                    catch (JSONException e1)
                    {
                        e1.printStackTrace();
                    }
                    try
                    {
                        message.avatarUrl = jsonObject.getString("facePhoto");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                        // Nicknames arrive URL-encoded, matching the encoding case 4 applies to
                        // the own name when joining.
                        message.nickname = URLDecoder.decode(jsonObject.getString("userName"), "UTF-8");
                    }
                    catch (JSONException e1)
                    {
                        e1.printStackTrace();
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                        jsonObject.getString("userId");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                        // msgTime is read as a number and kept as its decimal string.
                        message.timeText = String.valueOf(jsonObject.getLong("msgTime"));
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    message.type = FullScreenChatAdapter.MessageType.COMMON_MESSAGE;
                    // Only a timed live message seeds lastTs, and only while it is still 0. For
                    // msgTime 1234567890123 the first ten characters give lastTs 1234567890; a
                    // shorter value such as 98765 is parsed whole.
                    if (!TextUtils.isEmpty(message.timeText) && lastTs == 0)
                    {
                        if (message.timeText.length() >= 10)
                        {
                            lastTs = Integer.parseInt(message.timeText.substring(0, 10));
                        }
                        else
                        {
                            lastTs = Integer.parseInt(message.timeText);
                        }
                    }
                    chatAdapter.addMessage(message);
                    chatAdapter.notifyDataSetChanged();
                    // Scrolls to the last row so new messages stay in view.
                    chatListView.setSelection(chatAdapter.getCount() - 1);
                    break;
                case 1:
                    // The sys payload is shown through the nickname field of a join-style row.
                    String sys = (String)msg.obj;
                    message = new FullScreenChatAdapter.Message2();
                    message.nickname = sys;
                    message.type = FullScreenChatAdapter.MessageType.JOIN_MESSAGE;
                    chatAdapter.addMessage(message);
                    chatAdapter.notifyDataSetChanged();
                    chatListView.setSelection(chatAdapter.getCount() - 1);
                    break;
                case 3:
                    // The like payload is not read; each event adds one floating like.
                    zanAnimator.addZan();
                    break;
                case 4:
                    // Runs after every connect, reconnects included, so the room is joined again
                    // each time. The name is URL-encoded here, and case 0 decodes incoming
                    // nicknames the same way.
                    JSONObject object = new JSONObject();
                    try
                    {
                        object.put("userId", userId);
                        object.put("userName", URLEncoder.encode(new String(userName.getBytes("UTF-8")), "UTF-8"));
                        object.put("facePhoto", userFacePhoto);
                        object.put("roomId", roomId);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    Log.e(tag, "jsonObject = " + object.toString());
                    emitJoinRoom(object);
                    break;
                // 历史记录返回并且更新聊天信息
                case 5:
                    // Stops the pull-to-refresh spinner whether or not the reply carries entries.
                    if (refreshLayout.isRefreshing())
                    {
                        refreshLayout.setRefreshing(false);
                    }
                    LogResponse response = (LogResponse)msg.obj;
                    if (response != null)
                    {
                        ArrayList<LogInfo> logInfos = response.data;
                        if (logInfos != null)
                        {
                            addMessages(logInfos);
                        }
                    }
                    break;
                // 历史记录请求失败
                case 6:
                    if (refreshLayout.isRefreshing())
                    {
                        refreshLayout.setRefreshing(false);
                    }
                    break;
                case 2:
                    if (chatListView.getChildCount() > 0)
                    {
                        chatListView.setSelection(chatAdapter.getCount() - 1);
                    }
                    zanView.setVisibility(View.VISIBLE);
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Needs intent extras and finishes at once without them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
        {
            finish();
            return;
        }
        playUrl = bundle.getString("intent.key.user.finalPlayRtmpUrl");
        userId = bundle.getString("intent.key.user.id");
        userName = bundle.getString("intent.key.user.name");
        userFacePhoto = bundle.getString("intent.key.user.facephoto");
        roomId = bundle.getString("intent.key.user.roomid");
        liveTitle = bundle.getString("intent.key.user.title");
        bundle.getString("intent.key.user.content");
        bundle.getString("intent.key.user.date");
        liveTime = bundle.getString("intent.key.user.time");
        liveSummary = bundle.getString("intent.key.user.summary");
        liveSponsor = bundle.getString("intent.key.user.sponsor");
        livePlace = bundle.getString("intent.key.user.place");
        showName = bundle.getString("intent.key.live.showname");
        showFacePhotoUrl = bundle.getString("intent.key.live.facephoto");
        shareTitle = bundle.getString("intent.key.share.title");
        shareImage = bundle.getString("intent.key.share.image");
        shareContent = bundle.getString("intent.key.share.content");
        shareUrl = bundle.getString("intent.key.share.url");

        // Null user fields become empty strings so the join payload and the URL encoding in case 4
        // get a string.
        if (userId == null)
        {
            userId = "";
        }
        if (userName == null)
        {
            userName = "";
        }
        if (userFacePhoto == null)
        {
            userFacePhoto = "";
        }
        // Order matters here. The layout must be set before any view lookup, and the surface must
        // exist before initPlayer hands it to LivePlayer. rootLayout must exist before
        // initZanAnimation, and initViews arms the pendingConnect flag that connectSocket checks.
        setContentView(R.layout.full_screen_play_activity_layout);
        initSurfaceView();
        initViews();
        initPlayer();
        initZanAnimation();

        connectSocket();
    }

    /**
     * Places the floating-like animation as a 30dp square at the bottom right of rootLayout, 10dp
     * from the right edge and 130dp from the bottom, using the six drawables.
     */
    private void initZanAnimation()
    {
        zanAnimator = new ZanAnimator(this, rootLayout);
        RelativeLayout.LayoutParams zanParams = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(this, 30.0F), DisplayUtils.dp2px(this, 30.0F));
        zanParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        zanParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        zanParams.rightMargin = DisplayUtils.dp2px(this, 10.0F);
        zanParams.bottomMargin = DisplayUtils.dp2px(this, 130.0F);
        zanAnimator.setLayoutParams(zanParams);
        zanAnimator.setDrawableIds(zanDrawables);
        zanAnimator.init();
    }

    private void initViews()
    {
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.sr_refresh_layout);
        rootLayout = (RelativeLayout)findViewById(R.id.root);
        chatListView = (ListView)findViewById(R.id.lv_live);
        contentEdit = (EditText)findViewById(R.id.et_content);
        zanView = (ImageView)findViewById(R.id.iv_zan);
        chatAdapter = new FullScreenChatAdapter(this);
        chatListView.setAdapter(chatAdapter);
        // Handles only the IME send action and consumes it; other actions return false so default
        // handling runs.
        contentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_SEND)
                {
                    // Sending needs a login; otherwise the login screen opens and the text stays
                    // in the box.
                    if (!UserSession.hasLoginInfo())
                    {
                        navigateToLogin();
                    }
                    else
                    {
                        // Whitespace-only input counts as empty and shows a tip instead of
                        // sending.
                        String content = contentEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(content))
                        {
                            Toast.makeText(FullScreenPlayActivity.this, getString(R.string.send_content_tip), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            sendMessage(content);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        zanView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onZanClick();
            }
        });
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                share();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                finish();
            }
        });
        facePhotoView = (CircleImageView)findViewById(R.id.iv_face_photo);
        facePhotoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                showDialog();
            }
        });
        // The host photo and name come from the live extras; a missing name shows empty text.
        if (!TextUtils.isEmpty(showFacePhotoUrl))
        {
            ImageLoader.getInstance().loadFaceImage(showFacePhotoUrl, facePhotoView);
        }
        showNameView = (TextView)findViewById(R.id.tv_showname);
        showNameView.setText(!TextUtils.isEmpty(showName) ? showName : "");
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadHistory();
            }
        });
        pendingConnect = true;
    }

    /**
     * Does nothing when the window's soft input mode is the hidden state. Otherwise it needs a
     * focused view with a window token to hide the keyboard from.
     */
    private void hideKeyboard()
    {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        {
            // 隐藏软键盘
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            {
                InputMethodManager manager = ((InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Stretches the surface to the full screen width and height, replacing any size set earlier.
     */
    private void resizeSurface()
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)surfaceView.getLayoutParams();
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = DisplayUtils.getScreenHeight(this);
        surfaceView.setLayoutParams(params);
    }

    /**
     * Initializes LivePlayer, forwards its events to playerHandler, binds it to the surface and
     * sets its buffer values. Playback itself starts in onResume.
     */
    private void initPlayer()
    {
        LivePlayer.init(FullScreenPlayActivity.this);
        playerInited = true;
        LivePlayer.setDelegate(new LivePlayerDelegate()
        {
            @Override
            public void onEventCallback(int event, String msg)
            {
                // Events are posted to playerHandler so the toasts run on the main thread, with
                // the event text in the msg bundle entry.
                Message message = new Message();
                Bundle data = new Bundle();
                data.putString("msg", msg);
                message.setData(data);
                message.what = event;
                playerHandler.sendMessage(message);
            }
        });
        LivePlayer.setUIVIew(surfaceView);
        LivePlayer.setBufferTime(100);
        LivePlayer.setMaxBufferTime(1000);
    }

    /**
     * Opens the chat socket at AppGlobals.accountName and routes its connect, sys, message and zan
     * events to socketHandler. Listeners are registered before connect() so the first connect
     * event is caught.
     */
    private void connectSocket()
    {
        if (!pendingConnect)
        {
            return;
        }
        pendingConnect = false;
        try
        {
            socket = IO.socket(AppGlobals.accountName);
        }
        catch (URISyntaxException e)
        {
            Toast.makeText(FullScreenPlayActivity.this, "网络有问题，请检查网络", Toast.LENGTH_SHORT).show();
        }
        socket.on("connect", new Emitter.Listener()
        {
            @Override
            public void call(Object... args)
            {
                Log.e(tag, "connect success");
                Message message = socketHandler.obtainMessage();
                message.what = 4;
                socketHandler.sendMessage(message);
            }
        });
        socket.on("sys", new Emitter.Listener()
        {
            @Override
            public void call(Object... args)
            {
                // Events without a first argument are dropped. sys and zan payloads are cast to
                // String, message payloads to JSONObject.
                if (args == null || args[0] == null)
                {
                    return;
                }
                String usersSum = (String)args[0];
                Message message = socketHandler.obtainMessage();
                message.what = 1;
                message.obj = usersSum;
                socketHandler.sendMessage(message);
            }
        });
        socket.on("message", new Emitter.Listener()
        {
            @Override
            public void call(Object... args)
            {
                if (args == null || args[0] == null)
                {
                    return;
                }
                JSONObject msgData = (JSONObject)args[0];
                Message message = socketHandler.obtainMessage();
                message.what = 0;
                message.obj = msgData;
                socketHandler.sendMessage(message);
            }
        });
        socket.on("zan", new Emitter.Listener()
        {
            @Override
            public void call(Object... args)
            {
                if (args == null || args[0] == null)
                {
                    return;
                }
                String usersSum = (String)args[0];
                Message message = socketHandler.obtainMessage();
                message.what = 3;
                message.obj = usersSum;
                socketHandler.sendMessage(message);
            }
        });
        socket.connect();
    }

    /**
     * Looks up the video surface, sizes it, and makes the overlay ScrollView swallow touches so
     * the user cannot scroll it.
     */
    private void initSurfaceView()
    {
        surfaceView = (SurfaceView)findViewById(R.id.surface_view);
        Rect r = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);
        int height = r.bottom - r.top;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)surfaceView.getLayoutParams();
        params.height = height;
        ScrollView scrollView = (ScrollView)findViewById(R.id.sc_freement);
        scrollView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning true consumes every touch on the ScrollView.
                return true;
            }
        });
        resizeSurface();
    }

    /**
     * Asks AppGlobals.accountId for a page of ten history entries for the room on a worker thread,
     * using lastTs as the ts paging value. It posts the outcome to socketHandler: 5 with a
     * LogResponse, or 6 on any failure.
     */
    private void loadHistory()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("pageSize", "10");
                paramMap.put("ts", "" + lastTs);
                paramMap.put("roomId", roomId);
                // Builds key=value pairs joined by &, with values URL-encoded, for example
                // pageSize=10&ts=0&roomId=r1. HashMap order decides the key order, and the
                // trailing & is removed afterwards.
                StringBuffer paramBuffer = new StringBuffer();
                Set<String> paramSet = null;
                try
                {
                    paramSet = paramMap.keySet();
                    for (String key : paramSet)
                    {
                        String value = paramMap.get(key);
                        if (value == null)
                        {
                            value = "";
                        }
                        paramBuffer.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                    }
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
                if (paramBuffer.length() > 0)
                {
                    paramBuffer.deleteCharAt(paramBuffer.length() - 1);
                }
                String paramString = paramBuffer.toString();
                // A new client with a 25-second connect timeout is built for each request.
                OkHttpClient client =
                    new OkHttpClient.Builder().connectTimeout(25, TimeUnit.SECONDS)
                    .build();
                RequestBody requestBody = RequestBody.create(formMediaType, paramString);
                Request request =
                    new Request.Builder()
                    .url(AppGlobals.accountId).post(requestBody).build();
                Message message = new Message();
                try
                {
                    // execute() blocks, which is why this work runs on its own thread.
                    Response response = client.newCall(request).execute();
                    ResponseBody body = response.body();
                    String result = body.string();
                    Logger.logError(tag, "result = " + result);
                    if (!TextUtils.isEmpty(result))
                    {
                        // Only a JSON object with code 1 counts as success; any other code or an
                        // empty body gives 6. A non-object reply, a missing code or a network
                        // error lands in the catch and also gives 6.
                        Object json = new JSONTokener(result).nextValue();
                        JSONObject jsonObject = (JSONObject)json;
                        if (jsonObject.getInt("code") == 1)
                        {
                            LogResponse logResponse = new Gson().fromJson(jsonObject.toString(), LogResponse.class);
                            message.what = 5;
                            message.obj = logResponse;
                        }
                        else
                        {
                            message.what = 6;
                        }
                    }
                    else
                    {
                        message.what = 6;
                    }
                }
                catch (Exception e)
                {
                    message.what = 6;
                    Logger.logError(tag, "取消请求");
                }
                finally
                {
                    // Posting in finally means every request ends the refresh spinner, success or
                    // not.
                    socketHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Emits a like event with the user id; with no socket, nothing is sent. The local animation is
     * not started here and runs only when a zan event arrives from the socket.
     */
    private void sendZan()
    {
        if (socket != null)
        {
            JSONObject object;
            try
            {
                object = new JSONObject();
                object.put("userId ", userId);
                socket.emit("zan", object);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the share sheet through ShareUtil. Content longer than 100 characters is cut to its
     * first 100 plus "...", so 150 characters become 103. Null content is passed on as null, and a
     * missing url or image becomes an empty string. "//upload/" in the image url collapses to
     * "/upload/".
     */
    private void share()
    {
        String resultContent = shareContent;
        if (resultContent != null && resultContent.length() > 100)
        {
            resultContent = resultContent.substring(0, 100) + "...";
        }
        String resultUrl = "";
        if (!TextUtils.isEmpty(shareUrl))
        {
            resultUrl = shareUrl;
        }
        String image = "";
        if (!TextUtils.isEmpty(shareImage))
        {
            String tempImage = shareImage.replace("//upload/", "/upload/");
            image = tempImage;
        }
        ShareUtil.showShare(this, shareTitle, resultContent, resultUrl, image);
    }

    /**
     * Starts the login screen by class name with request code 101, which onActivityResult checks.
     * If the class is missing, the stack trace is printed and nothing opens.
     */
    private void navigateToLogin()
    {
        try
        {
            Intent intent = new Intent();
            intent.setClass(FullScreenPlayActivity.this, Class.forName("com.fentavik.activity.login.LoginActivity"));
            startActivityForResult(intent, 101);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the info dialog on the first tap and shows the same instance afterwards; touching
     * outside closes it.
     */
    private void showDialog()
    {
        if (infoDialog == null)
        {
            infoDialog = new LiveInfoDialog(this, liveTitle, liveSponsor, liveTime, livePlace, liveSummary);
            infoDialog.setCanceledOnTouchOutside(true);
        }
        infoDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful login the socket reconnects, which fires connect again and so emits
        // joinRoom once more through case 4.
        if (requestCode == 101 && resultCode == RESULT_OK)
        {
            socket.disconnect();
            socket.connect();
        }
    }

    /**
     * Starts playback of playUrl each time the activity comes to the front; onPause stops it.
     */
    @Override
    protected void onResume()
    {
        LivePlayer.startPlay(playUrl);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (playerInited)
        {
            LivePlayer.stopPlay();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Listeners are removed before disconnecting so no more events post to socketHandler.
        // Queued handler messages are then dropped so none reach views after destroy.
        if (socket != null)
        {
            socket.off();
            socket.disconnect();
        }
        socketHandler.removeCallbacksAndMessages(null);
        playerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Share fields, filled from the intent extras in onCreate and read by share().
     */
    public String shareTitle;

    public String shareContent;

    public String shareUrl;

    public String shareImage;
}
