/*
 * Counts down the SMS resend timer once a second by decrementing the shared
 * RegistActivity.countdownSeconds. While time remains it reposts itself and shows the seconds
 * left. At zero it restores the request-code label and re-enables the button only if the phone
 * field holds more than ten characters.
 */
package com.fentavik.activity.login;

import com.fentavik.R;

class CountdownRunnable implements Runnable {
    final SendSmsCallback callback;

    CountdownRunnable(SendSmsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        RegistActivity.countdownSeconds--;
        if (RegistActivity.countdownSeconds > 0) {
            this.callback.button.postDelayed(this, 1000);
            this.callback.button.setText(String.format(this.callback.activity.getString(R.string.timer_count), new Object[]{"" + RegistActivity.countdownSeconds}));
            return;
        }
        this.callback.button.setText(this.callback.activity.getString(R.string.timer_request_code));
        if (this.callback.activity.phoneEdit.getEditableText().length() > 10) {
            this.callback.button.setClickable(true);
        }
    }
}
