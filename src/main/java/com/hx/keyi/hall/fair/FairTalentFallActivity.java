/*
 * Inflates fair_talent_fall_activity and nothing more; no data is loaded or bound here.
 */
package com.hx.keyi.hall.fair;

import android.os.Bundle;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

/**
 * 落户本地的科技人才列表
 */
public class FairTalentFallActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fair_talent_fall_activity);
    }
}
