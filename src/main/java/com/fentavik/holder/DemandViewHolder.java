/*
 * Caches the title, region and price views of one company demand row, plus the root under
 * touch_helper_item. Each is found once for the binding adapter.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;

/**
 * 企业需求Viewholder
 */
public class DemandViewHolder extends RecyclerView.ViewHolder {

    public View root;
    // 标题
    public TextView titleView;
    // 地区
    public TextView addressView;
    // 价格
    public TextView priceView;

    public DemandViewHolder(View view) {
        super(view);
        root = view.findViewById(R.id.touch_helper_item);
        titleView = (TextView) view.findViewById(R.id.tv_demands_list_title);
        addressView = (TextView) view.findViewById(R.id.tv_demands_list_adress);
        priceView = (TextView) view.findViewById(R.id.tv_demands_list_price);
    }
}
