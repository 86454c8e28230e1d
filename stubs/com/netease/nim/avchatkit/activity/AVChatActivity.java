// Stand-in for NetEase AVChatKit's AVChatActivity, the one-to-one call screen: no call device,
// so it closes at once.
package com.netease.nim.avchatkit.activity;

import android.app.Activity;
import android.os.Bundle;

public class AVChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
