/*
 * Caches the views of one institution row: photo, title, number, level and research focus. Its
 * root is found under ll_mechanism_item_view rather than the touch_helper_item id used by the
 * other holders.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;

/**
 * 众创机构holder
 */
public class MechanismViewHolder extends RecyclerView.ViewHolder {

    public View root;
    // 封面
    public ImageView photoView;
    // 标题
    public TextView titleView;
    // 机构编号
    public TextView numberView;
    // 机构等级
    public TextView levelView;
    // 研究领域
    public TextView focusAreasView;

    public MechanismViewHolder(View view) {
        super(view);
        // The root is kept as a plain View, so the layout may use any view type under this id.
        root = view.findViewById(R.id.ll_mechanism_item_view);
        photoView = (ImageView) view.findViewById(R.id.iv_meachanism_list_photo);
        titleView = (TextView) view.findViewById(R.id.tv_meachanism_list_title);
        numberView = (TextView) view.findViewById(R.id.tv_mechanism_list_number);
        levelView = (TextView) view.findViewById(R.id.tv_mechanism_list_institutional_level);
        focusAreasView = (TextView) view.findViewById(R.id.tv_mechanism_list_focus_on_research_areas);
    }
}
