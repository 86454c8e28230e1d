/*
 * Shows the park sign-up screen and picks a located or an unlocated layout from the boolean
 * LOCATED_TAG extra. Without the extra, the unlocated layout is used.
 */
package com.hx.keyi.hall.fair;

import android.os.Bundle;

import com.hx.keyi.base.BaseActivity;
import com.fentavik.R;

public class FairTalentSignParkActivity extends BaseActivity {
    public static final String LOCATED_TAG = "locateTag";

    private boolean isLocated;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLocated = getIntent().getBooleanExtra(LOCATED_TAG, false);
        if (isLocated) {
            setContentView(R.layout.fair_talent_sign_park_located_activity);
        } else {
            setContentView(R.layout.fair_talent_sign_park_unlocated_activity);
        }
    }
}
