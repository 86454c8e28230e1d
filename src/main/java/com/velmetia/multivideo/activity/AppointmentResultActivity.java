/*
 * Shows a booked session's title, start time and type, and counts down to its start. onCreate
 * reads the detail from the intent. bindDetail fills the views and parses the start time into
 * remainingMillis. startTimer then schedules a once-a-second task that lowers remainingMillis and
 * posts a message to countdownHandler, which rewrites the tip text on the thread that created the
 * handler. remainingMillis is the state the timer thread and the handler share. When the count
 * reaches zero the handler stops the timer and shows the started text; onDestroy also stops it.
 */
package com.velmetia.multivideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.velmetia.middleplugin.activity.SideTransitionBaseActivity;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.task.data.mode.MultiVideoDetail;
import com.ky.syntask.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 预约结果界面，显示对接信息及距开始的倒计时
 */
public class AppointmentResultActivity extends SideTransitionBaseActivity {

    private String simpleName = AppointmentResultActivity.class.getSimpleName();

    // 会议标题
    private TextView titleView;

    // 会议时间
    private TextView timeView;

    // 会议类型(类别)
    private TextView typeView;

    // 开始对接按钮
    private TextView contactButton;

    private TextView tipView;

    private TimerTask timerTask;

    private Timer timer;

    /**
     * Milliseconds left until the start time, written by the timer thread on each tick and read by
     * countdownHandler; zero or below means the start has passed.
     */
    private long remainingMillis = 0;

    private MultiVideoDetail detail;

    /**
     * 定时器启动后的UI更新Handler
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what is 1 while time remains and 0 once remainingMillis has dropped to zero or
            // below, as set by the timer task.
            if (msg.what == 1) {
                // Splits remainingMillis into whole days, hours, minutes and seconds by removing
                // each larger unit first; for 90061000 ms that is 1 day (86400000), leaving
                // 3661000, which gives 1 hour, 1 minute and 1 second.
                int leaveDay = (int) (remainingMillis / (1000 * 60 * 60 * 24));
                int leaveHour = (int) (remainingMillis - leaveDay * 1000L * 60 * 60 * 24) / (1000 * 60 *
                        60);
                int leaveMinute = (int) (remainingMillis - leaveDay * 1000L * 60 * 60 * 24 - leaveHour
                        * 1000 * 60 * 60) / (1000 * 60);
                int leaveSecond = (int) (remainingMillis - leaveDay * 1000L * 60 * 60 * 24 - leaveHour
                        * 1000 * 60 * 60 - leaveMinute * 1000 * 60) / 1000;

                StringBuffer sb = new StringBuffer();
                // Leading zero units are dropped, but once any unit is written every smaller one
                // follows, so 3600000 ms shows " 1小时0分0秒"; with under one second left the string
                // is empty.
                if (leaveDay > 0 || sb.length() > 0) {
                    sb.append(leaveDay + "天");
                }

                if (leaveHour > 0 || sb.length() > 0) {
                    sb.append(" " + leaveHour + "小时");
                }

                if (leaveMinute > 0 || sb.length() > 0) {
                    sb.append(leaveMinute + "分");
                }

                if (leaveSecond > 0 || sb.length() > 0) {
                    sb.append(leaveSecond + "秒");
                }
                Logger.logError(simpleName, "sb.toString() = " + sb.toString());
                tipView.setText(String.format(getString(R.string.leave_time_tip), sb.toString()));
            } else {
                // 已经到预约时间
                // 定时器停止
                stopTimer();

                tipView.setText(R.string.contact_has_started);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null, in which case bindDetail and toReservationsActivity do nothing.
        detail = (MultiVideoDetail) getIntent().getSerializableExtra("com.fentavik.object");
        setContentViewWithTitleBar(R.string.join_contact, R.layout.appointment_result_layout, false, 0);
        initViews();
    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.tv_dock_title);
        timeView = (TextView) findViewById(R.id.tv_dock_time);
        typeView = (TextView) findViewById(R.id.tv_dock_type);
        contactButton = (TextView) findViewById(R.id.tv_start_contact);
        tipView = (TextView) findViewById(R.id.tv_start_contact_tip);

        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReservationsActivity();
            }
        });

        bindDetail();
    }

    private void bindDetail() {

        if (detail == null) {
            return;
        }
        titleView.setText(detail.dockTitle);
        timeView.setText(detail.dockBeginTime);
        typeView.setText(detail.dockTypeDesc);

        try {
            // dockBeginTime must match this pattern including seconds; if parsing fails the
            // exception is printed, no countdown starts and the tip keeps its laid-out text.
            SimpleDateFormat dateFormat = new SimpleDateFormat(("yyyy-MM-dd HH:mm:ss"));
            Date endDate = dateFormat.parse(detail.dockBeginTime);
            // Negative when the start time has already passed; the first tick then stops the timer
            // and shows the started text.
            remainingMillis = endDate.getTime() - System.currentTimeMillis();
            startTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTimer() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = countdownHandler.obtainMessage();
                    remainingMillis = remainingMillis - 1000;
                    msg.what = remainingMillis > 0 ? 1 : 0;
                    countdownHandler.sendMessage(msg);
                }
            };
        }

        if (timer == null) {
            timer = new Timer();
        }

        // With zero delay the first tick runs at once, so the first text shown is already one
        // second below the computed gap.
        timer.schedule(timerTask, 0, 1000);
    }

    private void stopTimer() {
        // Both references are cleared so a later startTimer builds a new Timer and TimerTask.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so no further countdown messages are posted once the activity is gone.
        stopTimer();
    }

    /**
     * 跳到预约界面
     */
    private void toReservationsActivity() {
        if (detail == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, ReservationsActivity.class);
        intent.putExtra("com.fentavik.int", detail.dockId);
        intent.putExtra("com.fentavik.boolean", false);
        startActivity(intent);
    }
}
