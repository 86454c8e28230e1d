/*
 * Shows the list of video dockings in a pull-to-refresh list, opens search from the title bar icon
 * and starts creation from the right text button. Users without login info are sent to the login
 * screen instead. A broadcast with the refresh action reloads the list while the activity lives.
 * The receiver is registered in onCreate and unregistered in onDestroy, so those two calls must
 * stay paired.
 */
package com.velmetia.multivideo.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ky.syntask.utils.UserSession;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;
import com.velmetia.middleplugin.activity.SideTransitionBaseActivity;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.adapter.MultiVideoAdapter;

/**
 * 视频对接列表，可搜索和发起视频对接
 */
public class MultiVideoActivity extends SideTransitionBaseActivity {
    private MyRefreshRecyclerView recyclerView;

    /**
     * 发起或修改视频对接后刷新列表
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // recyclerView is assigned in onCreate before the receiver is registered, so it is set
            // whenever this runs.
            recyclerView.refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarWithText("视频对接", R.layout.multi_video_list_layout, getString(R.string.create_multi_video), false, 0);
        setRightButton1Icon(R.drawable.ic_search);

        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_recyclerview);
        recyclerView.setLayoutManager(new AnimRFLinearLayoutManager(this));
        MultiVideoAdapter adapter = new MultiVideoAdapter(this);
        adapter.initRecyclerView(recyclerView);
        registerReceiver(refreshReceiver, new IntentFilter("action.key.refresh.video.list"));
        // Triggers the first load right away, without waiting for a broadcast.
        recyclerView.refresh();
    }

    @Override
    protected void onRightButton1Clicked() {
        startActivity(new Intent(this, MultiVideoSearchActivity.class));
    }

    /**
     * 发起视频对接，未登录时先登录
     */
    @Override
    protected void onRightTextClicked() {
        Intent intent = new Intent();
        if (UserSession.hasLoginInfo()) {
            intent.setClass(this, CreateMultiVideoActivity.class);
        } else {
            // The login screen is named by a string inside this app's package, so this string must
            // match that activity's full class name.
            intent.setComponent(new ComponentName(getPackageName(), "com.fentavik.activity.login.LoginActivity"));
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }
}
