/*
 * Shows a fixed layout under a level-introduction title; onCreate only sets the layout and title,
 * and initView is empty.
 */
package com.hx.keyi.hall.chatbar;

import android.os.Bundle;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

public class ChatBarStarExplainActivity extends  BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatbar_info_star_explain);
        setTitle(getString(R.string.level_intro));
    }

    public void initView(){

    }
}
