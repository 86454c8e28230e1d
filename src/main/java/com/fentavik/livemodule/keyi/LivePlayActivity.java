/*
 * Plays a live stream for one activity id and pairs it with a socket.io chat room. onCreate reads
 * the actId extra, builds the views and the player, then loadLiveDetail fetches room details; its
 * callback creates the two pager fragments, connects the socket and starts RTMP playback. Socket
 * listeners and player delegate callbacks do not touch views themselves: each one packs its
 * payload into a Message for messageHandler, which switches on the what code (0 to 9 for socket
 * events, 1000 and up for player events) to update the chat list, fragments, like animations and
 * video size. The full-screen button, the close button and the Back key switch between the
 * portrait 16:9 layout and a full-screen chat overlay, sharing the fullScreen flag and resizing
 * the SurfaceView to fit the video's aspect ratio.
 */
package com.fentavik.livemodule.keyi;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nodemedia.LivePlayer;
import cn.nodemedia.LivePlayerDelegate;

import com.velmetia.middleplugin.activity.SideTransitionBaseActivity;
import com.velmetia.middleplugin.utils.SessionStore;
import com.velmetia.middleplugin.utils.AppGlobals;
import com.velmetia.middleplugin.utils.ShareUtil;
import com.ky.indicator.CommonNavigator;
import com.ky.indicator.LinePagerIndicator;
import com.ky.indicator.MagicIndicator;
import com.ky.indicator.NavigatorAdapter;
import com.ky.indicator.PagerIndicator;
import com.ky.indicator.ScaleTransitionPagerTitleView;
import com.ky.indicator.PagerTitleView;
import com.ky.indicator.ViewPagerHelper;
import com.ky.kyanimation.ZanAnimator;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.livemodule.LogInfo;
import com.fentavik.livemodule.LogResponse;
import com.fentavik.livemodule.R;
import com.fentavik.livemodule.adapter.LivePlayChatAdapter;
import com.fentavik.livemodule.adapter.LivePlayChatAdapter.ChatMessage;
import com.fentavik.livemodule.adapter.LivePlayChatAdapter.MessageType;
import com.fentavik.livemodule.adapter.PageFragmentAdapter;
import com.fentavik.livemodule.callback.StatusCallback;
import com.fentavik.livemodule.fragment.keyi.LiveChatFragment;
import com.fentavik.livemodule.fragment.keyi.LiveRoomFragment;
import com.fentavik.livemodule.task.KeyiLiveDetailResponse;
import com.fentavik.livemodule.task.mode.KeyiLiveDetail;
import com.fentavik.livemodule.utils.DisplayUtils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements StatusCallback so another component can hand text to onStatus, which goes out as a
 * chat message over the same socket used by the activity's own input.
 */
public class LivePlayActivity extends SideTransitionBaseActivity implements View.OnClickListener, StatusCallback {
    private String logTag = LivePlayActivity.class.getSimpleName();

    /**
     * Created in connectSocket only after the live detail has loaded, so it is null before that;
     * the emit helpers check for null and onDestroy disconnects only when it was set.
     */
    private Socket socket;

    private ImageView closeButton;
    private TextView joinNumText;
    private LinearLayout chatBottomLayout;
    private LinearLayout commentLayout;
    private LinearLayout inputLayout;
    private TextView shareButton;
    private TextView zanTextView;
    private TextView commentButton;
    private TextView sendButton;
    private EditText contentInput;
    private SwipeRefreshLayout refreshLayout;
    private ListView chatListView;
    private LivePlayChatAdapter chatAdapter;

    private RelativeLayout rootLayout;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private LinearLayout playBottomLayout;
    private ImageView fullScreenButton;
    private SurfaceView surfaceView;
    private ImageView zanIcon;

    private ZanAnimator zanAnimatorHigh; // 非全屏的时候点赞动画config
    private ZanAnimator zanAnimatorLow; //全屏的时候点赞动画config
    /**
     * One array of like images is shared by both animators, so changing it changes the full-screen
     * and portrait animations alike.
     */
    private int[] zanDrawables = new int[]{R.drawable.ic_zan_animation_1, R.drawable.ic_zan_animation_2, R.drawable.ic_zan_animation_3, R.drawable.ic_zan_animation_4, R.drawable.ic_zan_animation_5, R.drawable.ic_zan_animation_6};

    private LiveChatFragment chatFragment;
    private LiveRoomFragment roomFragment;

    //不同fragment的title集合
    private List<String> tabTitleList;
    private String[] tabTitles;

    /**
     * Assigned only in the loadLiveDetail callback; the join-room message and loadChatHistory read
     * its roomId, and the share button does nothing while it is null.
     */
    private KeyiLiveDetail liveDetail;

    /**
     * Default 360x640 ratio is used for layout until player event 1104 reports the real resolution
     * and overwrites both values.
     */
    private float videoWidth = 360;
    private float videoHeight = 640;
    /**
     * Lets onDestroy call LivePlayer.stopPlay only after LivePlayer.init has run.
     */
    private boolean playerInitialized = false;
    /**
     * True between enterFullScreen and restoreVideoLayout; onKeyDown reads it to turn Back presses
     * into leaving full screen instead of closing the activity.
     */
    private boolean fullScreen = false;

    /**
     * Filled from the intent in onCreate; sent as the actId request parameter and passed on to the
     * room fragment.
     */
    private String actId = "";

    //历史记录分页用的时间戳
    private int lastTs = 0;

    /**
     * 点赞
     */
    private void sendZan() {
        // Liking needs a logged-in user; without one the tap does nothing and no event is sent.
        if (SessionStore.getLoginInfo(this) == null) {
            return;
        }
        if (socket != null) {
            try {
                JSONObject msgObj = new JSONObject();
                msgObj.put("userId ", SessionStore.getLoginInfo(this).userId);
                // No animation starts here; the like animation runs only when a "zan" event
                // arrives on the socket and messageHandler handles code 3.
                socket.emit("zan", msgObj);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * 进入全屏
     */
    private void enterFullScreen() {
        // Unlike adjustVideoLayout, no aspect-ratio fit is applied: the surface takes the full
        // screen width and height directly.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.width = DisplayUtils.getScreenWidth(this);
        params.height = DisplayUtils.getScreenHeight(this);
        // With setZOrderOnTop(false) the surface is placed behind the window, so the chat overlay
        // and like animations drawn in rootLayout appear over the video.
        surfaceView.setZOrderOnTop(false);
        surfaceView.setLayoutParams(params);
        fullScreenButton.setVisibility(View.GONE);
        playBottomLayout.setVisibility(View.GONE);
        // Setting the flag lets onKeyDown intercept Back and restore the portrait layout.
        fullScreen = true;
    }

    /**
     * 显示聊天历史记录
     */
    private void showChatLogs(ArrayList<LogInfo> chatLogs) {
        // A null or empty page leaves both the list and lastTs untouched.
        if (chatLogs == null || chatLogs.size() == 0) {
            return;
        }
        int count = chatLogs.size();
        ArrayList<ChatMessage> messages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LogInfo item = chatLogs.get(i);
            ChatMessage message = new ChatMessage();
            // Only the first item's ts is kept; loadChatHistory sends it as the ts cursor of the
            // next page request.
            if (i == 0) {
                lastTs = item.ts;
            }
            message.content = item.msgContent;
            message.avatarUrl = item.facePhoto;
            message.userName = item.userName;
            String userId = item.userId;
            String msgTime = item.ts + "000";
            message.type = MessageType.COMMON_MESSAGE;
            messages.add(message);
        }
        // The whole batch is handed over at once, then the list jumps to index count - 1, e.g. a
        // page of 10 selects index 9.
        chatAdapter.addMessages(messages);
        chatAdapter.notifyDataSetChanged();
        chatListView.setSelection(count - 1);
    }

    /**
     * 加入直播间
     */
    private void sendJoinRoom(JSONObject object) {
        Log.e("sendJoinSocketMessage", "=======");

        if (socket != null) {
            // Called from messageHandler case 4, that is, each time the socket's connect event is
            // handled, carrying the user fields and roomId.
            socket.emit("joinRoom", object);
        }
    }

    /**
     * 发送聊天消息
     */
    private void sendChatMessage(String content) {
        if (socket != null) {
            JSONObject msgObj = new JSONObject();
            try {
                // Encoding to UTF-8 bytes and decoding them back with the same charset yields the
                // same text for well-formed strings; the catch covers the checked
                // UnsupportedEncodingException.
                msgObj.put("msgContent", new String(content.getBytes("UTF-8"), "UTF-8"));
                // If no user is logged in, getLoginInfo(this).userId throws a NullPointerException
                // that the broad catch absorbs, and the message is still emitted without a user
                // id.
                msgObj.put("userId ", SessionStore.getLoginInfo(this).userId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Emitted even when filling the JSON failed partway, in which case msgObj holds only
            // the fields put before the failure.
            socket.emit("message", msgObj);
        }
    }

    /**
     * 根据屏幕方向调整视频窗口布局
     */
    private void adjustVideoLayout() {
        // Normalizes to portrait first: after these lines screenW holds the short side and screenH
        // the long side, whichever way the device is turned.
        float screenW = DisplayUtils.getScreenWidth(this);
        float screenH = DisplayUtils.getScreenHeight(this);
        float screenMin = Math.min(screenW, screenH);
        float screenMax = Math.max(screenW, screenH);
        screenW = screenMin;
        screenH = screenMax;

        // The rotation picks the box the video must fit: the whole landscape screen for 90 or 270
        // degrees, or a 16:9 strip across the top in portrait.
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                playBottomLayout.setVisibility(View.GONE);
                screenW = screenMax;
                screenH = screenMin;
                fullScreenButton.setVisibility(View.GONE);
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                setTitleBarVisible(true);
                closeButton.setVisibility(View.GONE);
                joinNumText.setVisibility(View.GONE);
                chatBottomLayout.setVisibility(View.GONE);
                zanIcon.setVisibility(View.VISIBLE);
                playBottomLayout.setVisibility(View.VISIBLE);
                // The portrait box is 16:9 on the short side, e.g. a 1080 px wide screen gives 9 *
                // 1080 / 16 = 607.5 px of height.
                screenH = 9.0f * screenW / 16.0f;
                // The full-screen button copies the surface's visibility; player event 1001 later
                // makes both visible together.
                fullScreenButton.setVisibility(surfaceView.getVisibility());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fullScreenButton.getLayoutParams();
                // Bottom margin is screen height minus 60 dp minus the strip height, e.g. 1920 -
                // 180 (60 dp at 3x) - 607.5 = 1132.5, truncated to 1132 px.
                params.bottomMargin = (int) (DisplayUtils.getScreenHeight(this) - DisplayUtils.dp2px(this, 60) - screenH); //显示调整全屏按钮的位置
                fullScreenButton.setLayoutParams(params);
                break;
        }
        // Letterbox fit: if the video is relatively narrower than the box, the height is kept and
        // the width scaled, otherwise the width is kept and the height scaled. With the default
        // 360x640 in a 1080x607.5 box, 0.5625 <= 1.78, so the width becomes 360 * 607.5 / 640 =
        // 341.7 px.
        if (videoWidth / videoHeight <= screenW / screenH) {
            screenW = videoWidth * screenH / videoHeight;
        } else {
            screenH = videoHeight * screenW / videoWidth;
        }
        // Float sizes are truncated to whole pixels only here, when they go into the layout
        // params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        params.width = (int) screenW;
        params.height = (int) screenH;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        surfaceView.setLayoutParams(params);
    }

    /**
     * 恢复竖屏16:9的播放窗口布局
     */
    private void restoreVideoLayout() {
        // Recomputes the portrait 16:9 box with integer math, e.g. 1080 * 9 / 16 = 607 after
        // truncation, then applies the same letterbox fit as adjustVideoLayout without checking
        // the rotation.
        int screenW = DisplayUtils.getScreenWidth(this);
        int screenH = screenW * 9 / 16;
        float width;
        float height;
        if (videoWidth / videoHeight <= (float) screenW / screenH) {
            height = screenH;
            width = videoWidth * height / videoHeight;
        } else {
            width = screenW;
            height = videoHeight * width / videoWidth;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        params.width = (int) width;
        params.height = (int) height;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        surfaceView.setLayoutParams(params);
        // Shows the full-screen button and bottom bar regardless of the surface's visibility, and
        // clears fullScreen so Back behaves normally again.
        fullScreenButton.setVisibility(View.VISIBLE);
        playBottomLayout.setVisibility(View.VISIBLE);
        fullScreen = false;
    }

    /**
     * 加载直播间信息
     */
    private void loadLiveDetail() {
        HashMap<String, String> paramMap = new HashMap<>();
        // If the intent had no actId extra, actId is null and String.valueOf turns it into the
        // text "null".
        paramMap.put("actId", String.valueOf(actId));
        SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().liveDetailUrl);
        request.setParams(paramMap);
        request.setResponseClass(KeyiLiveDetailResponse.class);
        // The callback treats taskId 1 as success; any other id is passed to broadcastNetException
        // with the error.
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int taskId, KyException error, Bundle bundle) {
                // The progress dialog is dismissed whether the request succeeded or failed.
                LivePlayActivity.this.dismissProgressDialog();
                if (taskId == 1) {
                    KeyiLiveDetailResponse response = (KeyiLiveDetailResponse) request.getResponse();
                    if (response != null) {
                        KeyiLiveDetail result = response.data;
                        if (result != null) {
                            // liveDetail must be assigned before initFragments and connectSocket
                            // run, since the fragments read its fields and the join message built
                            // on connect reads its roomId.
                            liveDetail = result;
                            initFragments();
                            connectSocket();
                            // Playback starts only with a non-empty RTMP URL; it relies on
                            // initPlayer having run, which onCreate does before loadLiveDetail.
                            if (!TextUtils.isEmpty(liveDetail.playRtmpUrl)) {
                                LivePlayer.startPlay(liveDetail.playRtmpUrl);
                            }
                        }
                    }

                } else {
                    LivePlayActivity.this.broadcastNetException(taskId, error);
                }
            }
        });
        trackThread(thread);
        trackThread(thread);
    }

    /**
     * 非全屏时收到点赞显示的Animator
     */
    private void initZanAnimatorHigh() {
        // Anchors the portrait like animation as a 25 dp square at the bottom-right, 10 dp in from
        // the right edge and 80 dp up from the bottom.
        zanAnimatorHigh = new ZanAnimator(this, rootLayout);
        RelativeLayout.LayoutParams topParams =
                new RelativeLayout.LayoutParams(DisplayUtils.dp2px(this, 25),
                        DisplayUtils.dp2px(this, 25));
        topParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topParams.rightMargin = DisplayUtils.dp2px(this, 10);
        topParams.bottomMargin = DisplayUtils.dp2px(this, 80);
        zanAnimatorHigh.setLayoutParams(topParams);
        zanAnimatorHigh.setDrawableIds(zanDrawables);
        zanAnimatorHigh.init();
    }

    /**
     * 初始化标签选中内容
     */
    private void initTabs() {
        // Titles come from a string array resource; tabTitleList is a fixed-size list view over
        // that array and drives both getCount and each title's text.
        tabTitles = getResources().getStringArray(R.array.keyi_live_viewpager_title);
        tabTitleList = Arrays.asList(tabTitles);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                if (tabTitleList == null) {
                    return 0;
                } else {
                    return tabTitleList.size();
                }
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                indicator.setLineHeight(DisplayUtils.dp2px(context, 1));
                indicator.setColors(getResources().getColor(R.color.keyi_color));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(final Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitleList.get(index));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_gray));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.keyi_color));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager to the same index, so the titles must be
                        // ordered like the fragments added in initFragments: room first, chat
                        // second.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // An otherwise empty ColorDrawable that reports a 20 dp intrinsic width serves as the
        // spacer between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return DisplayUtils.dp2px(LivePlayActivity.this, 20);
            }
        });
        // Binding happens in initViews, while the pager adapter is only set later by initFragments
        // once the detail request returns.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Runs from the detail callback and needs liveDetail set; the room fragment gets the activity
     * id and text fields, the chat fragment only the roomId.
     */
    private void initFragments() {
        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        //播放内容fragment
        roomFragment = new LiveRoomFragment();
        Bundle roomBundle = new Bundle();
        roomBundle.putString("actId", actId);
        roomBundle.putString("title", liveDetail.actTitle);
        roomBundle.putString("content", liveDetail.actContent);
        roomBundle.putString("imageTextUser", liveDetail.imageTextUser);
        roomFragment.setArguments(roomBundle);

        // 创建聊天界面对应的Fragment
        chatFragment = new LiveChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", liveDetail.roomId);
        chatFragment.setArguments(bundle);

        fragmentList.add(roomFragment);
        fragmentList.add(chatFragment);
        PageFragmentAdapter pageAdapter = new PageFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        // With only two pages, an offscreen limit of 1 keeps both fragments created while either
        // one is shown.
        viewPager.setOffscreenPageLimit(1);
    }

    /**
     * 初始化播放器并设置事件回调
     */
    private void initPlayer() {
        // Must run before setUIVIew here and before startPlay in loadLiveDetail; playerInitialized
        // records that it ran.
        LivePlayer.init(this);
        playerInitialized = true;
        LivePlayer.setDelegate(new LivePlayerDelegate() {
            @Override
            public void onEventCallback(int event, String msg) {
                // Each engine event becomes a Message whose what is the event code (handled from
                // 1000 upward in messageHandler) and whose data bundle carries the text under
                // "msg".
                Message liveMsg = new Message();
                Bundle liveBundle = new Bundle();
                liveBundle.putString("msg", msg);
                liveMsg.setData(liveBundle);
                liveMsg.what = event;
                messageHandler.sendMessage(liveMsg); // 发送消息通知UI线程回调播放引擎的消息。
            }
        });

        LivePlayer.setUIVIew(surfaceView);  //设置播放窗口
        LivePlayer.setBufferTime(100);      //设置缓冲区时长(Ms)
        LivePlayer.setMaxBufferTime(1000);  //设置最大缓冲区时长(Ms)
    }

    /**
     * 连接socket并监听服务端消息
     */
    private void connectSocket() {
        try {
            // If the URI fails to parse, socket stays null and socket.on below throws. The toast is
            // the only handling.
            socket = IO.socket(AppGlobals.accountName);
        } catch (URISyntaxException e1) {
            Toast.makeText(this, "网络有问题，请检查网络", Toast.LENGTH_SHORT).show();
        }
        // Each listener turns a server event into a handler message with a fixed what code:
        // connect 4, message 0, sys 1, zan 3, addImageText 7, deleteImageText 8, joinNumLive 9.
        socket.on("connect", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                Log.e(logTag, "connect success");
                Message message = messageHandler.obtainMessage();
                message.what = 4;
                LivePlayActivity.this.messageHandler.sendMessage(message);
            }
        });
        //收到消息
        socket.on("message", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // Payloads are cast to the type each event carries: JSONObject for chat and
                // image-text events, String for sys and zan, Integer for the viewer count; another
                // type would throw ClassCastException inside the listener.
                if (args != null && args[0] != null) {
                    JSONObject msgObject = (JSONObject) args[0];
                    Message message = messageHandler.obtainMessage();
                    message.what = 0;
                    message.obj = msgObject;
                    messageHandler.sendMessage(message);
                }
            }
        });
        socket.on("sys", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                if (args != null && args[0] != null) {
                    String msgObject = (String) args[0];
                    Message message = messageHandler.obtainMessage();
                    message.what = 1;
                    message.obj = msgObject;
                    messageHandler.sendMessage(message);
                }
            }
        });
        //收到赞
        socket.on("zan", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                if (args != null && args[0] != null) {
                    String msgObject = (String) args[0];
                    Message message = messageHandler.obtainMessage();
                    message.what = 3;
                    message.obj = msgObject;
                    messageHandler.sendMessage(message);
                }
            }
        });
        //监听服务端推送的添加图文消息
        socket.on("addImageText", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                if (args != null && args[0] != null) {
                    JSONObject msgObject = (JSONObject) args[0];
                    Message message = messageHandler.obtainMessage();
                    message.what = 7;
                    message.obj = msgObject;
                    messageHandler.sendMessage(message);
                }
            }
        });
        socket.on("deleteImageText", new Emitter.Listener() {
            //监听服务端推送的删除图文消息
            @Override
            public void call(Object... args) {
                if (args != null && args[0] != null) {
                    JSONObject msgObject = (JSONObject) args[0];
                    Message message = messageHandler.obtainMessage();
                    message.what = 8;
                    message.obj = msgObject;
                    messageHandler.sendMessage(message);
                }
            }
        });
        socket.on("joinNumLive", new Emitter.Listener() {
            //监听服务端推送的观看人数
            @Override
            public void call(Object... args) {
                if (args != null && args[0] != null) {
                    // The Integer is unboxed here and reboxed into message.obj; handler case 9
                    // unboxes it again for display.
                    int msgObject = (Integer) args[0];
                    Message message = messageHandler.obtainMessage();
                    message.what = 9;
                    message.obj = msgObject;
                    messageHandler.sendMessage(message);
                }
            }
        });
        // All listeners are registered before connecting, so the connect event that triggers the
        // room join is handled.
        socket.connect();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Looks up views and wires listeners; the calls at the end depend on this order, since the
        // like animators attach to rootLayout and adjustVideoLayout needs surfaceView,
        // fullScreenButton and playBottomLayout already found.
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        joinNumText = (TextView) findViewById(R.id.tv_join_num);

        chatBottomLayout = (LinearLayout) findViewById(R.id.ll_play_chat_bottom);
        // The full-screen chat bar and the text input start hidden; the full-screen button reveals
        // the bar and the comment button swaps in the input.
        chatBottomLayout.setVisibility(View.GONE);

        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);

        inputLayout = (LinearLayout) findViewById(R.id.ll_input);
        inputLayout.setVisibility(View.GONE);

        shareButton = (TextView) findViewById(R.id.tv_share);
        shareButton.setOnClickListener(this);
        zanTextView = (TextView) findViewById(R.id.tv_zan);
        zanTextView.setOnClickListener(this);

        commentButton = (TextView) findViewById(R.id.tv_comment);
        commentButton.setOnClickListener(this);

        sendButton = (TextView) findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);

        contentInput = (EditText) findViewById(R.id.et_content);
        contentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Send action is consumed, with the same blank-text check as
                // the send button; other actions return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (TextUtils.isEmpty(contentInput.getText().toString().trim())) {
                        Toast.makeText(LivePlayActivity.this, getString(R.string.send_content_tip), Toast.LENGTH_SHORT).show();
                    } else {
                        sendChatMessage(contentInput.getText().toString().trim());
                        contentInput.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr_refresh_layout);
        chatListView = (ListView) findViewById(R.id.lv_live_chat_list);
        chatAdapter = new LivePlayChatAdapter(this);
        chatListView.setAdapter(chatAdapter);
        // Pull-to-refresh requests another history page using the current lastTs cursor.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadChatHistory();
            }
        });

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_my_action);
        viewPager = (ViewPager) findViewById(R.id.vp_viewpager);
        playBottomLayout = (LinearLayout) findViewById(R.id.ll_play_view_bottom);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        fullScreenButton = (ImageView) findViewById(R.id.iv_full_screen);
        fullScreenButton.setOnClickListener(this);
        zanIcon = (ImageView) findViewById(R.id.iv_live_zan);
        zanIcon.setOnClickListener(this);
        // Both like animators need rootLayout, which is looked up just above.
        initZanAnimatorHigh();
        initZanAnimatorLow();
        initTabs();
        // Sizes the surface for the current rotation using the default 360x640 ratio until the
        // player reports real dimensions.
        adjustVideoLayout();
    }

    /**
     * 加载历史聊天记录
     */
    private void loadChatHistory() {
        // Asks for 10 messages from the lastTs cursor, which is 0 on the first call; showChatLogs
        // then moves lastTs to the first returned item's ts.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("roomId", liveDetail.roomId);
        paramMap.put("pageSize", "10");
        paramMap.put("ts", "" + lastTs);

        SignedPostRequest request = new SignedPostRequest();
        // The endpoint URL for chat history is read from AppGlobals.accountId.
        request.setUrl(AppGlobals.accountId);
        request.setParams(paramMap);
        request.setResponseClass(LogResponse.class);
        TaskUtil.TaskThread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int taskId, KyException error, Bundle bundle) {
                LivePlayActivity.this.dismissProgressDialog();
                // The pull-to-refresh spinner is stopped on every outcome, including failures, so
                // it does not keep spinning.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                if (taskId == 1) {
                    LogResponse response = (LogResponse) request.getResponse();
                    if (response != null) {
                        ArrayList<LogInfo> result = response.data;
                        if (result != null) {
                            showChatLogs(result);
                        }
                    }

                } else {
                    LivePlayActivity.this.broadcastNetException(taskId, error);
                }
            }
        });

        trackThread(thread);
        trackThread(thread);
    }

    /**
     * 全屏时收到点赞显示的Animator
     */
    private void initZanAnimatorLow() {
        // Full-screen variant: the same 25 dp square, centered horizontally 20 dp above the
        // bottom, using the same image array.
        zanAnimatorLow = new ZanAnimator(this, rootLayout);
        RelativeLayout.LayoutParams lowParams =
                new RelativeLayout.LayoutParams(DisplayUtils.dp2px(this, 25),
                        DisplayUtils.dp2px(this, 25));
        lowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lowParams.rightMargin = DisplayUtils.dp2px(this, 10);
        lowParams.bottomMargin = DisplayUtils.dp2px(this, 20);
        zanAnimatorLow.setLayoutParams(lowParams);
        zanAnimatorLow.setDrawableIds(zanDrawables);
        zanAnimatorLow.init();
    }

    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it
     * binds to the main thread's looper and handleMessage runs there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 收到消息
                    if (chatFragment != null) {
                        // A chat message goes to the chat fragment when it exists and also to this
                        // activity's full-screen list through handleChatMessage.
                        chatFragment.handleMessage(0, msg);
                    }
                    handleChatMessage(0, msg);
                    break;
                case 1:
                    if (chatFragment != null) {
                        chatFragment.handleMessage(1, msg);
                    }
                    // 系统消息
                    handleChatMessage(1, msg);
                    break;
                case 2:
                    if (chatFragment != null) {
                        chatFragment.handleMessage(2, msg);
                    }
                    break;
                case 3:
                    //点赞
                    if (chatBottomLayout.getVisibility() == View.VISIBLE) {
                        zanAnimatorLow.start();
                    } else {
                        zanAnimatorHigh.start();
                    }
                    break;
                case 4:
                    //连接成功时socket的回调
                    if (chatFragment != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            if (SessionStore.getLoginInfo(LivePlayActivity.this) != null) {
                                if (!TextUtils.isEmpty(SessionStore.getLoginInfo(LivePlayActivity.this).userId)) {
                                    jsonObject.put("userId", SessionStore.getLoginInfo(LivePlayActivity.this).userId);
                                }
                            }
                            if (SessionStore.getLoginInfo(LivePlayActivity.this) != null) {
                                if (!TextUtils.isEmpty(SessionStore.getLoginInfo(LivePlayActivity.this).showName)) {
                                    // showName is URL-encoded as UTF-8 before sending, e.g. a
                                    // space becomes "+"; userId and facePhoto are sent as they
                                    // are.
                                    jsonObject.put("userName", URLEncoder.encode((new String(SessionStore.getLoginInfo(LivePlayActivity.this).showName.getBytes("UTF-8"))), "UTF-8"));
                                }
                            }
                            if (SessionStore.getLoginInfo(LivePlayActivity.this) != null) {
                                if (!TextUtils.isEmpty(SessionStore.getLoginInfo(LivePlayActivity.this).facePhoto)) {
                                    jsonObject.put("facePhoto", SessionStore.getLoginInfo(LivePlayActivity.this).facePhoto);
                                }
                            }
                            // roomId is put last, so any exception above skips it, and the join is
                            // still sent with whatever fields were filled.
                            jsonObject.put("roomId", liveDetail.roomId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendJoinRoom(jsonObject);
                    }
                    break;
                //监听服务端推送的添加图文消息
                case 7:
                    if (roomFragment != null) {
                        chatFragment.handleMessage(7, msg);
                    }
                    break;
                case 9:
                    // Unboxes the Integer from the joinNumLive listener; a count of 25 is shown as
                    // "25人观看".
                    int num = (int) msg.obj;
                    joinNumText.setText(num + "人观看");
                    break;
                //播放引擎的回调消息
                case 1000:
                case 1003:
                case 1004:
                    // Engine events 1000, 1003 and 1004 are received but need no UI change.
                    break;
                case 1001:
                    // Event 1001 shows the surface and the full-screen button together.
                    surfaceView.setVisibility(View.VISIBLE);
                    fullScreenButton.setVisibility(View.VISIBLE);
                    break;
                case 1002:
                    Toast.makeText(LivePlayActivity.this, "视频连接失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1005:
                    Toast.makeText(LivePlayActivity.this, "网络异常,播放中断", Toast.LENGTH_SHORT).show();
                    break;
                case 1104:
                    Bundle bundle = msg.getData();
                    String info = bundle.getString("msg");
                    // The text is split on "x" into width and height, e.g. "1280x720" gives 1280
                    // and 720, which replace the defaults before the surface is refitted.
                    String[] whs = info.split("x");
                    videoWidth = Integer.valueOf(whs[0]);      //视频信息回调里包含视频的分辨率
                    videoHeight = Integer.valueOf(whs[1]);
                    adjustVideoLayout();//根据视频分辨率重新计算surfaceView的尺寸
                    break;
            }
        }
    };

    /**
     * 处理聊天消息
     */
    public void handleChatMessage(int type, Message msg) {
        // Type 0 builds a user message from JSON, type 1 a join notice whose userName is the raw
        // system string; any other type returns without touching the list.
        ChatMessage message = null;
        switch (type) {
            case 0:
                JSONObject msgObject = (JSONObject) msg.obj;
                message = new ChatMessage();
                // A missing key throws JSONException partway, so fields read before it keep their
                // values, later ones stay unset, and the message is still added.
                try {
                    message.content = msgObject.getString("msgContent");
                    message.avatarUrl = msgObject.getString("facePhoto");
                    message.userName = msgObject.getString("userName");
                    String userId = msgObject.getString("userId");
                    String msgTime = msgObject.getString("msgTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.type = MessageType.COMMON_MESSAGE;
                break;
            case 1:
                String msgStr = (String) msg.obj;
                message = new ChatMessage();
                message.userName = msgStr;
                message.type = MessageType.JOIN_MESSAGE;
                break;
            default:
                return;
        }
        chatAdapter.addMessage(message);
        chatAdapter.notifyDataSetChanged();
        // Jumps to the newest row, e.g. with 5 rows it selects index 4.
        chatListView.setSelection(chatAdapter.getCount() - 1);
    }

    @Override
    public void onStatus(String content) {
        // Text from the StatusCallback caller is sent as given; the blank check used by the send
        // button and keyboard paths is not applied here.
        sendChatMessage(content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_full_screen) {
            if (chatAdapter.getCount() <= 0) { //为空时才触发一次历史记录
                loadChatHistory();
            }
            // Shows the full-screen overlay: the close button, viewer count and chat bar appear,
            // the portrait like icon hides, then the surface is enlarged.
            setTitleBarVisible(false);
            closeButton.setVisibility(View.VISIBLE);
            joinNumText.setVisibility(View.VISIBLE);
            chatBottomLayout.setVisibility(View.VISIBLE);
            zanIcon.setVisibility(View.GONE);
            enterFullScreen();
        } else if (v.getId() == R.id.tv_comment) {
            // Swaps the comment row for the text input; in full screen, Back first reverses this
            // swap before leaving full screen.
            commentLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_send) {
            if (TextUtils.isEmpty(contentInput.getText().toString().trim())) {
                Toast.makeText(LivePlayActivity.this, getString(R.string.send_content_tip), Toast.LENGTH_SHORT).show();
            } else {
                sendChatMessage(contentInput.getText().toString().trim());
                contentInput.setText("");
            }
        } else if (v.getId() == R.id.tv_zan) {
            // The full-screen bar's like text and the portrait like icon both send the same event.
            sendZan();
        } else if (v.getId() == R.id.iv_live_zan) {
            sendZan();
        } else if (v.getId() == R.id.tv_share) {
            // Sharing waits for the detail request; until it returns the tap does nothing.
            if (liveDetail != null) {
                ShareUtil.showShare(this, liveDetail.shareTitle, liveDetail.shareContent, liveDetail.shareUrl, liveDetail.shareImg);
            }
        } else if (v.getId() == R.id.iv_close) {
            // Leaves full screen in the reverse order of entering it; onKeyDown runs the same
            // steps when Back is pressed with the input hidden.
            closeButton.setVisibility(View.GONE);
            joinNumText.setVisibility(View.GONE);
            chatBottomLayout.setVisibility(View.GONE);
            zanIcon.setVisibility(View.VISIBLE);
            setTitleBarVisible(true);
            restoreVideoLayout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // actId comes from the "intent.key.user.actId" extra and is null if the caller left it
        // out.
        actId = getIntent().getStringExtra("intent.key.user.actId");
        setContentViewWithTitleBar(R.string.live_detail_title, R.layout.live_play_activity, false, 0);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // Order matters: views first because the player needs surfaceView, then the player, then
        // the detail request whose callback starts playback and the socket.
        initViews();
        initPlayer();
        loadLiveDetail();
    }

    @Override
    protected void onDestroy() {
        if (playerInitialized) {
            LivePlayer.stopPlay();
        }
        if (socket != null) {
            // disconnect and then off() removes every listener, so no further socket events post
            // to the handler; pending handler messages are cleared next, before super.onDestroy.
            socket.disconnect();
            socket.off();
        }
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int orientation = this.getResources().getConfiguration().orientation;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is intercepted only in full screen: one press closes an open text input,
            // another leaves full screen; both return true so the activity stays open.
            if (fullScreen) {
                if (inputLayout.getVisibility() == View.GONE) {
                    closeButton.setVisibility(View.GONE);
                    joinNumText.setVisibility(View.GONE);
                    chatBottomLayout.setVisibility(View.GONE);
                    zanIcon.setVisibility(View.VISIBLE);
                    setTitleBarVisible(true);
                    restoreVideoLayout();
                } else {
                    inputLayout.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.VISIBLE);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
