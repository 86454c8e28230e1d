/*
 * Opens one of three information lists, chosen by the "com.fentavik.int" extra and titled from
 * titles at that index. InformationAdapter then pages the items into a pull-to-refresh list. Any
 * index outside the array closes the screen before a layout is set.
 */
package com.fentavik.activity;

import android.os.Bundle;

import com.fentavik.R;
import com.fentavik.adapter.InformationAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 资讯列表：type 0 服务动态，1 科技政策，2 科技资讯
 */
public class InformationCenterActivity extends SideTransitionBaseActivity {

    private final String[] titles = {"服务动态", "科技政策", "科技资讯"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type defaults to 0 when the extra is missing, so a plain launch shows 服务动态.
        int type = getIntent().getIntExtra("com.fentavik.int", 0);
        // The adapter also knows type 3 (notices), which has its own screen.
        if (type < 0 || type >= titles.length) {
            finish();
            return;
        }
        setTitleBar(titles[type], R.layout.notice_activity, false, 0);

        MyRefreshRecyclerView recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        recyclerView.setLayoutManager(new AnimRFLinearLayoutManager(this));
        InformationAdapter adapter = new InformationAdapter(this, type);
        adapter.initRecyclerView(recyclerView);
        recyclerView.setRefresh(true);
    }
}
