/*
 * Caches the views of one achievement row: the root, title, type, maturity, province and city.
 * Each view is found once in the constructor, so the binding adapter can set them without further
 * lookups.
 */
package com.fentavik.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.viewholder.BaseViewHolder;

/**
 * 科技成果
 */
public class AchievementViewHolder extends BaseViewHolder {

    public LinearLayout root;
    public TextView titleView;
    // 成果类型
    public TextView typeView;
    // 成熟度
    public TextView maturityView;
    // 省份
    public TextView provinceView;
    // 地市
    public TextView cityView;

    public AchievementViewHolder(View view) {
        super(view);
        // The root is cast to LinearLayout, so the item layout's touch_helper_item must be a
        // LinearLayout or the cast fails.
        root = (LinearLayout) view.findViewById(R.id.touch_helper_item);
        titleView = (TextView) view.findViewById(R.id.tv_achievements_title);
        typeView = (TextView) view.findViewById(R.id.tv_achievements_type);
        maturityView = (TextView) view.findViewById(R.id.tv_achievements_maturity);
        provinceView = (TextView) view.findViewById(R.id.tv_province);
        cityView = (TextView) view.findViewById(R.id.tv_city);
    }
}
