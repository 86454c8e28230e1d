/*
 * Supplies CollectActionsListActivity with a CollectCollegeAdapter bound to this activity and with
 * title index 2.
 */
package com.fentavik.activity.collect;

import com.fentavik.collect.CollectCollegeAdapter;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;

/**
 * @Description: 高校院所收藏列表页面
 */
public class CollectCollegesListActivity extends CollectActionsListActivity {

    @Override
    protected RefreshRecyclerWithDeleteBaseAdapter createAdapter() {
        return new CollectCollegeAdapter(this);
    }

    @Override
    protected int titleIndex() {
        // Differs from the demands list, which returns 3.
        return 2;
    }
}
