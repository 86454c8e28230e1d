/*
 * Shows the enterprise requirement sign-up form layout. initView is empty, so the screen shows
 * only what the layout itself contains.
 */
package com.hx.keyi.hall.fair;

import android.os.Bundle;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

public class FairTalentSignEnterpriseActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fair_talent_sign_enterprise_require_activity);
        initView();
    }

    private void initView() {
    }
}
