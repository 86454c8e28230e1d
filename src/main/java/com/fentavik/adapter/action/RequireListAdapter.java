/*
 * Lists one fair's demands using the inherited demand list adapter, which binds the rows. This
 * subclass adds a row click that passes the DemandInfo id to the registered listener. It also
 * supplies the fair-demand URL, a page size of 10 and the fair id as "eId".
 */
package com.fentavik.adapter.action;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ky.syntask.request.ApiConfig;
import com.fentavik.adapter.DemandListAdapter;
import com.fentavik.holder.DemandViewHolder;
import com.fentavik.protocol.data.mode.DemandInfo;

import java.util.HashMap;

/**
 * 展会需求列表：行和资源需求列表相同，点击时把需求id交给监听者
 */
public class RequireListAdapter extends DemandListAdapter {

    public interface RequireClickListener {
        void onItemClick(int id);
    }

    private String fairId;
    /**
     * Optional. It is read at click time, so it may be set after rows are bound.
     */
    private RequireClickListener listener;

    public RequireListAdapter(Context context, String fairId) {
        super(context);
        this.fairId = fairId;
    }

    public void setRequireClickListener(RequireClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind runs first, and the click handler is attached after it, so this handler is
        // the one left on the root view.
        super.onBindViewHolder(holder, position);
        final DemandInfo info = (DemandInfo) mDataList.get(position);
        if (info != null) {
            ((DemandViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the tap is ignored.
                    if (listener != null) {
                        listener.onItemClick(info.id);
                    }
                }
            });
        }
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().fairRequireListUrl;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
        params.put("eId", "" + fairId);
    }
}
