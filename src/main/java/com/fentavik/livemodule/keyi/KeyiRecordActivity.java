/*
 * Runs a live broadcast screen that publishes the camera stream and shows the room's chat.
 * onCreate reads an activity id, starts the camera preview and requests the live detail; when the
 * detail arrives, startLive stores the publish URL, opens a Socket.IO connection and loads recent
 * chat history. Socket listeners and publisher events are forwarded as Message codes to two
 * Handlers, and those handlers update the chat list, join tip, viewer count and control buttons.
 * After the socket connects, a one-second timer asks for the viewer count every fifth tick.
 * onDestroy stops the publisher, the timer and the socket.
 */
package com.fentavik.livemodule.keyi;

import android.Manifest;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nodemedia.LivePublisher;
import cn.nodemedia.LivePublisherDelegate;

import com.velmetia.middleplugin.activity.SideTransitionBaseActivity;
import com.velmetia.middleplugin.callback.DialogCallback;
import com.velmetia.middleplugin.dialog.ConfirmDialog;
import com.velmetia.middleplugin.utils.AppGlobals;
import com.velmetia.middleplugin.utils.SessionStore;
import com.fentavik.livemodule.adapter.ChatMessageAdapter;
import com.fentavik.livemodule.keyi.bean.ImageTextDraft;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.livemodule.LogInfo;
import com.fentavik.livemodule.LogResponse;
import com.fentavik.livemodule.R;
import com.fentavik.livemodule.task.KeyiLiveDetailResponse;
import com.fentavik.livemodule.task.mode.KeyiLiveDetail;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.namee.permissiongen.PermissionGen;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every control button and the close icon, and as the publisher
 * delegate, so publisher events reach onEventCallback.
 */
public class KeyiRecordActivity extends SideTransitionBaseActivity implements View.OnClickListener, LivePublisherDelegate{
    private String tag = KeyiRecordActivity.class.getSimpleName();

    /**
     * Set true only when event 2001 reaches publishHandler, and false only on 2004. The mic and
     * cam toggles do nothing while it is false, and the video button uses it to choose between
     * start and stop.
     */
    private boolean publishing = false;
    private boolean micEnabled = true;
    private boolean camEnabled = true;
    /**
     * Holds the flash state last confirmed by setFlashEnable. Switching camera forces it to false.
     */
    private boolean flashOn = true;
    /**
     * Stays empty until startLive copies it from the fetched live detail.
     */
    private String publishUrl = "";

    private Button micButton;
    private Button switchCameraButton;
    private Button videoButton;
    private Button flashButton;
    private Button camButton;
    private GLSurfaceView previewView;
    private SeekBar levelSeekBar;
    /**
     * Set in initPublisher just before the preview starts. onDestroy stops the publisher only when
     * this is true, so finishing early on a missing id skips those calls.
     */
    private boolean previewStarted = false;

    /**
     * -1 means the intent carried no id, and onCreate then finishes at once.
     */
    private int activityId = -1;
    /**
     * Null until the detail request succeeds. loadChatLogs returns early while it is null, and the
     * join-room payload reads roomId from it.
     */
    private KeyiLiveDetail liveDetail;
    private Socket socket;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds the join tip has left on screen. Each system message resets it to 3.
     */
    private int joinTipCountdown = 0;
    /**
     * Counts timer ticks from 0 up to 5, then wraps back to 0.
     */
    private int timerSeconds = 0;

    private ImageView closeImage;
    private TextView joinNumView;
    private TextView joinTipText;
    private TextView chatTipView;

    private SwipeRefreshLayout refreshLayout;
    private ListView chatListView;
    private ChatMessageAdapter chatAdapter;
    private ConfirmDialog closeDialog;

    /**
     * Created on the main thread, so socket listeners post here and views are only touched on that
     * thread. Codes: 0 chat message, 1 join tip, 6 stop the refresh spinner, 7 viewer count, 8
     * request the viewer count, 4 socket connected.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 聊天内容
                    JSONObject msgObj = (JSONObject) msg.obj;
                    // Maps a chat message onto the adapter's item type: title holds the text,
                    // imageUrl the avatar, content the sender name. If a key is missing, getString
                    // throws, later fields stay unset, and the draft is still added.
                    ImageTextDraft draft = new ImageTextDraft();
                    try {
                        draft.title = msgObj.getString("msgContent");
                        draft.imageUrl = msgObj.getString("facePhoto");
                        draft.content = msgObj.getString("userName");
                        msgObj.getString("userId");
                        msgObj.getString("msgTime");
                        draft.id = 0;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    chatAdapter.addItem(draft);
                    chatAdapter.notifyDataSetChanged();
                    // Scrolls to the last row so the new message is visible, and hides the
                    // empty-chat hint.
                    chatListView.setSelection(chatAdapter.getCount() - 1);
                    chatTipView.setVisibility(View.GONE);
                    break;
                case 1:
                    // 系统消息内容
                    String userName = (String) msg.obj;
                    joinTipText.setText(String.format(getString(R.string.live_join_tip), userName));
                    // Example: the runnable first fires after 1 s and leaves 2, then 1, and at
                    // about 3 s it reaches 0, clearing and hiding the tip. Before that point it
                    // reposts itself each second.
                    joinTipCountdown = 3;
                    joinTipText.setVisibility(View.VISIBLE);
                    joinTipText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            joinTipCountdown--;
                            if (joinTipCountdown <= 0) {
                                joinTipText.setText("");
                                joinTipText.setVisibility(View.GONE);
                            } else {
                                joinTipText.postDelayed(this, 1000);
                            }
                        }
                    }, 1000l);
                    break;
                case 6:
                    // 关闭下拉刷新的圈
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    break;
                case 7:
                    // 更新观看直播的人数
                    int joinNum = (int) msg.obj;
                    joinNumView.setText(joinNum + "人观看");
                    break;
                case 8:
                    // 发起观看人数的更新
                    socket.emit("joinNumLive");
                    break;
                case 4:
                    // startTimer cancels any earlier timer first, so a repeated connect event does
                    // not stack timers. liveDetail is set here because the socket is only opened
                    // from startLive.
                    startTimer();
                    // 连接成功, 同时发起加群
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("userId", SessionStore.getLoginInfo(KeyiRecordActivity.this).userId);
                        // 将获取的用户的nickname重新编码后再传递给服务器
                        obj.put("userName", URLEncoder.encode(new String(SessionStore.getLoginInfo(KeyiRecordActivity.this).showName.getBytes("UTF-8")), "UTF-8"));
                        obj.put("facePhoto", SessionStore.getLoginInfo(KeyiRecordActivity.this).facePhoto);
                        obj.put("roomId", liveDetail.roomId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sendJoinRoom(obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Turns publisher event codes, plus the 3100–3103 codes that onClick sends itself, into button
     * drawables and toasts. Only 2001 and 2004 change publishing.
     */
    private Handler publishHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3100: //麦克风静音
                    micButton.setBackgroundResource(R.drawable.ic_mic_off);
                    Toast.makeText(KeyiRecordActivity.this,"麦克风静音", Toast.LENGTH_SHORT).show();
                    break;
                case 3101: //麦克风恢复
                    micButton.setBackgroundResource(R.drawable.ic_mic_on);
                    Toast.makeText(KeyiRecordActivity.this,"麦克风恢复", Toast.LENGTH_SHORT).show();
                    break;
                case 3102: //摄像头传输关闭
                    camButton.setBackgroundResource(R.drawable.ic_cam_off);
                    Toast.makeText(KeyiRecordActivity.this,"摄像头传输关闭", Toast.LENGTH_SHORT).show();
                    break;
                case 3103: //摄像头传输打开
                    camButton.setBackgroundResource(R.drawable.ic_cam_on);
                    Toast.makeText(KeyiRecordActivity.this,"摄像头传输打开", Toast.LENGTH_SHORT).show();
                    break;
                case 2000: //正在发布视频
                    Toast.makeText(KeyiRecordActivity.this,"正在发布视频", Toast.LENGTH_SHORT).show();
                    break;
                case 2001: //视频发布成功
                    Toast.makeText(KeyiRecordActivity.this,"视频发布成功", Toast.LENGTH_SHORT).show();
                    videoButton.setBackgroundResource(R.drawable.ic_video_start);
                    publishing = true;
                    break;
                case 2002: //视频发布失败
                    Toast.makeText(KeyiRecordActivity.this,"视频发布失败", Toast.LENGTH_SHORT).show();
                    break;
                case 2004: //视频发布结束
                    Toast.makeText(KeyiRecordActivity.this,"视频发布结束", Toast.LENGTH_SHORT).show();
                    videoButton.setBackgroundResource(R.drawable.ic_video_stop);
                    publishing = false;
                    break;
                case 2005: //网络异常,发布中断
                    Toast.makeText(KeyiRecordActivity.this,"网络异常,发布中断", Toast.LENGTH_SHORT).show();
                    break;
                case 2100: //网络阻塞，发布卡顿
                    Toast.makeText(KeyiRecordActivity.this,"网络阻塞，发布卡顿", Toast.LENGTH_SHORT).show();
                    break;
                case 2101: //网络恢复，发布流畅
                    Toast.makeText(KeyiRecordActivity.this,"网络恢复，发布流畅", Toast.LENGTH_SHORT).show();
                    break;
                case 2102: //截图保存成功
                    Toast.makeText(KeyiRecordActivity.this,"截图保存成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2103: //截图保存失败
                    Toast.makeText(KeyiRecordActivity.this,"截图保存失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onEventCallback(int event, String msg) {
        publishHandler.sendEmptyMessage(event);
    }

    /**
     * Null or empty lists are ignored. Each log's ts goes into draft.id, and loadChatLogs sends
     * the adapter's first item id as its ts parameter.
     */
    private void showChatLogs(ArrayList<LogInfo> logs) {
        if (logs != null && logs.size() != 0) {
            ArrayList<ImageTextDraft> drafts = new ArrayList<>();
            int len = logs.size();
            for (int i = 0; i < len; i++) {
                LogInfo li = logs.get(i);
                ImageTextDraft draft = new ImageTextDraft();
                draft.title = li.msgContent;
                draft.imageUrl = li.facePhoto;
                draft.content = li.userName;
                draft.id = li.ts;
                drafts.add(draft);
            }
            chatAdapter.addItems(drafts);
            chatAdapter.notifyDataSetChanged();
            if (len > 0) {
                chatTipView.setVisibility(View.GONE);
                chatListView.setSelection(len - 1);
            } else {
                chatTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing when no socket exists, so the join request is only emitted on an open client.
     */
    private void sendJoinRoom(JSONObject obj) {
        if (socket != null) {
            socket.emit("joinRoom", obj);
        }
    }

    /**
     * Posts actId to the detail endpoint. On status 1 with non-null data it stores the detail and
     * calls startLive. A success with null data stops there. Any other status goes to
     * broadcastNetException.
     */
    private void loadLiveDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("actId", String.valueOf(activityId));
        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().liveDetailUrl);
        request.setParams(params);
        request.setResponseClass(KeyiLiveDetailResponse.class);
        TaskUtil.TaskThread task = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int status, KyException exception, Bundle data) {
                // Runs for every outcome, before the status is checked.
                dismissProgressDialog();
                if (status == 1) {
                    KeyiLiveDetailResponse response = (KeyiLiveDetailResponse) request.getResponse();
                    if (response != null && response.data != null) {
                        liveDetail = response.data;
                        startLive();
                    }
                } else {
                    broadcastNetException(status, exception);
                }
            }
        });
        trackThread(task);
        trackThread(task);
    }

    /**
     * The server address comes from AppGlobals.accountName. All listeners are registered before
     * connect() so that no early event, including connect itself, is missed.
     */
    private void connectSocket() {
        try {
            socket = IO.socket(AppGlobals.accountName);
        } catch (URISyntaxException e) {
            Toast.makeText(this, "网络有问题，请检查网络", Toast.LENGTH_SHORT).show();
        }

        // Leads to code 4, which starts the viewer-count timer and emits joinRoom.
        socket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e(tag, "connect success");
                Message msg = uiHandler.obtainMessage();
                msg.what = 4;
                uiHandler.sendMessage(msg);
            }
        });

        // A system event carries a user name string, which case 1 formats into the join tip.
        socket.on("sys", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args != null && args[0] != null) {
                    String str = (String) args[0];
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = str;
                    uiHandler.sendMessage(msg);
                }
            }
        });
        // A chat event carries a JSON object, which case 0 reads.
        socket.on("message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args != null && args[0] != null) {
                    JSONObject obj = (JSONObject) args[0];
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = obj;
                    uiHandler.sendMessage(msg);
                }
            }
        });
        // The payload must be an Integer for the int cast to succeed.
        socket.on("joinNumLive", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args != null && args[0] != null) {
                    int joinNum = (int) args[0];
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 7;
                    msg.obj = joinNum;
                    uiHandler.sendMessage(msg);
                }
            }
        });
        socket.on("zan", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                if (args != null && args[0] != null) {
                    String str = (String) args[0];
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 3;
                    msg.obj = str;
                    uiHandler.sendMessage(msg);
                }
            }
        });
        // Connecting is asynchronous; the connect listener runs once the link is up.
        socket.connect();
        Log.e(tag, "connect");
    }

    /**
     * Binds the publish controls and configures LivePublisher. init and setDelegate come before
     * the parameter setters and startPreview, and the delegate routes events to onEventCallback.
     */
    private void initPublisher() {
        publishing = false;
        previewView = (GLSurfaceView) findViewById(R.id.camera_preview);
        micButton = (Button)findViewById(R.id.button_mic);
        switchCameraButton = (Button) findViewById(R.id.button_sw);
        videoButton = (Button) findViewById(R.id.button_video);
        flashButton = (Button) findViewById(R.id.button_flash);
        camButton = (Button) findViewById(R.id.button_cam); // 摄像头开关
        levelSeekBar = (SeekBar) findViewById(R.id.pub_level_seekBar);

        micButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        camButton.setOnClickListener(this);

        // Progress runs from 0 to 5 and is passed straight to setSmoothSkinLevel as the skin
        // level.
        levelSeekBar.setMax(5);
        levelSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                LivePublisher.setSmoothSkinLevel(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        LivePublisher.init(this);
        previewStarted = true;
        LivePublisher.setDelegate(this);
        LivePublisher.setAudioParam(32000,0);
        LivePublisher.setVideoParam(640, 360, 20, 921600, 2);
        LivePublisher.setDenoiseEnable(true);
        LivePublisher.setSmoothSkinLevel(0);
        // Draws the camera into the GLSurfaceView. Publishing starts later, from the video button.
        LivePublisher.startPreview(previewView, 1, true);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // The close icon opens the confirm dialog. Pulling down the chat list requests older chat
        // logs.
        closeImage = (ImageView) findViewById(R.id.iv_close);
        joinNumView = (TextView) findViewById(R.id.tv_join_num);
        joinTipText = (TextView) findViewById(R.id.tv_join_tip);
        chatTipView = (TextView) findViewById(R.id.tv_chat_tip);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_refresh_layout);
        chatListView = (ListView) findViewById(R.id.lv_live);
        chatAdapter = new ChatMessageAdapter(this);
        chatListView.setAdapter(chatAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadChatLogs();
            }
        });
        closeImage.setOnClickListener(this);
    }

    /**
     * 开始计时工作
     */
    private void startTimer() {
        // stopTimer leaves both fields null, so a fresh Timer and TimerTask are built each time;
        // java.util.Timer refuses to reschedule a cancelled task. Example: runs occur at 0 s, 1 s,
        // 2 s and so on; the fifth run (4 s) makes timerSeconds 5, resets it and posts code 8,
        // then every 5 s after that.
        stopTimer();
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread; only the handler message reaches the UI.
                    timerSeconds++;
                    if (timerSeconds == 5) {
                        timerSeconds = 0;
                        Message msg = uiHandler.obtainMessage();
                        msg.what = 8;
                        uiHandler.sendMessage(msg);
                    }
                }
            };
        }
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 结束定时工作
     */
    private void stopTimer() {
        // Cancels and clears both objects so the next startTimer builds new ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 向服务器发送请求，查询历史聊天内容
     */
    private void loadChatLogs() {
        // Needs the room id from the live detail, so nothing is sent before the detail arrives.
        if (liveDetail == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", liveDetail.roomId);
        params.put("pageSize", "10");
        // Pages back from the adapter's first item id, fetching 10 logs per request.
        params.put("ts", String.valueOf(chatAdapter.getFirstItemId()));
        final SignedPostRequest getAccount = new SignedPostRequest();
        getAccount.setUrl(AppGlobals.accountId);
        getAccount.setParams(params);
        getAccount.setResponseClass(LogResponse.class);
        TaskUtil.TaskThread accountTask = TaskUtil.startTask(getAccount, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int status, KyException exception, Bundle data) {
                dismissProgressDialog();
                // Stops the pull-to-refresh spinner whatever the outcome.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (status == 1) {
                    LogResponse response = (LogResponse) getAccount.getResponse();
                    if (response != null) {
                        ArrayList<LogInfo> logs = response.data;
                        if (logs != null) {
                            showChatLogs(logs);
                        }
                    }
                } else {
                    broadcastNetException(status, exception);
                }
            }
        });
        trackThread(accountTask);
        trackThread(accountTask);
    }

    /**
     * 弹出关闭直播的对话框
     */
    private void showCloseDialog() {
        // Built once and reused. Confirm stops the preview and publish, then finishes the
        // activity; cancel only dismisses the dialog.
        if (closeDialog == null) {
            closeDialog = new ConfirmDialog(this, getString(R.string.tip), getString(R.string.live_close_tip), getString(R.string.cancel), getString(R.string.confirm));
            closeDialog.setCallback(new DialogCallback() {
                @Override
                public void onConfirm(Bundle data) {
                    LivePublisher.stopPreview();
                    LivePublisher.stopPublish();
                    finish();
                }

                @Override
                public void cancel() {
                    closeDialog.dismiss();
                }
            });
        }
        closeDialog.show();
    }

    /**
     * The publish URL must be set before the video button can publish. The socket and chat history
     * both depend on liveDetail being present.
     */
    private void startLive() {
        publishUrl = liveDetail.publishUrl;
        connectSocket();
        loadChatLogs();
    }

    @Override
    public void onClick(View  v){
        if(v.getId() == R.id.button_mic){
            // Mic and cam toggles are ignored until publishing has been confirmed. They post
            // 3100–3103 to publishHandler to reuse its icon and toast updates.
            if(!publishing){
                return;
            }
            micEnabled = !micEnabled;
            LivePublisher.setMicEnable(micEnabled);
            if (micEnabled) {
                publishHandler.sendEmptyMessage(3101);
            } else {
                publishHandler.sendEmptyMessage(3100);
            }
            return;
        }
        if (v.getId() == R.id.button_sw) {
            // Switching camera also turns the flash off and resets its icon, keeping flashOn in
            // step with the camera.
            LivePublisher.switchCamera();
            LivePublisher.setFlashEnable(false);
            flashOn = false;
            flashButton.setBackgroundResource(R.drawable.ic_flash_off);
            return;
        }
        if(v.getId() == R.id.button_video){
            // publishing is not changed here. It flips only when the publisher reports 2001 or
            // 2004.
            if(publishing){
                LivePublisher.stopPublish();
            }else{
                // Display rotation values 0–3 are passed through unchanged as the stream
                // orientation before publishing starts.
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                switch (rotation) {
                    case 0:
                        LivePublisher.setVideoOrientation(0);
                        break;
                    case 1:
                        LivePublisher.setVideoOrientation(1);
                        break;
                    case 2:
                        LivePublisher.setVideoOrientation(2);
                        break;
                    case 3:
                        LivePublisher.setVideoOrientation(3);
                        break;
                }
                LivePublisher.startPublish(publishUrl);
            }
            return;
        }
        if(v.getId() == R.id.button_flash){
            // setFlashEnable's result decides the state: -1 leaves everything unchanged, 0 means
            // the flash is off, and any other value means it is on.
            int cnt = 0;
            if(flashOn){
                cnt = LivePublisher.setFlashEnable(false);
            }else{
                cnt = LivePublisher.setFlashEnable(true);
            }

            if(cnt == -1){
                return;
            }else if(cnt == 0){
                flashButton.setBackgroundResource(R.drawable.ic_flash_off);
                flashOn = false;
            }else{
                flashButton.setBackgroundResource(R.drawable.ic_flash_on);
                flashOn = true;
            }
            return;
        }
        if (v.getId() == R.id.button_cam) {
            if(!publishing){
                return;
            }
            camEnabled = !camEnabled;
            LivePublisher.setCamEnable(camEnabled);
            if (camEnabled) {
                publishHandler.sendEmptyMessage(3103);
            } else {
                publishHandler.sendEmptyMessage(3102);
            }
        } else if (v.getId() == R.id.iv_close) {
            showCloseDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LivePublisher.setCameraOrientation(getWindowManager().getDefaultDisplay().getRotation());

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case 0:
                LivePublisher.setVideoOrientation(0);
                break;
            case 1:
                LivePublisher.setVideoOrientation(1);
                break;
            case 2:
                LivePublisher.setVideoOrientation(2);
                break;
            case 3:
                LivePublisher.setVideoOrientation(3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields -1, which finishes the activity before any view or publisher
        // setup.
        activityId = getIntent().getIntExtra("com.fentavik.int", -1);
        if (activityId == -1) {
            finish();
            return;
        }
        // Requests camera, microphone, network and storage permissions with request code 100.
        // Setup continues straight after request().
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.INTERNET,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
        setSideTransitionEnabled(false);
        // The layout must be set before initPublisher and initViews look up their views.
        // loadLiveDetail comes last so its callback finds the adapter and views ready.
        setContentView(R.layout.keyi_record_activity);
        initPublisher();
        initViews();
        loadLiveDetail();

        findViewById(R.id.rl_base).setSystemUiVisibility(View.INVISIBLE);
    }

    @Override
    protected  void onDestroy(){
        super.onDestroy();
        if(previewStarted) {
            LivePublisher.stopPreview();
            LivePublisher.stopPublish();
        }
        stopTimer();
        if (socket != null) {
            socket.disconnect();
            socket.off();
        }
    }
}
