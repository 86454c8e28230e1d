/*
 * Supplies CollectActionsListActivity with a CollectDemandAdapter bound to this activity and with
 * title index 3.
 */
package com.fentavik.activity.collect;

import com.fentavik.collect.CollectDemandAdapter;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;

/**
 * @Description: 技术需求收藏列表页面
 */
public class CollectDemandsListActivity extends CollectActionsListActivity {

    @Override
    protected RefreshRecyclerWithDeleteBaseAdapter createAdapter() {
        return new CollectDemandAdapter(this);
    }

    @Override
    protected int titleIndex() {
        // Differs from the colleges list, which returns 2.
        return 3;
    }
}
