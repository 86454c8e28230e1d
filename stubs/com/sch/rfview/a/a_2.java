// Stand-in for rfview's item divider, under the short name a.a_2 its caller uses: the gap of
// ListDividerDecoration, with the flag putting it before the first and after the last item too.
package com.sch.rfview.a;

import android.content.Context;

import com.sch.rfview.decoration.ListDividerDecoration;

public class a_2 extends ListDividerDecoration {
    public a_2(Context context, int orientation, boolean edges, int size) {
        super(context, orientation, edges, edges, size);
    }
}
