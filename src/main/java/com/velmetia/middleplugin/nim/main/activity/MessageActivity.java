/*
 * Screen for the recent conversation list. It hosts one ConversationFragment under a title bar and
 * uses side transitions.
 */
package com.velmetia.middleplugin.nim.main.activity;

import android.os.Bundle;

import com.velmetia.middleplugin.R;
import com.velmetia.middleplugin.activity.SideTransitionBaseActivity;
import com.velmetia.middleplugin.nim.main.fragment.ConversationFragment;

/**
 * 消息：最近会话列表
 */
public class MessageActivity extends SideTransitionBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTitleBar(R.string.message, R.layout.message_fragment_layout, false, 0);
        // Added only on a fresh start, because after recreation the fragment manager restores the
        // existing one; adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ll_message_container, new ConversationFragment()).commit();
        }
    }
}
