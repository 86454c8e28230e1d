/*
 * Lists the user's complaints in a pull-to-refresh recycler view whose adapter reports two item
 * actions. Tapping a reply opens a dialog with the reply text, and tapping a picture opens
 * ClipZoomActivity with that picture's URL. Both actions are ignored when
 * FastClickGuard.isFastClick returns true.
 */
package com.fentavik.activity.complaint;

import android.content.Intent;
import android.os.Bundle;

import com.fentavik.R;
import com.fentavik.adapter.complaint.ComplaintListAdapter;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.dialog.ConfirmDialog;
import com.fentavik.utils.FastClickGuard;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

public class ComplaintListActivity extends SideTransitionBaseActivity {

    private MyRefreshRecyclerView recyclerView;
    private ComplaintListAdapter adapter;

    /**
     * The reply text gets a fixed prefix, and the dialog has one close button and an empty
     * callback.
     */
    private void showReplyDialog(String text) {
        ConfirmDialog dialog = new ConfirmDialog(this, "", "\u56de\u590d\uff1a" + text, getResources().getString(R.string.close));
        dialog.setCancelable(true);
        dialog.setCallback(() -> {
        });
        //对话框显示
        dialog.show();
    }

    private void openClipZoom(String picUrl) {
        Intent clipIntent = new Intent();
        // The key must match the one ClipZoomActivity reads from its extras.
        clipIntent.putExtra("com.fentavik.string", picUrl);
        clipIntent.setClass(this, ClipZoomActivity.class);
        startActivity(clipIntent);
    }

    private void initRecyclerView() {
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ComplaintListAdapter(this);
        adapter.initRecyclerView(recyclerView);
        adapter.setListener(new ComplaintListAdapter.ComplaintActionListener() {
            @Override
            public void onReplyClick(String replyText) {
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                showReplyDialog(replyText);
            }

            @Override
            public void onPictureClick(String pictureUrl) {
                if (FastClickGuard.isFastClick()) {
                    return;
                }
                openClipZoom(pictureUrl);
            }
        });
        // Refresh is switched on only after the adapter and its listener are attached.
        recyclerView.setRefresh(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout passed here holds the list view that initRecyclerView looks up, so it must be
        // set first.
        setTitleBar("\u6211\u7684\u4e3e\u62a5", R.layout.complaint_list_activity_layout, false, 0);
        initRecyclerView();
    }
}
