/*
 * Lists one kind of collected record, fairs by default, and removes a record when its row is
 * deleted. onCreate builds the titled layout, wires the adapter and presenter to the list and
 * registers for "action.refresh.collect.list" broadcasts. Each set of records the adapter receives
 * is copied into items. deleteCallback deletes the record on a worker thread and posts it to the
 * main-thread handler, which removes the matching row and sends "action.refresh.collect".
 * Subclasses change the kind by overriding createAdapter and titleIndex.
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
import com.fentavik.collect.CollectFairAdapter;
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
 * @Description: 科技活动收藏列表页面
 */

public class CollectActionsListActivity extends SideTransitionBaseActivity implements CollectDeleteCallbackInterface {

    private MyRefreshRecyclerView recyclerView;
    private CollectDataModel dataModel;
    private CollectPresenter presenter;
    private RefreshRecyclerWithDeleteBaseAdapter fairAdapter;
    private RefreshBroadcastReceiver refreshReceiver;

    /**
     * Kept in the adapter's row order, so a row position is also the index of the record to
     * delete.
     */
    private ArrayList<CollectRecord> items = new ArrayList<>();
    /**
     * Set by the broadcast receiver and cleared after the reload in onResume, so several
     * broadcasts while the screen is away give a single refresh.
     */
    private boolean needRefresh = false;

    /**
     * The collected kind's list adapter; the colleges and demands lists override it.
     */
    protected RefreshRecyclerWithDeleteBaseAdapter createAdapter() {
        return new CollectFairAdapter(this);
    }

    /**
     * Index of this kind's label in collect_type_name_array.
     */
    protected int titleIndex() {
        return 4;
    }

    private void initList() {
        recyclerView = (MyRefreshRecyclerView) this.findViewById(R.id.rv_com_recyclerview);

        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        fairAdapter = createAdapter();
        fairAdapter.initRecyclerView(recyclerView);
        dataModel = new CollectDataModel();
        presenter = new CollectPresenter(dataModel);
        presenter.attachRecyclerView(recyclerView.getAnimRFRecyclerView());
        fairAdapter.setResponseCallback(new RefreshRecyclerWithDeleteBaseAdapter.ResponseCallback<CollectRecord>() {
            @Override
            public void onResponse(List<CollectRecord> data) {
                // The copy is rebuilt from each response, so deleteCallback's position picks the
                // record shown in that row.
                items.clear();
                items.addAll(data);
            }
        });
        recyclerView.setRefresh(true);
    }

    /**
     * Created on the main thread, so the adapter change runs there; msg.obj is the deleted record.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The record is found by equality rather than by msg.what, because an earlier delete
            // may have shifted positions since the tap. A record no longer present is skipped, but
            // the broadcast is still sent.
            int index = items.indexOf(message.obj);
            if (index >= 0) {
                fairAdapter.reMove(index);
                items.remove(index);
            }
            sendCollectRefreshBroadcast();
            return false;
        }
    });

    private void sendCollectRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action.refresh.collect");
        sendBroadcast(intent);
    }

    @Override
    public void deleteCallback(final int position) {
        // The record is read on the main thread before the worker starts, so a later change to
        // items cannot change which record is deleted.
        final CollectRecord record = items.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectDeleter deleter = new CollectDeleter(CollectActionsListActivity.this);
                // The local delete runs off the main thread, and the message is sent only after it
                // returns.
                deleter.delete(record.id);
                Message msg = handler.obtainMessage();
                msg.what = position;
                msg.obj = record;
                msg.sendToTarget();
            }
        }).start();
    }

    @Override
    protected void onRightButton1Clicked() {
        super.onRightButton1Clicked();
        Intent intent = new Intent();
        intent.setClass(this, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is the collect grid's label for this kind.
        String title = getResources().getStringArray(R.array.collect_type_name_array)[titleIndex()];
        ContentView contentView = new ContentView.ContentViewBuilder().hasBackBtn(true).setlayout(R.layout.collect_results_list_activity).setTitle(title).setFirstDrawableId(R.drawable.ic_search).build();
        applyContentView(contentView);
        initList();

        refreshReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refresh.collect.list");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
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
        if (needRefresh) {
            recyclerView.refresh();
            needRefresh = false;
        }
    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver only sets a flag; the reload waits for onResume, so a list that is not
            // showing is not refreshed in the background.
            if (intent.getAction().equals("action.refresh.collect.list") && fairAdapter != null) {
                needRefresh = true;
            }
        }
    }
}
