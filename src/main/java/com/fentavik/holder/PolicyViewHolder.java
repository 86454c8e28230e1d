/*
 * Caches the title, publish time and issuing agency views of one policy row, plus its root, for
 * the binding adapter to fill.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;

/**
 * 政策 ViewHolder
 */
public class PolicyViewHolder extends RecyclerView.ViewHolder {

    public View root;
    // 标题
    public TextView titleView;
    // 发布时间
    public TextView timeView;
    // 出台机构
    public TextView agencyView;

    public PolicyViewHolder(View view) {
        super(view);
        root = view.findViewById(R.id.touch_helper_item);
        titleView = (TextView) view.findViewById(R.id.tv_policy_list_title);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        agencyView = (TextView) view.findViewById(R.id.tv_policy_list_agency_name);
    }
}
