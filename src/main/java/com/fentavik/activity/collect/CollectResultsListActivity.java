/*
 * Shows the saved achievement favourites in a pull-to-refresh list built on
 * AchievementCollectAdapter and a CollectPresenter. The adapter's response callback copies each
 * loaded result into items so a clicked position can be turned into a record. deleteCallback
 * deletes that record by id on a worker thread and hands it to handler. The handler removes its
 * row from adapter and items, then broadcasts "action.refresh.collect". The page reloads in
 * onResume after it has received an "action.refresh.collect.list" broadcast.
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
import com.fentavik.collect.AchievementCollectAdapter;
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
 * @Description: 科技成果收藏列表页面
 */

public class CollectResultsListActivity extends SideTransitionBaseActivity implements CollectDeleteCallbackInterface {

    private MyRefreshRecyclerView recyclerView;
    private CollectDataModel dataModel;
    private CollectPresenter presenter;
    private AchievementCollectAdapter resultAdapter;
    private RefreshBroadcastReceiver refreshReceiver;

    /**
     * Local copy of the adapter's rows in the same order, replaced on each response and trimmed by
     * handler.
     */
    private ArrayList<CollectRecord> items = new ArrayList<>();
    /**
     * Raised by the receiver; onResume reloads once and lowers it.
     */
    private boolean needRefresh = false;


    /**
     * @Description: 初始化收藏列表
     */
    private void initRecyclerView() {
        recyclerView = (MyRefreshRecyclerView) this.findViewById(R.id.rv_com_recyclerview);

        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        resultAdapter = new AchievementCollectAdapter(this);
        resultAdapter.initRecyclerView(recyclerView);
        dataModel = new CollectDataModel();
        presenter = new CollectPresenter(dataModel);
        presenter.attachRecyclerView(recyclerView.getAnimRFRecyclerView());
        // Clearing before adding makes items an exact copy of the latest response, not an
        // accumulation.
        resultAdapter.setResponseCallback(new RefreshRecyclerWithDeleteBaseAdapter.ResponseCallback<CollectRecord>() {
            @Override
            public void onResponse(List<CollectRecord> data) {
                items.clear();
                items.addAll(data);
            }
        });
        recyclerView.setRefresh(true);
    }

    /**
     * Created with the activity on the main thread, so the adapter change runs on the UI thread.
     * msg.obj is the deleted record; its current row is looked up here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The row is located through msg.obj by equals, so a list that changed during the
            // delete is still handled; -1 skips the removal.
            int index = items.indexOf(message.obj);
            if (index >= 0) {
                // Removing the same index from adapter and items keeps them aligned for the next
                // delete.
                resultAdapter.reMove(index);
                items.remove(index);
            }
            // Its action differs from the "action.refresh.collect.list" filter below, so this page
            // does not reload itself after a delete.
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

        // The record is deleted on a worker thread, then the record is posted back to handler.
        final CollectRecord record = items.get(position);
        // position must index items, or items.get throws before the thread is started; the
        // captured record decides what is deleted even if items is refreshed meanwhile.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectDeleter deleter = new CollectDeleter(CollectResultsListActivity.this);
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
        // The first right-hand button shows the search icon set in onCreate and opens
        // SearchActivity.
        intent.setClass(this, SearchActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ContentView contentView = new ContentView.ContentViewBuilder().hasBackBtn(true).setlayout(R.layout.collect_results_list_activity).setTitleId(R.string.type_results).setFirstDrawableId(R.drawable.ic_search).build();
        applyContentView(contentView);
        // Called after applyContentView because it looks up rv_com_recyclerview in the layout
        // applied there.
        initRecyclerView();

        // The receiver is registered after the adapter is created and is unregistered in
        // onDestroy.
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
        if (needRefresh) {
            // Any number of broadcasts received while hidden lead to a single reload when the page
            // resumes.
            recyclerView.refresh();
            needRefresh = false;
        }
    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving before initRecyclerView has created the adapter are ignored.
            if (intent.getAction().equals("action.refresh.collect.list") && resultAdapter != null) {
                needRefresh = true;
            }
        }
    }
}
