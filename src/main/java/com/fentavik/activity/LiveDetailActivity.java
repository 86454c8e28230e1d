/*
 * Shows one live event, chosen by the int extra, and counts down to its start. onCreate reads
 * actId and ownerId, quits if actId is missing, builds the views and requests the detail. The
 * request callback stores detail and calls fillViews. fillViews parses countDownTime and either
 * starts a one-second Timer or sends message 0 at once. The timer thread decrements
 * countDownMillis and posts to timerHandler on the main thread. Message 1 redraws the days, hours,
 * minutes and seconds. Message 0 opens the record screen when the logged-in user equals ownerId,
 * otherwise the play screen, then stops the timer and finishes. Clicks toggle collect, book or
 * share; collect and book need a login.
 */
package com.fentavik.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ShareUtil;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.image.ImageLoader;
import com.ky.syntask.exception.KyException;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.request.ApiConfig;
import com.ky.syntask.request.SignedPostRequest;
import com.ky.syntask.utils.TaskUtil.TaskCallback;
import com.ky.syntask.utils.TaskUtil.TaskThread;
import com.ky.syntask.utils.TaskUtil;
import com.ky.syntask.utils.UserSession;
import com.fentavik.R;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.livemodule.task.KeyiLiveDetailResponse;
import com.fentavik.livemodule.task.mode.KeyiLiveDetail;
import com.fentavik.utils.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播界面
 */
public class LiveDetailActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    private TextView startTimeView;
    private TextView dateView;
    private TextView hourView;
    private TextView minsView;
    private TextView secondView;
    private TextView bookView;
    private TextView titleView;
    private TextView introView;
    private ImageView liveImageView;
    private ImageView collectView;
    /**
     * Milliseconds left until the start; the timer thread writes it and timerHandler reads it on
     * the main thread.
     */
    private long countDownMillis = 0;
    /**
     * -1 means no id was passed, and onCreate then finishes.
     */
    private int actId = -1;
    /**
     * Null until loadLiveDetail succeeds; fillViews, toggleCollect, share and the book click all
     * return early while it is null.
     */
    private KeyiLiveDetail detail;
    private Timer timer;
    private TimerTask timerTask;
    private ImageView shareView;
    /**
     * Compared with the logged-in user id to decide whether the viewer is the event's owner;
     * getStringExtra gives null when the extra is absent.
     */
    private String ownerId = "";

    /**
     * Fills the views from detail, then either starts the countdown or goes straight to the live
     * screen if the start time has passed.
     */
    private void fillViews() {
        if (this.detail == null) {
            return;
        }
        KeyiLiveDetail liveDetail = this.detail;
        if (liveDetail.isCollect == 1) {
            this.collectView.setImageResource(R.drawable.collection_selected);
        } else {
            this.collectView.setImageResource(R.drawable.collection);
        }

        this.startTimeView.setText(String.format(getString(R.string.live_start_time), liveDetail.beginTime));
        ImageLoader.getInstance().loadImageCached(liveDetail.actImg, this.liveImageView);
        this.titleView.setText(liveDetail.actTitle);
        // Html.fromHtml renders the markup in actContent rather than showing the tags.
        this.introView.setText(Html.fromHtml(liveDetail.actContent));

        try {
            // Example: countDownTime two hours ahead gives countDownMillis = 7,200,000, so the
            // countdown starts. A parse failure is caught and logged, leaving the views filled but
            // with no countdown and no jump to the live screen.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(liveDetail.countDownTime);
            this.countDownMillis = date.getTime() - System.currentTimeMillis();
            if (this.countDownMillis > 0) {
                startTimer();
            } else {
                // The start time has already passed, so message 0 goes straight to the live or
                // record screen.
                this.timerHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type 1 asks the server to collect and 0 to cancel; it matches the state toggleCollect has
     * just set.
     */
    private void requestCollect(final int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("actId", String.valueOf(this.actId));
        params.put("type", String.valueOf(type));

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().liveCollectUrl);
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);

        TaskThread taskThread = TaskUtil.startTask(request, new TaskCallback() {

            @Override
            public void onComplete(int resultCode, KyException e, Bundle responseData) {
                cancelLoading();
                // resultCode 1 is treated as success; the toast text is chosen by type, and any
                // other code goes to broadcastNetException.
                if (resultCode == 1) {
                    int res = R.string.collect_success;
                    if (type == 0) {
                        res = R.string.cancel_collect_success;
                    }
                    ToastUtil.showToast(LiveDetailActivity.this, res);
                } else {
                    broadcastNetException(resultCode, e);
                }
            }
        });
        // The loading indicator is tied to this task, and the callback's cancelLoading hides it
        // again.
        showLoadingForThread(taskThread);
        trackThread(taskThread);
    }

    /**
     * The id is sent as a String under its own key, while startRecord sends an int; each target
     * activity is named by a class-name string inside this package.
     */
    private void startLivePlay(int actId) {
        Intent intent = new Intent();
        intent.putExtra("intent.key.user.actId", "" + actId);  //直播间id
        intent.setComponent(new ComponentName(getPackageName(), "com.fentavik.livemodule.keyi.LivePlayActivity"));
        startActivity(intent);
    }

    private void startRecord(int actId) {
        // Any failure to start the record screen, for example no such activity, is caught and only
        // logged.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getPackageName(), "com.fentavik.livemodule.keyi.KeyiRecordActivity"));
            intent.putExtra("com.fentavik.int", actId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The task runs on the Timer's own thread, so it cannot touch views and posts to timerHandler
     * instead. Delay 0 means the first tick fires at once and already subtracts 1000. Example with
     * 3,500 ms left: ticks give 2,500, 1,500, 500 (what 1 each), then -500 (what 0).
     */
    private void startTimer() {
        if (this.timerTask == null) {
            this.timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = LiveDetailActivity.this.timerHandler.obtainMessage();
                    LiveDetailActivity.this.countDownMillis = LiveDetailActivity.this.countDownMillis - 1000;
                    message.what = LiveDetailActivity.this.countDownMillis > 0 ? 1 : 0;
                    LiveDetailActivity.this.timerHandler.sendMessage(message);

                }
            };
        }
        if (this.timer == null)
            this.timer = new Timer();

        timer.schedule(this.timerTask, 0, 1000);

    }

    /**
     * Cancels and clears both objects, so a later startTimer builds new ones.
     */
    private void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    /**
     * The local flag and icon flip before the request is sent, and the request type matches the
     * new state.
     */
    private void toggleCollect() {
        if (this.detail == null) {
            return;
        }
        if (this.detail.isCollect == 1) {
            this.detail.isCollect = 0;
            this.collectView.setImageResource(R.drawable.collection);
            requestCollect(0);
        } else {
            this.detail.isCollect = 1;
            this.collectView.setImageResource(R.drawable.collection_selected);
            requestCollect(1);
        }

    }

    private void loadLiveDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("actId", String.valueOf(this.actId));

        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().liveDetailUrl);
        request.setParams(params);
        request.setResponseClass(KeyiLiveDetailResponse.class);

        TaskThread taskThread = TaskUtil.startTask(request, new TaskCallback() {

            @Override
            public void onComplete(int resultCode, KyException e, Bundle responseData) {
                cancelLoading();
                if (resultCode == 1) {
                    KeyiLiveDetailResponse response = (KeyiLiveDetailResponse) request.getResponse();
                    // A null response or null data returns quietly, leaving the views empty and no
                    // countdown started.
                    if (response == null) {
                        return;
                    }
                    KeyiLiveDetail liveDetail = response.data;
                    if (liveDetail == null) {
                        return;
                    }
                    LiveDetailActivity.this.detail = liveDetail;
                    fillViews();
                } else {
                    broadcastNetException(resultCode, e);
                }
            }
        });
        showLoadingForThread(taskThread);
        trackThread(taskThread);

    }

    private void initViews() {
        this.startTimeView = (TextView) findViewById(R.id.tv_start_time);
        this.dateView = (TextView) findViewById(R.id.tv_date);
        this.hourView = (TextView) findViewById(R.id.tv_hour);
        this.minsView = (TextView) findViewById(R.id.tv_mins);
        this.secondView = (TextView) findViewById(R.id.tv_second);
        this.bookView = (TextView) findViewById(R.id.tv_book);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.introView = (TextView) findViewById(R.id.tv_intro);
        this.liveImageView = (ImageView) findViewById(R.id.iv_live_img);
        ViewGroup.LayoutParams layoutParams = this.liveImageView.getLayoutParams();
        layoutParams.width = DisplayUtils.getScreenWidth(this);
        // The image spans the screen width at a 3:2 ratio, for example 1080 wide gives 720 high.
        layoutParams.height = layoutParams.width * 2 / 3;
        this.liveImageView.setLayoutParams(layoutParams);
        this.collectView = (ImageView) findViewById(R.id.iv_live_collect);
        this.shareView = (ImageView) findViewById(R.id.iv_live_detail_share);

        this.bookView.setOnClickListener(this);
        this.collectView.setOnClickListener(this);
        this.shareView.setOnClickListener(this);
    }

    /**
     * Books the current actId. The click handler calls it only for a logged-in user who is not the
     * owner.
     */
    private void requestBook() {
        HashMap<String, String> params = new HashMap<>();
        params.put("actId", String.valueOf(this.actId));
        final SignedPostRequest request = new SignedPostRequest();
        request.setUrl(ApiConfig.getInstance().liveBookUrl);
        request.setParams(params);
        request.setResponseClass(BaseResponse.class);

        TaskThread taskThread = TaskUtil.startTask(request, new TaskCallback() {

            @Override
            public void onComplete(int resultCode, KyException e, Bundle responseData) {
                cancelLoading();
                if (resultCode == 1) {
                    ToastUtil.showToast(LiveDetailActivity.this, R.string.book_success);
                } else {
                    broadcastNetException(resultCode, e);
                }
            }
        });
        showLoadingForThread(taskThread);
        trackThread(taskThread);
    }

    /**
     * Created with the no-arg constructor during activity construction, so it handles messages on
     * the main thread's looper.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // Example: 90,061,000 ms gives day 1 (86,400,000), which leaves 3,661,000, so
                    // hour 1; that leaves 61,000, so minute 1, and then second 1.
                    int day = (int) (LiveDetailActivity.this.countDownMillis / (1000 * 60 * 60 * 24));
                    int hour = (int) (LiveDetailActivity.this.countDownMillis - day * 1000L * 60 * 60 * 24) / (1000 * 60 * 60);
                    int minute = (int) (LiveDetailActivity.this.countDownMillis - day * 1000L * 60 * 60 * 24 - hour * 1000 * 60 * 60) / (1000 * 60);
                    int second = (int) (LiveDetailActivity.this.countDownMillis - day * 1000L * 60 * 60 * 24 - hour * 1000 * 60 * 60 - minute * 1000 * 60) / 1000;
                    LiveDetailActivity.this.dateView.setText(String.valueOf(day));
                    LiveDetailActivity.this.hourView.setText(String.valueOf(hour));
                    LiveDetailActivity.this.minsView.setText(String.valueOf(minute));
                    LiveDetailActivity.this.secondView.setText(String.valueOf(second));
                    break;
                case 0:
                    // detail is non-null here, because message 0 is only sent on the path through
                    // fillViews, which returns early without it. The owner is sent to record and
                    // everyone else to play.
                    if (UserSession.hasLoginInfo() && UserSession.getUserId().equals(LiveDetailActivity.this.ownerId)) {
                        startRecord(LiveDetailActivity.this.detail.actId);
                    } else {
                        startLivePlay(LiveDetailActivity.this.detail.actId);
                    }

                    // Stopping before finish means no more ticks post messages to an activity that
                    // is closing.
                    LiveDetailActivity.this.stopTimer();
                    LiveDetailActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    private void share() {
        KeyiLiveDetail liveDetail = this.detail;
        if (liveDetail == null) {
            return;
        }
        ShareUtil.showShare(this, liveDetail.shareTitle, liveDetail.shareContent, liveDetail.shareUrl, liveDetail.shareImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Collecting needs a login; otherwise the login screen opens, and nothing is retried
            // afterwards.
            case R.id.iv_live_collect:
                if (UserSession.hasLoginInfo()) {
                    toggleCollect();
                } else {
                    gotoLogin();
                }

                break;
            case R.id.tv_book:
                // Booking is ignored until the detail has loaded.
                if (this.detail == null) {
                    return;
                }

                if (UserSession.hasLoginInfo() && UserSession.getUserId().equals(this.ownerId)) {
                    // 主播本人无需预约
                } else {
                    if (UserSession.hasLoginInfo()) {
                        requestBook();
                    } else {
                        gotoLogin();
                    }

                }


                break;
            case R.id.iv_live_detail_share:
                share();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 is the default when the extra is absent, and it triggers the finish below.
        this.actId = intent.getIntExtra("com.fentavik.int", -1);
        this.ownerId = intent.getStringExtra("com.fentavik.string");
        if (this.actId == -1) {
            finish();
            return;
        }
        setContentViewWithTitleBar(R.string.live_detail, R.layout.live_detail_activity, false, 0);
        initViews();
        loadLiveDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its thread stops decrementing and posting after the activity is
        // destroyed.
        stopTimer();
    }
}
