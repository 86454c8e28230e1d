/*
 * Shows a refreshable list of activities filled by ActionListAdapter, with two floating icons. The
 * service icon opens the online-service page in ServerActivity, and the top icon scrolls the list
 * back to its first item. onCreate installs the layout and then wires the views. A result coming
 * back with request code 5 reloads the list.
 */
package com.fentavik.activity.hall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ky.syntask.request.ApiConfig;
import com.fentavik.R;
import com.fentavik.activity.ServerActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.ActionListAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 全部活动模块
 */
public class AllActionActivity extends SideTransitionBaseActivity implements View.OnClickListener {
    // 服务
    private ImageView serviceIcon;
    // 返回顶部
    private ImageView topIcon;
    private MyRefreshRecyclerView recyclerView;

    private ActionListAdapter adapter;

    /**
     * The layout manager is set on the list before the adapter attaches itself. setRefresh(true)
     * then turns on the list's refresh behaviour.
     */
    private void initViews() {
        serviceIcon = (ImageView) findViewById(R.id.iv_service);
        topIcon = (ImageView) findViewById(R.id.iv_top);
        serviceIcon.setOnClickListener(this);
        topIcon.setOnClickListener(this);
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager mLinearLayoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        adapter = new ActionListAdapter(this);
        adapter.initRecyclerView(recyclerView);
        recyclerView.setRefresh(true);
    }

    /**
     * 服务
     */
    private void openOnlineService() {
        // ServerActivity gets the service page address under the com.fentavik.string key and its
        // screen title under title.
        Intent intent = new Intent();
        intent.setClass(this, ServerActivity.class);
        intent.putExtra("com.fentavik.string", ApiConfig.getInstance().serviceUrl);
        intent.putExtra("title", getString(R.string.service));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 5 triggers a reload, and only once the list exists. The result code is
        // not checked, so a cancelled child screen also causes a refresh.
        if (requestCode == 5 && recyclerView != null) {
            recyclerView.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service:
                openOnlineService();
                break;
            case R.id.iv_top:
                // The null check keeps a tap that arrives before initViews from failing.
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(0);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews looks up its views.
        setTitleBar(getResources().getString(R.string.science_innovate_fair), R.layout.all_action_activity, false, R.id.ll_all_action);
        initViews();
    }
}
