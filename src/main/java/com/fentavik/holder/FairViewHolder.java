/*
 * Caches the views of one fair row: the cover image, title, time, organizer, participant count,
 * flower count, congratulations and status. Each is found once in the constructor, so the binding
 * adapter can set them without new lookups.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;

/**
 * 品牌榜文件
 */
public class FairViewHolder extends RecyclerView.ViewHolder {

    public View root;
    // 封面
    public ImageView cover;
    // 标题
    public TextView titleView;
    // 时间
    public TextView timeView;
    // 单位
    public TextView unitView;
    // 参加人数
    public TextView joinNumberView;
    // 献花数
    public TextView flowersView;
    // 祝贺语
    public TextView congratulationsView;
    // 状态
    public TextView statusView;

    public FairViewHolder(View view) {
        super(view);
        cover = (ImageView) view.findViewById(R.id.iv_fair_img);
        titleView = (TextView) view.findViewById(R.id.tv_fair_title);
        timeView = (TextView) view.findViewById(R.id.tv_fair_time);
        unitView = (TextView) view.findViewById(R.id.tv_fair_unit);
        joinNumberView = (TextView) view.findViewById(R.id.tv_fair_join_number);
        flowersView = (TextView) view.findViewById(R.id.tv_fair_flovers);
        congratulationsView = (TextView) view.findViewById(R.id.tv_fair_congratulations);
        statusView = (TextView) view.findViewById(R.id.tv_fair_status);
        // The root is looked up last. The order does not matter, since each lookup finds its own
        // id.
        root = view.findViewById(R.id.touch_helper_item);
    }
}
