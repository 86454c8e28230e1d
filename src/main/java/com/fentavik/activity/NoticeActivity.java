package com.fentavik.activity;

import android.os.Bundle;

import com.fentavik.R;
import com.fentavik.adapter.InformationAdapter;
import com.fentavik.view.ContentView;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class NoticeActivity extends SideTransitionBaseActivity {

    private MyRefreshRecyclerView recyclerView;

    private void setupRecyclerView() {
        this.recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        InformationAdapter adapter = new InformationAdapter(this, 3);
        adapter.initRecyclerView(recyclerView);
        recyclerView.setRefresh(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContentView.ContentViewBuilder builder = new ContentView.ContentViewBuilder();
        builder.hasBackBtn(true).setTitleId(R.string.local_notifi).setlayout(R.layout.notice_activity);
        this.applyContentView(builder.build());
        setupRecyclerView();
    }
}
