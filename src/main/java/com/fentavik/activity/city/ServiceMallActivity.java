/*
 * Shows the mall's services in a pull-to-refresh list. Paging, requests and rows all live in
 * ServiceMallAdapter; the activity only sets the title, layout and layout manager and hands the
 * list to the adapter.
 */
package com.fentavik.activity.city;

import android.os.Bundle;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.ServiceMallAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 服务商城：分页列出商城里的技术服务
 */
public class ServiceMallActivity extends SideTransitionBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar("服务商城", R.layout.single_recyclerview, false, 0);

        MyRefreshRecyclerView recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        recyclerView.setLayoutManager(new AnimRFLinearLayoutManager(this));
        ServiceMallAdapter adapter = new ServiceMallAdapter(this);
        adapter.initRecyclerView(recyclerView);
        recyclerView.setRefresh(true);
    }
}
