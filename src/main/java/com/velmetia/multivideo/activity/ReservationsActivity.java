/*
 * Lists the users who booked one video docking, which is identified by an int extra on the
 * launching intent. While the screen is open, an invite broadcast shows a toast naming the sender.
 * The receiver is registered in onCreate and released in onDestroy.
 */
package com.velmetia.multivideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;
import com.velmetia.middleplugin.activity.SideTransitionBaseActivity;
import com.velmetia.middleplugin.utils.ToastUtil;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.adapter.VideoDockUserAdapter;

/**
 * 视频对接的预约用户列表
 */
public class ReservationsActivity extends SideTransitionBaseActivity {
    private MyRefreshRecyclerView recyclerView;

    /**
     * 在本界面时收到的视频对接请求（推送以广播转来）
     */
    private BroadcastReceiver inviteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sender's name comes from the "showName" extra; if that extra is absent the toast
            // text begins with "null".
            ToastUtil.showToast(context, intent.getStringExtra("showName") + "向你发送了视频对接请求！");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to -1 when the extra is missing; the id reaches the adapter before
        // initRecyclerView and the first refresh call.
        int dockId = getIntent().getIntExtra("com.fentavik.int", -1);
        setTitleBarWithText("预约用户", R.layout.multi_video_list_layout, "", false, 0);

        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_recyclerview);
        recyclerView.setLayoutManager(new AnimRFLinearLayoutManager(this));
        VideoDockUserAdapter adapter = new VideoDockUserAdapter(this);
        adapter.setDockId(dockId);
        adapter.initRecyclerView(recyclerView);
        registerReceiver(inviteReceiver, new IntentFilter("action.key.video.invite"));
        recyclerView.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(inviteReceiver);
    }
}
