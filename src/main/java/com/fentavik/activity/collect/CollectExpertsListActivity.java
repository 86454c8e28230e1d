/*
 * Shows the saved expert favourites in a pull-to-refresh list and lets the user delete them.
 * initRecyclerView wires a CollectExpertAdapter and a CollectPresenter to the list, plus a
 * callback that copies each loaded result into items, so items mirrors the rows on screen. A
 * delete reads the record from items and removes it from storage on a worker thread. The handler
 * then drops the matching row from both the adapter and items and broadcasts
 * "action.refresh.collect". Incoming "action.refresh.collect.list" broadcasts only set
 * needRefresh, and the reload itself waits for the next onResume.
 */
package com.fentavik.activity.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fentavik.R;
import com.fentavik.activity.SearchActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.collect.CollectExpertAdapter;
import com.fentavik.helper.CollectDataModel;
import com.fentavik.helper.CollectPresenter;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.view.ContentView;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import data.local.collect.CollectRecord;
import data.local.collect.dao.CollectDeleter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 科技专家收藏列表页面
 */

public class CollectExpertsListActivity extends SideTransitionBaseActivity implements CollectDeleteCallbackInterface {

    private MyRefreshRecyclerView recyclerView;
    private CollectDataModel dataModel;
    private CollectPresenter presenter;
    private CollectExpertAdapter expertAdapter;
    private RefreshBroadcastReceiver refreshReceiver;

    /**
     * Copy of the adapter's current rows, filled by the response callback; deleteCallback and
     * handler both index into it, so it has to stay in the same order as the adapter.
     */
    private ArrayList<CollectRecord> items = new ArrayList<>();
    /**
     * Set by the receiver and cleared in onResume, so several broadcasts while the page is hidden
     * still cause only one reload.
     */
    private boolean needRefresh = false;

    /**
     * @Description: 初始化收藏列表
     */
    private void initRecyclerView() {
        recyclerView = (MyRefreshRecyclerView) this.findViewById(R.id.rv_com_recyclerview);

        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        expertAdapter = new CollectExpertAdapter(this);
        expertAdapter.initRecyclerView(recyclerView);
        dataModel = new CollectDataModel();
        presenter = new CollectPresenter(dataModel);
        presenter.attachRecyclerView(recyclerView.getAnimRFRecyclerView());
        // Each response replaces items in full, so a position passed to deleteCallback refers to
        // the same row the adapter last reported.
        expertAdapter.setResponseCallback(new RefreshRecyclerWithDeleteBaseAdapter.ResponseCallback<CollectRecord>() {
            @Override
            public void onResponse(List<CollectRecord> data) {
                items.clear();
                items.addAll(data);
            }
        });
        recyclerView.setRefresh(true);
    }

    /**
     * This Handler is created during construction on the main thread, so handleMessage runs there
     * and may touch the adapter. msg.obj carries the deleted record, whose current row is looked up here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The row is found by the record itself rather than its old position, so it is still
            // located if the list moved while the delete ran; indexOf compares with equals, and -1
            // means the record is no longer listed.
            int index = items.indexOf(message.obj);
            if (index >= 0) {
                // Removing the same index from the adapter and from items keeps the two lists
                // aligned for later deletes.
                expertAdapter.reMove(index);
                items.remove(index);
            }
            // Sent even when no row was found. Its action differs from the
            // "action.refresh.collect.list" this page listens for, so it does not trigger this
            // page's own reload.
            sendRefreshCollectBroadcast();
            // Returning false lets the Handler's own handleMessage run as well; that method is not
            // overridden here.
            return false;
        }
    });

    private void sendRefreshCollectBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }

    @Override
    public void deleteCallback(final int position) {

        // The record is deleted off the main thread, and the UI removal is posted back through
        // handler with the same record.
        final CollectRecord record = items.get(position);
        // The record was taken from items before the thread starts, so both the worker and the
        // handler refer to the clicked row even if items is replaced meanwhile. A position outside
        // items throws in items.get before any thread is started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectDeleter deleter = new CollectDeleter(CollectExpertsListActivity.this);
                deleter.delete(record.id);
                Message msg = handler.obtainMessage();
                msg.obj = record;
                msg.sendToTarget();
            }
        }).start();

    }

    @Override
    protected void onRightButton1Clicked() {
        // The first right-hand title button, given the search icon in onCreate, opens
        // SearchActivity after the base class handles the click.
        super.onRightButton1Clicked();
        Intent intent = new Intent();
        intent.setClass(this, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ContentView contentView = new ContentView.ContentViewBuilder().hasBackBtn(true).setlayout(R.layout.collect_experts_list_activity).setTitleId(R.string.type_experts).setFirstDrawableId(R.drawable.ic_search).build();
        applyContentView(contentView);
        // Runs after applyContentView because initRecyclerView looks up rv_com_recyclerview in the
        // layout applied there.
        initRecyclerView();

        // The receiver is registered only after the adapter exists, and onDestroy unregisters it.
        refreshReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refresh.collect.list");

        registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload requested by broadcast while the page was in the background happens once, when
        // the page is shown again.
        if (needRefresh) {
            recyclerView.refresh();
            needRefresh = false;
        }
    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The adapter check ignores broadcasts arriving before initRecyclerView has built the
            // list.
            if (intent.getAction().equals("action.refresh.collect.list") && expertAdapter != null) {
                needRefresh = true;
            }
        }
    }
}
