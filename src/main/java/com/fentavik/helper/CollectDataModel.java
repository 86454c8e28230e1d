/*
 * Gives ItemTouchHelper its rules for each row: getMovementFlags decides which rows may swipe,
 * onMove refuses every drag, and onSwiped hands the swiped row to its delete button.
 */
package com.fentavik.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.fentavik.viewholder.BaseViewHolder;

/**
 * 收藏列表行的滑动规则：可删除的行（BaseViewHolder）可以向左滑出，滑出即删除该行；
 * 删除走行上删除按钮自己的点击，和点删除按钮一样。
 */
public class CollectDataModel extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Header and footer rows of the refresh view are not collect rows and do not move.
        if (viewHolder instanceof BaseViewHolder && ((BaseViewHolder) viewHolder).deleteView != null) {
            return makeMovementFlags(0, ItemTouchHelper.LEFT);
        }
        return 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {
        // Returning false means no row is ever reordered.
        return false;
    }

    /**
     * Only rows that passed getMovementFlags can be swiped, so this row is a BaseViewHolder with a
     * non-null deleteView.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        ((BaseViewHolder) viewHolder).deleteView.performClick();
    }
}
