/*
 * Handles the result of the send-SMS request that sendSms starts. On task state 1 it shows 60
 * seconds at once and posts CountdownRunnable a second later. On any other state it re-enables the
 * button, clears the counter and passes the error to the activity's network-exception handler.
 */
package com.fentavik.activity.login;

import android.os.Bundle;
import android.widget.Button;

import com.ky.syntask.exception.KyException;
import com.ky.syntask.utils.TaskUtil;
import com.fentavik.R;

class SendSmsCallback implements TaskUtil.TaskCallback {
    final RegistActivity activity;
    final Button button;

    SendSmsCallback(RegistActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onComplete(int taskState, KyException e, Bundle extraData) {
        this.activity.cancelLoading();
        if (taskState == 1) {
            RegistActivity.countdownSeconds = 60;
            this.button.setText(String.format(this.activity.getString(R.string.timer_count), new Object[]{"" + RegistActivity.countdownSeconds}));
            this.button.postDelayed(new CountdownRunnable(this), 1000);
            return;
        }
        this.button.setClickable(true);
        RegistActivity.countdownSeconds = 0;
        this.activity.broadcastNetException(taskState, e);
    }
}
