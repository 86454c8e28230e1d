/*
 * Reuses the demand list adapter for a profile page and changes only the request: each page asks
 * for ten demands filtered by "targetUserId".
 */
package com.fentavik.adapter.personal;

import android.content.Context;

import com.fentavik.adapter.DemandListAdapter;

import java.util.HashMap;

/**
 * 个人主页的需求列表：只列出该用户发布的需求
 */
public class PersonalDemandAdapter extends DemandListAdapter {

    private String userId;

    public PersonalDemandAdapter(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
        params.put("targetUserId", userId);
    }
}
