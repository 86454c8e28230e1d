/*
 * Shows one category of saved information favourites, chosen by the "type" extra of the launching
 * intent, in a pull-to-refresh list with delete. onCreate maps the type to the page title and
 * passes it to CollectInfoAdapter, then builds the list and registers a refresh receiver. items
 * copies each loaded result so positions from the adapter can be turned into records. A delete
 * removes the record on a worker thread. The handler then removes its row and broadcasts
 * "action.refresh.collect". An "action.refresh.collect.list" broadcast marks the list so that the
 * next onResume reloads it.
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
import com.fentavik.collect.CollectInfoAdapter;
import com.fentavik.helper.CollectDataModel;
import com.fentavik.helper.CollectPresenter;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.view.ContentView;
import com.sch.rfview.MyRefreshRecyclerView;
import com.sch.rfview.manager.AnimRFLinearLayoutManager;

import data.local.collect.CollectRecord;
import data.local.collect.dao.CollectDeleter;

import java.util.ArrayList;

/**
 * @Description: 科技信息收藏列表页面
 */

public class CollectInformationListActivity extends SideTransitionBaseActivity implements CollectDeleteCallbackInterface {

    private MyRefreshRecyclerView recyclerView;
    private CollectDataModel dataModel;
    private CollectPresenter presenter;
    private CollectInfoAdapter informationAdapter;
    private RefreshBroadcastReceiver refreshReceiver;

    /**
     * Mirror of the adapter's rows, replaced on every response and kept index-aligned with the
     * adapter by handler.
     */
    private ArrayList<CollectRecord> items = new ArrayList<>();
    /**
     * Raised by the receiver and consumed by onResume, so repeated broadcasts collapse into one
     * reload.
     */
    private boolean needRefresh = false;
    /**
     * Both are read from the launching intent in onCreate; type has to be set before
     * initRecyclerView, which hands it to the adapter.
     */
    private String title = "";
    private String type = "";

    /**
     * @Description: 初始化收藏列表
     */
    private void initRecyclerView() {
        recyclerView = (MyRefreshRecyclerView) this.findViewById(R.id.rv_com_recyclerview);

        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        informationAdapter = new CollectInfoAdapter(this, type);
        informationAdapter.initRecyclerView(recyclerView);
        dataModel = new CollectDataModel();
        presenter = new CollectPresenter(dataModel);
        presenter.attachRecyclerView(recyclerView.getAnimRFRecyclerView());
        // Replacing items wholesale on each response keeps deleteCallback's positions pointing at
        // the rows the adapter shows.
        informationAdapter.setResponseCallback(data -> {
            items.clear();
            items.addAll(data);
        });
        recyclerView.setRefresh(true);
    }

    /**
     * Built on the main thread while the activity is constructed, so removals from the adapter
     * happen on the UI thread. msg.obj is the deleted record, whose current row is looked up here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The record is searched by equals instead of reusing the original position, since the
            // list may have changed during the delete; -1 means it is gone, and then only the
            // broadcast is sent.
            int index = items.indexOf(message.obj);
            if (index >= 0) {
                // Same-index removal from the adapter and items keeps them in step.
                informationAdapter.reMove(index);
                items.remove(index);
            }
            // The broadcast uses a different action from the one this page's receiver filters on,
            // so it does not reload this list.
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

        // The database delete runs on a worker thread. The record is handed back to handler for
        // the UI update.
        final CollectRecord record = items.get(position);
        // The record is captured before the thread starts, so the worker and handler use it even
        // if items is refreshed meanwhile. An out-of-range position fails in items.get on the
        // calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CollectDeleter deleter = new CollectDeleter(CollectInformationListActivity.this);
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
        Bundle bundle = getIntent().getExtras();
        // Without extras the page closes before any view, list or receiver is set up, which is why
        // onDestroy checks refreshReceiver for null.
        if (null == bundle) {
            finish();
            return;
        }
        // getString returns null when the key is absent; the comparisons below call equals on the
        // literals, so a null or unknown type just keeps the default title.
        type = bundle.getString("type");
        if ("notice".equals(type)) {
            title = "通知公告";
        } else if ("service".equals(type)) {
            title = "服务动态";
        } else if ("tec".equals(type)) {
            title = "科技资讯";
        } else if ("policy".equals(type)) {
            title = "科技政策";
        }

        // This page reuses the policy list layout and sets the mapped title text directly instead
        // of a string resource.
        ContentView contentView = new ContentView.ContentViewBuilder().hasBackBtn(true).setlayout(R.layout.collect_policys_list_activity).setTitle(title).setFirstDrawableId(R.drawable.ic_search).build();
        applyContentView(contentView);
        initRecyclerView();

        refreshReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.refresh.collect.list");

        registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the early finish in onCreate, where no receiver was registered; Android's
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One reload for any number of refresh broadcasts received while the page was hidden.
        if (needRefresh) {
            recyclerView.refresh();
            needRefresh = false;
        }
    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before initRecyclerView has created the adapter are ignored.
            if (intent.getAction().equals("action.refresh.collect.list") && informationAdapter != null) {
                needRefresh = true;
            }
        }
    }
}
