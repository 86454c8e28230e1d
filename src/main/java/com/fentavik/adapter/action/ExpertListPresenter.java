/*
 * Reuses ExpertListAdapter's rows for the experts of one fair. The request adds the fair id, and
 * each bound row gets a click that opens ActionRequireDetailActivity as type 3 with the fair id,
 * status and title given to the constructor.
 */
package com.fentavik.adapter.action;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ky.syntask.request.ApiConfig;
import com.fentavik.activity.action.ActionRequireDetailActivity;
import com.fentavik.adapter.ExpertListAdapter;
import com.fentavik.holder.ExpertViewHolder;
import com.fentavik.protocol.data.mode.ResExpertInfo;

import java.util.HashMap;

/**
 * 展会专家列表：行和资源专家列表相同，点击打开展会专家详情（类型3）
 */
public class ExpertListPresenter extends ExpertListAdapter {

    /**
     * These are set once in the constructor and passed on unchanged to every detail screen opened.
     */
    private String fairId;
    private int status;
    private String title;

    public ExpertListPresenter(Context context, String fairId, int status, String title) {
        super(context);
        this.fairId = fairId;
        this.status = status;
        this.title = title;
    }

    /**
     * 详情界面按专家的用户id（数字）请求
     */
    private void openDetail(ResExpertInfo info) {
        Intent intent = new Intent(mContext, ActionRequireDetailActivity.class);
        intent.putExtra("com.fentavik.title", title);
        // Integer.parseInt throws NumberFormatException when expertUserId is null or not a decimal
        // integer.
        intent.putExtra("com.fentavik.int", Integer.parseInt(info.expertUserId));
        intent.putExtra("com.fentavik.fairId", fairId);
        intent.putExtra("com.fentavik.status", status);
        intent.putExtra("type", 3);
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent binds the row's content first, and this override only adds the click listener
        // on the holder's root.
        super.onBindViewHolder(holder, position);
        final ResExpertInfo info = (ResExpertInfo) mDataList.get(position);
        if (info != null) {
            ((ExpertViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(info);
                }
            });
        }
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().fairExpertListUrl;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
        // eId carries the fair id given to the constructor, alongside a page size of 10.
        params.put("eId", "" + fairId);
    }
}
