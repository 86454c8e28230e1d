// Stand-in for rfview's AnimRFLinearLayoutManager: the vertical LinearLayoutManager the refresh
// lists are given.
package com.sch.rfview.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class AnimRFLinearLayoutManager extends LinearLayoutManager {
    public AnimRFLinearLayoutManager(Context context) {
        super(context);
    }
}
