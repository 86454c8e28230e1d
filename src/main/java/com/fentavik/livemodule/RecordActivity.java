/*
 * Runs a live camera publishing screen on the LivePublisher SDK. onCreate reads the stream url and
 * actionId from the intent. initView wires the buttons and starts the camera preview, and onClick
 * starts or stops publishing and toggles mic, camera, flash and screen orientation. Publisher
 * events arrive through onEventCallback and go to messageHandler, which shows toasts and updates
 * button icons and isPublishing; the local mic and camera toggles reuse that handler with codes
 * 3100 to 3103. When the session app type is "gjls" and an actionId was passed, reportActionInfo
 * posts the actionId and the isVertical flag when publishing starts and when it ends.
 */
package com.fentavik.livemodule;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import cn.nodemedia.LivePublisher;
import cn.nodemedia.LivePublisherDelegate;

import com.velmetia.middleplugin.activity.SideTransitionBaseActivity;
import com.velmetia.middleplugin.utils.SessionStore;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.Logger;
import com.ky.syntask.utils.TaskUtil;

import java.util.HashMap;

public class RecordActivity extends SideTransitionBaseActivity implements View.OnClickListener, LivePublisherDelegate {

    private GLSurfaceView previewView;
    private Button micButton, switchButton, videoButton, flashButton, camButton;
    private ImageView rotateImage;
    /**
     * Becomes true only when the handler receives event 2001 and false only on 2004, so it trails
     * the startPublish and stopPublish calls. While it is false the mic and camera buttons do
     * nothing.
     */
    private boolean isPublishing = false;
    private boolean micEnabled = true;
    private boolean camEnabled = true;
    private boolean flashEnabled = true;
    private String url = "";
    /**
     * Is -1 when the intent carried no actionId, and that value turns off every report.
     */
    private int actionId;
    /**
     * Set once initView has called LivePublisher.init. onDestroy checks it, so an activity
     * finished early for an empty url never calls stopPreview or stopPublish.
     */
    private boolean previewStarted = false;
    /**
     * Orientation flag sent by reportActionInfo: 1 for ROTATION_0 or ROTATION_180, 0 for
     * ROTATION_90 or ROTATION_270. It is set to 0 before each end-of-stream report.
     */
    private int isVertical = 1;
    private SeekBar levelSeekBar;

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so
     * handleMessage runs on that thread's looper whichever thread calls onEventCallback.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 2000 to 2103 come from the publisher through onEventCallback, and 3100 to 3103
            // are sent by onClick. Any other code is ignored.
            switch (msg.what) {
                case 2000:
                    Toast.makeText(RecordActivity.this, "正在发布视频", Toast.LENGTH_SHORT).show();
                    break;
                case 2001:
                    Toast.makeText(RecordActivity.this, "视频发布成功", Toast.LENGTH_SHORT).show();
                    // The video icon and isPublishing change only on the confirming events 2001
                    // and 2004, never directly when the video button is tapped.
                    videoButton.setBackgroundResource(R.drawable.ic_video_start);
                    isPublishing = true;
                    break;
                case 2002:
                    Toast.makeText(RecordActivity.this, "视频发布失败", Toast.LENGTH_SHORT).show();
                    break;
                case 2004:
                    Toast.makeText(RecordActivity.this, "视频发布结束", Toast.LENGTH_SHORT).show();
                    videoButton.setBackgroundResource(R.drawable.ic_video_stop);
                    isPublishing = false;
                    break;
                case 2005:
                    Toast.makeText(RecordActivity.this, "网络异常,发布中断", Toast.LENGTH_SHORT).show();
                    break;
                case 2100:
                    Toast.makeText(RecordActivity.this, "网络阻塞，发布卡顿", Toast.LENGTH_SHORT).show();
                    break;
                case 2101:
                    Toast.makeText(RecordActivity.this, "网络恢复，发布流畅", Toast.LENGTH_SHORT).show();
                    break;
                case 2102:
                    Toast.makeText(RecordActivity.this, "截图保存成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2103:
                    Toast.makeText(RecordActivity.this, "截图保存失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3100:
                    micButton.setBackgroundResource(R.drawable.ic_mic_off);
                    Toast.makeText(RecordActivity.this, "麦克风静音", Toast.LENGTH_SHORT).show();
                    break;
                case 3101:
                    micButton.setBackgroundResource(R.drawable.ic_mic_on);
                    Toast.makeText(RecordActivity.this, "麦克风恢复", Toast.LENGTH_SHORT).show();
                    break;
                case 3102:
                    camButton.setBackgroundResource(R.drawable.ic_cam_off);
                    Toast.makeText(RecordActivity.this, "摄像头传输关闭", Toast.LENGTH_SHORT).show();
                    break;
                case 3103:
                    camButton.setBackgroundResource(R.drawable.ic_cam_on);
                    Toast.makeText(RecordActivity.this, "摄像头传输打开", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Must run after setContentView because it looks up views in record_activity. It sets up
     * LivePublisher in the order init, setDelegate, audio and video parameters, denoise and skin
     * level, and starts the preview last.
     */
    private void initView() {
        isPublishing = false;

        previewView = (GLSurfaceView) findViewById(R.id.camera_preview);
        micButton = (Button) findViewById(R.id.button_mic);
        switchButton = (Button) findViewById(R.id.button_sw);
        videoButton = (Button) findViewById(R.id.button_video);
        flashButton = (Button) findViewById(R.id.button_flash);
        camButton = (Button) findViewById(R.id.button_cam);
        levelSeekBar = (SeekBar) findViewById(R.id.pub_level_seekBar);


        micButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        camButton.setOnClickListener(this);

        rotateImage = ((ImageView) findViewById(R.id.iv_change_rotate));
        rotateImage.setOnClickListener(this);

        // 美颜等级设置，取值从0-5
        levelSeekBar.setMax(5);
        // Each progress value from 0 to 5 goes straight to setSmoothSkinLevel, whether the user or
        // code made the change.
        levelSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LivePublisher.setSmoothSkinLevel(progress);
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
        //设置推流回调
        LivePublisher.setDelegate(this);

        LivePublisher.setAudioParam(32000, 0);
        LivePublisher.setVideoParam(1280, 720, 20, 2000000, 2);
        LivePublisher.setDenoiseEnable(true);
        // 初始美颜等级为0
        LivePublisher.setSmoothSkinLevel(0);

        LivePublisher.startPreview(previewView, 1, true);
    }

    /**
     * Dispatches by view id. Only the video button starts or stops publishing; the flash, camera
     * switch and rotate buttons act whether or not a stream is live.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_mic) {
            if (!isPublishing) return;
            micEnabled = !micEnabled;
            LivePublisher.setMicEnable(micEnabled);
            if (micEnabled) {
                messageHandler.sendEmptyMessage(3101);
            } else {
                messageHandler.sendEmptyMessage(3100);
            }
        } else if (view.getId() == R.id.button_sw) {
            // After the switch the flash is turned off, and flashEnabled and the icon are reset so
            // they agree with the disabled flash.
            LivePublisher.switchCamera();
            LivePublisher.setFlashEnable(false);
            flashEnabled = false;
            flashButton.setBackgroundResource(R.drawable.ic_flash_off);
        } else if (view.getId() == R.id.button_video) {
            // Stopping does not clear isPublishing here; event 2004 does that. The rotate button
            // is shown again so orientation can be toggled before the next start.
            if (isPublishing) {
                LivePublisher.stopPublish();
                rotateImage.setVisibility(View.VISIBLE);
                //上报直播结束
                if (SessionStore.getAppType(RecordActivity.this).equals("gjls") && actionId != -1) {
                    isVertical = 0;
                    reportActionInfo();
                }
            } else {

                // Maps the current display rotation to the SDK video orientation before
                // publishing. For example, ROTATION_270 gives setVideoOrientation(3) and
                // isVertical 0, while ROTATION_180 gives 2 and isVertical 1.
                int rotation = getWindowManager().getDefaultDisplay().getRotation();
                switch (rotation) {
                    case Surface.ROTATION_0:
                        LivePublisher.setVideoOrientation(0);
                        isVertical = 1;
                        break;
                    case Surface.ROTATION_90:
                        LivePublisher.setVideoOrientation(1);
                        isVertical = 0;
                        break;
                    case Surface.ROTATION_180:
                        LivePublisher.setVideoOrientation(2);
                        isVertical = 1;
                        break;
                    case Surface.ROTATION_270:
                        LivePublisher.setVideoOrientation(3);
                        isVertical = 0;
                        break;
                }
                // The start report is sent right after startPublish returns, before event 2001
                // confirms the stream.
                LivePublisher.startPublish(url);
                if (SessionStore.getAppType(RecordActivity.this).equals("gjls") && actionId != -1) {
                    reportActionInfo();
                }

                // Hiding the rotate button prevents manual orientation toggles while publishing.
                rotateImage.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.button_flash) {
            int result;
            if (flashEnabled) {
                result = LivePublisher.setFlashEnable(false);
            } else {
                result = LivePublisher.setFlashEnable(true);
            }
            // A result of -1 leaves the flag and icon unchanged. Otherwise 0 means off and any
            // other value means on, so the state follows the SDK's result, not the value
            // requested.
            if (result == -1) return;
            if (result == 0) {
                flashButton.setBackgroundResource(R.drawable.ic_flash_off);
                flashEnabled = false;
            } else {
                flashButton.setBackgroundResource(R.drawable.ic_flash_on);
                flashEnabled = true;
            }
        } else if (view.getId() == R.id.button_cam) {
            if (!isPublishing) return;
            camEnabled = !camEnabled;
            LivePublisher.setCamEnable(camEnabled);
            if (camEnabled) {
                messageHandler.sendEmptyMessage(3103);
            } else {
                messageHandler.sendEmptyMessage(3102);
            }

        } else if (view.getId() == R.id.iv_change_rotate) {
            // Any requested orientation other than landscape, including the initial portrait,
            // switches to landscape. Each branch also sets the camera rotation and the video
            // orientation: 0 for portrait, 1 for landscape.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                LivePublisher.setCameraOrientation(Surface.ROTATION_0);
                //播放端
                LivePublisher.setVideoOrientation(0);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                LivePublisher.setCameraOrientation(Surface.ROTATION_90);
                LivePublisher.setVideoOrientation(1);
            }
        }
    }

    /**
     * Keeps the SDK in step with the display. The raw Surface rotation goes to
     * setCameraOrientation, and the same 0 to 3 mapping used at publish start goes to
     * setVideoOrientation. Android calls this only when the activity is declared to handle the
     * change itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //发布端
        LivePublisher.setCameraOrientation(getWindowManager().getDefaultDisplay().getRotation());
        //播放端
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                LivePublisher.setVideoOrientation(0);
                break;
            case Surface.ROTATION_90:
                LivePublisher.setVideoOrientation(1);
                break;
            case Surface.ROTATION_180:
                LivePublisher.setVideoOrientation(2);
                break;
            case Surface.ROTATION_270:
                LivePublisher.setVideoOrientation(3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which TextUtils.isEmpty treats like an empty string. In that
        // case the activity finishes before any view or SDK setup.
        this.url = getIntent().getStringExtra("url");

        actionId = getIntent().getIntExtra("actionId", -1);

        Logger.logError("RecordActivity", "url = " + url);

        if (TextUtils.isEmpty(this.url)) {
            finish();
            return;
        }
        //初始为竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.record_activity);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops preview and publishing regardless of isPublishing. It then sends an end report
        // with isVertical 0 under the same app type and actionId conditions as onClick.
        if (previewStarted) {
            LivePublisher.stopPreview();
            LivePublisher.stopPublish();
            if (SessionStore.getAppType(this).equals("gjls") && actionId != -1) {
                isVertical = 0;
                reportActionInfo();
            }
        }
    }

    @Override
    public void onEventCallback(int event, String msg) {
        // Only the event code is used; msg is dropped, and the code becomes the Message.what that
        // messageHandler switches on.
        messageHandler.sendEmptyMessage(event);
    }

    /**
     * 上报实时直播的竖屏,横屏状态
     */
    private void reportActionInfo() {
        // Both values are sent as decimal strings; for example, actionId 42 and isVertical 0
        // become "42" and "0".
        HashMap<String, String> params = new HashMap<>();
        params.put("actionId", actionId + "");
        params.put("isVertical", isVertical + "");
        SignedPostRequest request = new SignedPostRequest();
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiConfig.getInstance().reportActionInfoUrl);
        // The request runs on a thread started by TaskUtil. Any result code other than 1 is passed
        // with its exception to broadcastNetException, and the thread is handed to trackThread.
        Thread thread = TaskUtil.startTask(request, new TaskUtil.TaskCallback() {
            @Override
            public void onComplete(int code, KyException exception, Bundle result) {
                if (code != 1) {
                    broadcastNetException(code, exception);
                }
            }
        });
        trackThread(thread);
    }
}
