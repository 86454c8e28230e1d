/*
 * Wraps a CollectDataModel in one ItemTouchHelper and attaches it to a list so that its swipe
 * rules take effect.
 */
package com.fentavik.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 把收藏列表行的滑动规则（CollectDataModel）装到列表上
 */
public class CollectPresenter {

    private final ItemTouchHelper touchHelper;

    public CollectPresenter(CollectDataModel model) {
        touchHelper = new ItemTouchHelper(model);
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        touchHelper.attachToRecyclerView(recyclerView);
    }
}
