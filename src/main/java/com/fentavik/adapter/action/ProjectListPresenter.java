/*
 * Lists one fair's projects using the inherited achievement list adapter, changing only the
 * request and the row click. The base class binds each row. This class then attaches a click
 * handler that passes the row's AchievementInfo id to the listener. It also supplies the
 * fair-project URL and the paging parameters that the base adapter asks for.
 */
package com.fentavik.adapter.action;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ky.syntask.request.ApiConfig;
import com.fentavik.adapter.AchievementListAdapter;
import com.fentavik.holder.AchievementViewHolder;
import com.fentavik.protocol.data.mode.AchievementInfo;

import java.util.HashMap;

/**
 * 展会项目列表：行和资源成果列表相同，点击时把项目id交给监听者
 */
public class ProjectListPresenter extends AchievementListAdapter {

    public interface OnRequireSelectedListener {
        void onRequireSelected(int position);
    }

    /**
     * fairId is always sent as "eId". username, when not empty, narrows the list to that user's
     * projects.
     */
    private String fairId;
    private String username;
    /**
     * Optional. It is read at click time, so a listener set after binding is still used.
     */
    private OnRequireSelectedListener listener;

    public ProjectListPresenter(Context context, String fairId, String username) {
        super(context);
        this.fairId = fairId;
        this.username = username;
    }

    public void setOnRequireSelectedListener(OnRequireSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base bind fills the row first. The click handler is attached afterwards, so it is
        // the last one set on the root view.
        super.onBindViewHolder(holder, position);
        final AchievementInfo info = (AchievementInfo) mDataList.get(position);
        if (info != null) {
            ((AchievementViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing.
                    if (listener != null) {
                        listener.onRequireSelected(info.id);
                    }
                }
            });
        }
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().fairProjectListUrl;
    }

    /**
     * username为空时列出展会的全部项目
     */
    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
        // Concatenating with "" turns the field into text; a null fairId would be sent as "null".
        params.put("eId", "" + fairId);
        if (!TextUtils.isEmpty(username)) {
            params.put("username", username);
        }
    }
}
