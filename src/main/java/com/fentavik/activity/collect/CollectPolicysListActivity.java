/*
 * Shows the saved policy favourites in a pull-to-refresh list backed by PolicyCollectAdapter and a
 * CollectPresenter. A response callback keeps items as a copy of the loaded rows. A delete
 * resolves the clicked position to a record through items and deletes it by id on a worker thread.
 * The handler then removes that record's row from the adapter and items and broadcasts
 * "action.refresh.collect". A receiver for "action.refresh.collect.list" sets needRefresh, and
 * onResume performs the reload once.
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
import com.fentavik.collect.PolicyCollectAdapter;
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
 * @Description: 科技政策收藏列表页面
 */

public class CollectPolicysListActivity extends SideTransitionBaseActivity implements CollectDeleteCallbackInterface {

    private MyRefreshRecyclerView recyclerView;
    private CollectDataModel dataModel;
    private CollectPresenter presenter;
    private PolicyCollectAdapter policyAdapter;
    private RefreshBroadcastReceiver refreshReceiver;

    /**
     * Rows last reported by the adapter, in adapter order; deleteCallback maps positions through
     * it and handler removes from it.
     */
    private ArrayList<CollectRecord> items = new ArrayList<>();
    /**
     * Set by the receiver, cleared after the reload in onResume.
     */
    private boolean needRefresh = false;


    /**
     * @Description: 初始化收藏列表
     */
    private void initRecyclerView() {
        recyclerView = (MyRefreshRecyclerView) this.findViewById(R.id.rv_com_recyclerview);

        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        policyAdapter = new PolicyCollectAdapter(this);
        policyAdapter.initRecyclerView(recyclerView);
        dataModel = new CollectDataModel();
        presenter = new CollectPresenter(dataModel);
        presenter.attachRecyclerView(recyclerView.getAnimRFRecyclerView());
        // Every response overwrites items, so items matches what the adapter currently shows.
        policyAdapter.setResponseCallback(new RefreshRecyclerWithDeleteBaseAdapter.ResponseCallback<CollectRecord>() {
            @Override
            public void onResponse(List<CollectRecord> data) {
                items.clear();
                items.addAll(data);
            }
        });
        recyclerView.setRefresh(true);
    }

    /**
     * The Handler is tied to the main thread it is created on, so handleMessage can update the
     * adapter safely. msg.obj holds the deleted record, whose current position is looked up here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Lookup by record rather than by the old position finds the row even after the list
            // has shifted; -1 means the record is no longer present and nothing is removed.
            int index = items.indexOf(message.obj);
            if (index >= 0) {
                // The adapter row and the items entry are removed at the same index so later
                // positions still line up.
                policyAdapter.reMove(index);
                items.remove(index);
            }
            // Broadcast on every completed delete, found or not; its action is not the one this
            // page listens for, so it does not reload itself.
            sendRefreshCollectBroadcast();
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

        // position has to be a valid index into items or this throws before the worker starts;
        // capturing the record here fixes which row is deleted.
        final CollectRecord record = items.get(position);
        // Storage is deleted off the main thread, and the record goes back through handler for the
        // list update.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectDeleter deleter = new CollectDeleter(CollectPolicysListActivity.this);
                deleter.delete(record.id);
                Message msg = handler.obtainMessage();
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

        // The search icon set here is the right-hand button that onRightButton1Clicked turns into
        // a SearchActivity launch.
        ContentView contentView = new ContentView.ContentViewBuilder().hasBackBtn(true).setlayout(R.layout.collect_policys_list_activity).setTitleId(R.string.type_policy).setFirstDrawableId(R.drawable.ic_search).build();
        applyContentView(contentView);
        initRecyclerView();

        // Registered after initRecyclerView so the adapter exists, and unregistered in onDestroy.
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
        // The flag defers a broadcast-triggered reload until the page is visible, and clearing it
        // keeps the reload to one.
        if (needRefresh) {
            recyclerView.refresh();
            needRefresh = false;
        }
    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives before the adapter is built does not set the flag.
            if (intent.getAction().equals("action.refresh.collect.list") && policyAdapter != null) {
                needRefresh = true;
            }
        }
    }
}
