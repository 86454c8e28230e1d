/*
 * Lists a fair's requirements and opens ActionRequireDetailActivity with type 2 for a tapped item.
 * onCreate reads fairId, status and title from the extras, sets the title bar, which inflates the
 * layout, and only then builds the list. The adapter receives the fairId and reports taps through
 * a click listener. status and title are not shown on this screen and are only forwarded to the
 * detail screen.
 */
package com.fentavik.activity.action;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.action.RequireListAdapter;
import com.fentavik.utils.DisplayUtils;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.decoration.ListDividerDecoration;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class ActionRequireListActivity extends SideTransitionBaseActivity {
    private MyRefreshRecyclerView recyclerView;
    private RequireListAdapter adapter;
    private int status;
    private String fairId = "";
    private String title = "";

    /**
     * n is the item id reported by the adapter; it goes under the key the detail screen reads as
     * detailId, and type 2 makes that screen request requirement details.
     */
    private void openRequireDetail(final int n) {
        final Intent intent = new Intent(this, ActionRequireDetailActivity.class);
        intent.putExtra("com.fentavik.title", this.title);
        intent.putExtra("com.fentavik.int", n);
        intent.putExtra("com.fentavik.fairId", this.fairId);
        intent.putExtra("com.fentavik.status", this.status);
        intent.putExtra("type", 2);
        this.startActivity(intent);
    }

    private void initRecyclerView() {
        this.recyclerView = (MyRefreshRecyclerView) this.findViewById(R.id.rv_com_recyclerview);
        this.adapter = new RequireListAdapter(this, this.fairId);
        final LinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        // Adds a 10 dp divider between list rows, following the layout manager's orientation.
        this.recyclerView.addItemDecoration(new ListDividerDecoration(this, layoutManager.getOrientation(), false, false, DisplayUtils.dpToPx(10.0f)));
        this.adapter.initRecyclerView(this.recyclerView);
        this.adapter.setRequireClickListener(new RequireListAdapter.RequireClickListener() {
            @Override
            public void onItemClick(final int n) {
                ActionRequireListActivity.this.openRequireDetail(n);
            }
        });
        this.recyclerView.setRefresh(true);
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.fairId = extras.getString("com.fentavik.fairId");
            // A missing status reads as 0 here, whereas the detail screen defaults the same key to
            // 1.
            this.status = extras.getInt("com.fentavik.status");
            this.title = extras.getString("com.fentavik.title");
            // The bar shows a fixed string resource; the title passed in is kept only for the
            // detail screen.
            this.setTitleBar(this.getResources().getString(R.string.fair_require), R.layout.action_require_list_activity, false, 0);
            this.initRecyclerView();
        } else {
            this.finish();
        }
    }
}
