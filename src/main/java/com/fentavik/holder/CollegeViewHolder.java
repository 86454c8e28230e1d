/*
 * Caches the views of one college row: a round icon, name, research field, province, city, and
 * counts of achievements, experts and tests. It extends RecyclerView.ViewHolder directly. Each
 * view is found once in the constructor for the adapter to fill.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ky.keyiimageview.CircleImageView;
import com.fentavik.R;

public class CollegeViewHolder extends RecyclerView.ViewHolder {
    public View root;

    // 高校 头像
    public CircleImageView iconView;

    // 高校 名称
    public TextView nameView;

    // 研究领域
    public TextView researchFieldView;

    // 省份
    public TextView provinceView;

    // 地市
    public TextView cityView;

    // 成果数量
    public TextView achievementNumView;

    //专家数量
    public TextView expertNumView;

    // 检测数量
    public TextView testNumView;

    public CollegeViewHolder(View itemView) {
        super(itemView);
        // The root is kept as a plain View, so any view type may carry the touch_helper_item id
        // here.
        root = itemView.findViewById(R.id.touch_helper_item);
        iconView = (CircleImageView) itemView.findViewById(R.id.iv_college_icon);
        nameView = (TextView) itemView.findViewById(R.id.tv_college_name);
        researchFieldView = (TextView) itemView.findViewById(R.id.tv_research_field);
        provinceView = (TextView) itemView.findViewById(R.id.tv_province);
        cityView = (TextView) itemView.findViewById(R.id.tv_city);
        achievementNumView = (TextView) itemView.findViewById(R.id.tv_achievement_num);
        expertNumView = (TextView) itemView.findViewById(R.id.tv_expert_num);
        testNumView = (TextView) itemView.findViewById(R.id.tv_test_num);
    }
}
