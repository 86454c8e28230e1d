// Stand-in for NetEase AVChatKit's TeamAVChatActivity, the group call screen: no call device, so
// it closes at once.
package com.netease.nim.avchatkit.teamavchat.activity;

import android.app.Activity;
import android.os.Bundle;

public class TeamAVChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
