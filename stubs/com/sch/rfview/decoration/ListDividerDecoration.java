// Stand-in for rfview's ListDividerDecoration: a gap of the given size between list items (in
// the list's orientation), and optionally before the first and after the last.
package com.sch.rfview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final boolean beforeFirst;
    private final boolean afterLast;
    private final int size;

    public ListDividerDecoration(Context context, int orientation, boolean beforeFirst, boolean afterLast, int size) {
        this.orientation = orientation;
        this.beforeFirst = beforeFirst;
        this.afterLast = afterLast;
        this.size = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int before = position == 0 && beforeFirst ? size : 0;
        int after = position < state.getItemCount() - 1 || afterLast ? size : 0;
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
