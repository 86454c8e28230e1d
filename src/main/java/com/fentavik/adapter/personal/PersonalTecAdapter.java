/*
 * Reuses the achievement list adapter for a profile page and changes only the request: each page
 * asks for ten achievements filtered by "targetUserId".
 */
package com.fentavik.adapter.personal;

import android.content.Context;

import com.fentavik.adapter.AchievementListAdapter;

import java.util.HashMap;

/**
 * 个人主页的科技成果列表：只列出该用户的成果
 */
public class PersonalTecAdapter extends AchievementListAdapter {

    private String userId;

    public PersonalTecAdapter(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
        params.put("targetUserId", userId);
    }
}
