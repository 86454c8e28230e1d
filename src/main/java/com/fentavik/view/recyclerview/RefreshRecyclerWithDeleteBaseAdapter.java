/*
 * Shows locally stored collect records in a pull-to-refresh RecyclerView whose only action is
 * pulling down. Each pull builds an equality-only selection from setSqlType and setSelectionArgs
 * and runs the CollectDeleter query on a new thread. The result is posted to handler, which parses
 * each record's content with Gson into the subclass type and rebuilds mDataList. responseCallback
 * then receives the same record list, whose indexes match the list rows one to one.
 */
package com.fentavik.view.recyclerview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.fentavik.R;
import com.sch.rfview.AnimRFRecyclerView;
import com.sch.rfview.MyRefreshRecyclerView;

import data.local.collect.CollectRecord;
import data.local.collect.dao.CollectDeleter;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地收藏列表适配器基类：下拉刷新时按子类给出的条件查询本地收藏，每条记录的内容解析为子类给出的类型；
 * 行可删除（reMove）
 */
public abstract class RefreshRecyclerWithDeleteBaseAdapter extends RecyclerView.Adapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Holds one entry per record, and the entry is null when that record's content failed to
     * parse, so any row here may be null.
     */
    protected ArrayList<BaseData> mDataList = new ArrayList<BaseData>();

    private AnimRFRecyclerView recyclerView;
    private View emptyView;
    private String noDataTip;
    private ResponseCallback<CollectRecord> responseCallback;

    public RefreshRecyclerWithDeleteBaseAdapter(Context context, String noDataTip) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // An empty or null tip falls back to the no_data_tip string resource.
        this.noDataTip = TextUtils.isEmpty(noDataTip) ? context.getString(R.string.no_data_tip) : noDataTip;
    }

    /**
     * 收藏内容（json）解析成的类型
     */
    public abstract Class<? extends BaseData> onGetResponseType();

    /**
     * 查询条件的值，和setSqlType的列一一对应
     */
    public abstract String[] setSelectionArgs();

    /**
     * 查询条件的列名
     */
    public abstract String[] setSqlType();

    /**
     * 查到的收藏记录，顺序和列表行一致
     */
    public interface ResponseCallback<T> {
        void onResponse(List<T> data);
    }

    public void setResponseCallback(ResponseCallback<CollectRecord> callback) {
        responseCallback = callback;
    }

    /**
     * Removes only the in-memory row; nothing here deletes the stored record. An out-of-range
     * position throws IndexOutOfBoundsException.
     */
    public void reMove(int position) {
        mDataList.remove(position);
        recyclerView.getAdapter().notifyDataSetChanged();
        if (mDataList.size() == 0) {
            showEmpty();
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void initRecyclerView(MyRefreshRecyclerView refreshView) {
        recyclerView = refreshView.getAnimRFRecyclerView();

        emptyView = mInflater.inflate(R.layout.pull_to_refresh_empty, null, false);
        emptyView.setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.no_data)).setText(noDataTip);
        ((ImageButton) emptyView.findViewById(R.id.imageButton1)).setImageResource(R.drawable.ic_no_data);
        refreshView.setEmptyView(emptyView);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this);
        // Only pull-down refresh is enabled, which matches the empty onLoadMore below.
        recyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_START);
        recyclerView.setLoadDataListener(new AnimRFRecyclerView.LoadDataListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    private void loadData() {
        // Column names and values are read on the calling thread before the worker starts.
        final String[] columns = setSqlType();
        final String[] args = setSelectionArgs();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 例如 channelId=? and type=? and userId=?
                String selection = "";
                // Arguments bind to the placeholders in order, so args must have the same length
                // and order as columns.
                for (int i = 0; i < columns.length; i++) {
                    selection += (i > 0 ? " and " : "") + columns[i] + "=?";
                }
                List<CollectRecord> records = new CollectDeleter(mContext).query(null, selection, args, null, null, null, null);
                // The records are posted to handler, so list and view updates run on the thread
                // whose Looper the handler was created with, not on the worker.
                Message msg = handler.obtainMessage();
                msg.obj = records;
                msg.sendToTarget();
            }
        }).start();
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            @SuppressWarnings("unchecked")
            List<CollectRecord> records = (List<CollectRecord>) message.obj;
            // A null query result is treated as no records.
            if (records == null) {
                records = new ArrayList<CollectRecord>();
            }
            recyclerView.refreshComplete();
            // 每条记录对应一行，解析失败的行为null，保证行号和记录下标一致
            Gson gson = new Gson();
            mDataList.clear();
            for (CollectRecord record : records) {
                BaseData item = null;
                try {
                    item = gson.fromJson(record.content, onGetResponseType());
                } catch (RuntimeException e) {
                    // item stays null for a record that doesn't parse
                }
                mDataList.add(item);
            }
            // Notifies the list's own adapter, which wraps this one.
            recyclerView.getAdapter().notifyDataSetChanged();
            if (responseCallback != null) {
                responseCallback.onResponse(records);
            }
            if (mDataList.size() == 0) {
                showEmpty();
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            return false;
        }
    });

    /**
     * Unlike the paged adapter, there is no header check here: the list is always hidden.
     */
    private void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
