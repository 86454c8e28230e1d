/*
 * Holds the content area and the delete button of a row, both looked up by id; a field is null
 * when the row layout lacks that id.
 */
package com.fentavik.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentavik.R;

/**
 * 列表行的ViewHolder基类：内容区和删除按钮（收藏列表的可删除行）
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public View contentView;
    public View deleteView;

    public BaseViewHolder(View view) {
        super(view);
        contentView = view.findViewById(R.id.touch_helper_item);
        deleteView = view.findViewById(R.id.tv_delete);
    }
}
