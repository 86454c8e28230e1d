/*
 * Caches the views of one expert row: a round photo, name, address, works and research field. Each
 * is found once in the constructor so the binding adapter can fill them directly; the class
 * extends BaseViewHolder.
 */
package com.fentavik.holder;

import android.view.View;
import android.widget.TextView;

import com.ky.keyiimageview.CircleImageView;
import com.fentavik.R;
import com.fentavik.viewholder.BaseViewHolder;

/**
 * 专家列表文件
 */
public class ExpertViewHolder extends BaseViewHolder {

    public View root;
    // 头像
    public CircleImageView photoView;
    // 姓名
    public TextView nameView;
    // 地址
    public TextView addressView;
    // 成果
    public TextView worksView;
    //研究领域
    public TextView workFieldView;

    public ExpertViewHolder(View view) {
        super(view);
        // The root is kept as a plain View, so it needs no cast to a layout type.
        root = view.findViewById(R.id.touch_helper_item);
        photoView = (CircleImageView) view.findViewById(R.id.cv_experts_list_photo);
        nameView = (TextView) view.findViewById(R.id.tv_experts_list_name);
        addressView = (TextView) view.findViewById(R.id.tv_experts_list_adress);
        worksView = (TextView) view.findViewById(R.id.tv_experts_list_works);
        workFieldView = (TextView) view.findViewById(R.id.tv_work_field);
    }
}
