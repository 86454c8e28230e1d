/*
 * Shows a refreshable list of choiceness items under a titled bar, with the adapter loading pages
 * in reverse. onCreate sets the layout with the title bar and then wires the recycler view.
 * Completion callbacks reposition the list after each page load, using lastItemCount to carry the
 * previous item count between loads.
 */
package com.fentavik.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ky.syntask.protocol.data.BaseResponse;
import com.fentavik.R;
import com.fentavik.adapter.ChoicenessAdapter;
import com.fentavik.utils.DisplayUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.sch.rfview.AnimRFRecyclerView;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class ChoicenessActivity extends SideTransitionBaseActivity {
    private MyRefreshRecyclerView recyclerView;

    private ChoicenessAdapter adapter;

    /**
     * Item count after the previous load, used to work out the scroll target for the next page.
     */
    private int lastItemCount = 0;

    @Override
    protected void onTitleBackClicked() {
        super.onTitleBackClicked();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the back button and takes its title from R.string.choice.
        setContentViewWithTitleBar(R.string.choice, R.layout.choiceness_activity_layout, false, 0);
        initRecyclerView();

    }

    private void initRecyclerView() {

        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);

        LinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new com.sch.rfview.decoration.ListDividerDecoration(this, layoutManager.getOrientation(), true, true, DisplayUtils.dpToPx(10f)));
        adapter = new ChoicenessAdapter(this);

        adapter.setInitViewCompleteCallback(new MyRefreshRecyclerBaseAdapter.InitViewCompleteCallback() {
            @Override
            public void complete(BaseResponse response, int curPage) {
                recyclerView.smoothScrollToPosition(adapter.getItemCount());
            }

        });

        recyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_ONLY_START);

        adapter.setInitViewCompleteCallback(new MyRefreshRecyclerBaseAdapter.InitViewCompleteCallback() {
            @Override
            public void complete(BaseResponse response, int curPage) {

                // A first page with more than 2 items scrolls to its end. Otherwise the target is
                // the growth in the list: going from 10 to 25 items scrolls to 15, and
                // lastItemCount then becomes 25.
                if (curPage == 1 && adapter.getItemCount() > 2) {

                    recyclerView.scrollToPosition(adapter.getItemCount());
                } else {
                    recyclerView.scrollToPosition(adapter.getItemCount() - lastItemCount);
                }
                lastItemCount = adapter.getItemCount();

            }

        });
        adapter.setReverseLoad(true);
        adapter.initRecyclerView(recyclerView);

        // Called last, once the adapter has been attached to the list.
        recyclerView.setRefresh(true);
    }
}
